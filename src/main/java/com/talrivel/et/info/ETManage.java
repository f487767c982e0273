/*
 * Stores and reads the client's UI style, which must be one of three fixed values. The style is
 * persisted through SharedPrefUtil under one key, so it outlives this instance. A caller must set
 * the style before reading it.
 */
package com.talrivel.et.info;

import com.dalvitec.data.library.exception.UseException;
import com.dalvitec.data.utils.SharedPrefUtil;

/**
 * Describe : 根据不同的环境显示不同的UI风格
 */
public class ETManage {


    private ETManage(){}

    //根据客户显示不同的风格
    private static final String ET_STYLE = "ET_STYLE";

    public static final String ET_A = "ET_A";
    public static final String ET_B = "ET_B";
    public static final String ET_C = "ET_C";


    public static final String USER_TYPE_A = "A";
    public static final String USER_TYPE_B = "B";
    public static final String USER_TYPE_C = "C";


    private static ETManage instance;


    /**
     * Lazily creates the single shared instance on first call. Later calls return that same
     * object.
     */
    public static ETManage getInstance(){
        if(instance == null){
            instance = new ETManage();
        }
        return instance;
    }

    /**
     * 统一设置
     */
    public void setCurrentETClientStyle(String clientStyle){
       // A null style is ignored, so the previously stored style stays in effect.
       if(clientStyle == null) return;

        // Only ET_A, ET_B and ET_C pass. Any other value throws before anything is written, so the
        // stored style is left unchanged.
        switch (clientStyle){
            case "ET_A":
                break;
            case "ET_B":
                break;
            case "ET_C":
                break;
            default:
                throw new UseException("no " + clientStyle + " ET style");
        }
       SharedPrefUtil.putValue(ET_STYLE,clientStyle);
    }


    /**
     * 获得当前风格
     */
    public String getCurrentEtStyle(){
        if(SharedPrefUtil.getValue(ET_STYLE,"") == ""){
            throw new UseException("Have you ever set up the ET style ?");
        }
        // Each call reads preferences again rather than caching the value.
        return SharedPrefUtil.getValue(ET_STYLE,"");
    }



}
