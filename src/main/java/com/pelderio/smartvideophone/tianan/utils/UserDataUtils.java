/*
 * Saves and reads small values in private SharedPreferences files. A first-launch flag under a
 * caller-chosen key, the user code and the login message go in "userdata_prefer", the call case
 * number in "casedata_prefer", and a video registration flag in "videoregist_prefer". Each save
 * opens its file, writes one key, calls commit and reports 1 or 0. Each read returns a default
 * when the key is absent. A save and its getter must name the same file and key to meet.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 处理用户数据
 */
public class UserDataUtils {
    // 上下文
    private Context context;

    /**
     * 此类的构造函数
     */
    public UserDataUtils(Context contex) {
        // The context is kept for every later call; with a null context each save catches the
        // exception and returns 0, while each getter throws.
        this.context = contex;
    }

    /**
     * 保存用户是否第一次进入app的标志。
     *
     * @param datakey       键值
     * @param firstDatavalue 值
     * @return 1 为成功，其他为不成功
     */
    public int saveIsfirstIn(String datakey, Boolean firstDatavalue) {
        SharedPreferences sp = null;
        SharedPreferences.Editor spe = null;

        try {
            sp = context.getSharedPreferences("userdata_prefer",
                    Activity.MODE_PRIVATE);
            spe = sp.edit();
            spe.putBoolean(datakey, firstDatavalue);
            // commit writes synchronously, so a getter called after this returns sees the value; 1
            // is returned only when no step threw.
            spe.commit();   // 提交修改
            return 1;
        } catch (Exception ex) {
            return 0;
        }

    }

    /**
     * 获取是否第一次进入app的标志。
     *
     * @param fistdatakey 键值
     * @return 是否第一次进入
     */
    public boolean getIsfirstIn(String fistdatakey) {
        SharedPreferences sp = null;
        boolean fisrtbool;
        sp = context.getSharedPreferences("userdata_prefer",
                Activity.MODE_PRIVATE);

        // The default true makes a key that was never saved read as first launch; it reads false
        // only after saveIsfirstIn stored false under that key.
        fisrtbool = sp.getBoolean(fistdatakey, true);     // 读取键值，无时为true
        return fisrtbool;
    }

    /**
     * 保存用户代码。
     *
     * @param userDataValue 用户代码
     * @return 1 为成功，其他为不成功
     */
    public int saveUserData(String userDataValue) {
        SharedPreferences sp = null;
        SharedPreferences.Editor spe = null;

        try {
            sp = context.getSharedPreferences("userdata_prefer",
                    Activity.MODE_PRIVATE);
            spe = sp.edit();
            spe.putString("usercode", userDataValue);
            spe.commit();   // 提交修改
            return 1;
        } catch (Exception ex) {
            return 0;
        }

    }

    /**
     * 获取用户代码。
     *
     * @return 用户代码
     */
    public String getUserCode() {
        SharedPreferences sp = null;
        String userCode;
        sp = context.getSharedPreferences("userdata_prefer",
                Activity.MODE_PRIVATE);

        // An unset code and a saved empty code both read as "".
        userCode = sp.getString("usercode", "");     // 读取键值，无时为空
        return userCode;
    }


    /**
     * 保存用户登录信息。
     *
     * @param userLoginMessage 用户登录信息
     * @return 1 为成功，其他为不成功
     */
    public int saveUserLoginResult(String userLoginMessage) {
        SharedPreferences sp = null;
        SharedPreferences.Editor spe = null;

        try {
            sp = context.getSharedPreferences("userdata_prefer",
                    Activity.MODE_PRIVATE);
            spe = sp.edit();
            spe.putString("extmessage", userLoginMessage);
            spe.commit();   // 提交修改
            return 1;
        } catch (Exception ex) {
            return 0;
        }

    }

    /**
     * 获取用户登录信息。
     *
     * @return 用户登录信息
     */
    public String getUserLoginResult() {
        SharedPreferences sp = null;
        String userLogin;
        sp = context.getSharedPreferences("userdata_prefer",
                Activity.MODE_PRIVATE);
        userLogin = sp.getString("extmessage", "");     // 读取键值，无时为空
        return userLogin;
    }

    /**
     * 保存呼叫案件号
     *
     * @param callCaseNo 呼叫案件号
     * @return 1 为成功，其他为不成功
     */
    public int saveCallCaseNo(String callCaseNo) {
        SharedPreferences sp = null;
        SharedPreferences.Editor spe = null;

        try {
            // The case number lives in its own file, apart from the userdata_prefer keys.
            sp = context.getSharedPreferences("casedata_prefer",
                    Activity.MODE_PRIVATE);
            spe = sp.edit();
            spe.putString("caseno", callCaseNo);
            spe.commit();   // 提交修改
            return 1;
        } catch (Exception ex) {
            return 0;
        }

    }

    /**
     * 获取呼叫案件号。
     *
     * @return 呼叫案件号
     */
    public String getCallCaseNo() {
        SharedPreferences sp = null;
        String callCaseNo;
        sp = context.getSharedPreferences("casedata_prefer",
                Activity.MODE_PRIVATE);
        callCaseNo = sp.getString("caseno", "");     // 读取键值，无时为空
        return callCaseNo;
    }

    /**
     * Stores the registration flag as a string under "registflag" in its own file; it returns 1 or
     * 0 like the other saves.
     */
    public int saveVideoRegist(String registFlag) {
        SharedPreferences sp = null;
        SharedPreferences.Editor spe = null;

        try {
            sp = context.getSharedPreferences("videoregist_prefer",
                    Activity.MODE_PRIVATE);
            spe = sp.edit();
            spe.putString("registflag", registFlag);
            spe.commit();   // 提交修改
            return 1;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns "" until saveVideoRegist has stored a flag.
     */
    public String getVideoRegist(){
        SharedPreferences sp = null;
        String registFlag;
        sp = context.getSharedPreferences("videoregist_prefer",
                Activity.MODE_PRIVATE);
        registFlag = sp.getString("registflag", "");
        return registFlag;
    }

}
