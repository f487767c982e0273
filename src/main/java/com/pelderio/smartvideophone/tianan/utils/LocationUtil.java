/*
 * Gets the device location from the AMap location client and stores the city, longitude, latitude
 * and address in UserInfo. Control runs through app-wide broadcasts. checkLocation registers one
 * receiver and broadcasts START, and the receiver builds the option and client and starts
 * locating. When the listener gets a result with error code 0, it stores the fields and broadcasts
 * STOP. The receiver then halts the client, removes the listener and broadcasts
 * ACTION_NOTIFY_LOCATION_CITY_INFO. HIGHT and BATTERY restart the existing client with a new mode.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelderio.smartvideophone.tianan.model.app.MyApplication;
import com.pelderio.smartvideophone.tianan.utils.info.UserInfo;

public class LocationUtil {
    public static final String ACTION_LOCATION_BATTERY = "DA_GUAN_JIA.LOCATION_BATTERY";
    public static final String ACTION_LOCATION_HIGHT = "DA_GUAN_JIA.LOCATION_HIGHT";
    public static final String ACTION_LOCATION_START = "DA_GUAN_JIA.LOCATION_START";
    public static final String ACTION_LOCATION_STOP = "DA_GUAN_JIA.LOCATION_STOP";
    public static final String ACTION_NOTIFY_LOCATION_CITY_INFO = "ACTION_NOTIFY_LOCATION_CITY_INFO";
    private static final String APP_ACTION = "DA_GUAN_JIA";
    private String TAG = "LocationUtil";
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * Created once by InitLocation and reused, so the STOP case unregisters the same object that
     * was registered.
     */
    private MyAMapLocationListener myAMapLocationListener;
    private LocationUtil() {
    }
    /**
     * Lazy holder: class initialization creates sInstance once, on the first getInstance call.
     */
    private static class LocationUtilsHolder {
        private static final LocationUtil sInstance = new LocationUtil();
    }

    public static LocationUtil getInstance() {
        return LocationUtilsHolder.sInstance;
    }


    /**
     * 定位监听
     */
    private class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            //获得了位置信息了
            if (location != null) {
                int errorCode = location.getErrorCode();
                String errorInfo = location.getErrorInfo();
                Log.i(TAG, "errorCode=====" + errorCode);
                Log.i(TAG, "errorInfo=====" + errorInfo);
                //定位成功
                if (location.getErrorCode() == 0) {
                    UserInfo.setCurrentCity(location.getCity());
                    // Coordinates become strings by concatenation, e.g. longitude 116.4 is stored
                    // as "116.4". J receives the longitude and Y the latitude.
                    UserInfo.setCurrentJ(location.getLongitude() + "");
                    UserInfo.setCurrentY(location.getLatitude() + "");
                    UserInfo.setCurrentAddress(location.getAddress() + "");
                    //定位完成了 发送停止定位广播
                    MyApplication.getInstance().sendBroadcast(new Intent(ACTION_LOCATION_STOP));


                }
            }
        }
    }


    /**
     * 检查定位
     */
    public void checkLocation() {
        // The filter doubles as a registered flag: the receiver is registered only on the first
        // call, and later calls just broadcast START again.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_LOCATION_START);
            intentFilter.addAction(ACTION_LOCATION_STOP);
            intentFilter.addAction(ACTION_LOCATION_HIGHT);
            intentFilter.addAction(ACTION_LOCATION_BATTERY);
            MyApplication.getInstance().registerReceiver(receiver, intentFilter);
        }
        MyApplication.getInstance().sendBroadcast(new Intent(ACTION_LOCATION_START));
    }

    private IntentFilter intentFilter;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // synchronized locks on this receiver object, so two deliveries cannot interleave their
        // changes to the client.
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // initOption runs first because a newly created client takes mLocationOption at
                // creation; on later STARTs the client keeps whatever option it already has.
                case ACTION_LOCATION_START://开始定位
                    //初始化定位参数
                    initOption();
                    //初始化定位事件监听
                    InitLocation();
                    //启动定位
                    mlocationClient.startLocation();
                    break;
                // The notify broadcast carries no extras, so receivers must read the location from
                // UserInfo.
                case ACTION_LOCATION_STOP:  //停止定位
                    //停止定位
                    mlocationClient.stopLocation();
                    //注销定位监听
                    mlocationClient.unRegisterLocationListener(myAMapLocationListener);
                    //发送定位到的城市位置
                    MyApplication.getInstance().sendBroadcast(new Intent(ACTION_NOTIFY_LOCATION_CITY_INFO));
                    break;
                // A fresh option is built and applied to the existing client. This case also needs
                // a client from an earlier START.
                case ACTION_LOCATION_HIGHT:  //高精度定位
                    mLocationOption = new AMapLocationClientOption();
//高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
                    mLocationOption.setInterval(2000);

                    mlocationClient.stopLocation();
                    mlocationClient.setLocationOption(mLocationOption);
                    //初始化定位事件监听
                    InitLocation();
                    //启动定位
                    mlocationClient.startLocation();
                    break;
                // Same steps as HIGHT with Battery_Saving mode. The new option also stays for a
                // later START, because initOption only builds one when the field is null.
                case ACTION_LOCATION_BATTERY:   //省电定位
                    mLocationOption = new AMapLocationClientOption();
//省电定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
//设置定位间隔,单位毫秒
                    mLocationOption.setInterval(2000);

                    mlocationClient.stopLocation();
                    mlocationClient.setLocationOption(mLocationOption);
                    //初始化定位事件监听
                    InitLocation();
                    //启动定位
                    mlocationClient.startLocation();
                    break;
            }
        }
    };


    /**
     * 初始化定位参数
     */
    private void initOption() {
        // Builds the default only when none exists: high accuracy with a 2000 ms interval, i.e. a
        // fix every two seconds.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
//高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
        }
    }

    /**
     * 初始化定位事件监听
     */
    private void InitLocation() {
        // The option is applied only at creation; the HIGHT and BATTERY cases set theirs on the
        // existing client themselves.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(MyApplication.getContext());
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        if (myAMapLocationListener == null) {
            myAMapLocationListener = new MyAMapLocationListener();
        }
        //设置定位回调监听
        mlocationClient.setLocationListener(myAMapLocationListener);
    }


}
