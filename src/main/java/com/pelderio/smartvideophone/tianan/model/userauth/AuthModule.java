/*
 * Keeps static settings and a cached application Context for code that has none of its own.
 */
package com.pelderio.smartvideophone.tianan.model.userauth;

import android.content.Context;

import com.pelderio.smartvideophone.tianan.model.app.MyApplication;

public class AuthModule {
    private static Context authContext;

    public static String packgeName;
    private static String tag = "AuthModule";
    public static Boolean D = true;


    /**
     * Caches MyApplication.getInstance() on the first call; later calls reuse it.
     */
    public static Context checkContext() {
        if (authContext == null) {
            authContext = MyApplication.getInstance();
        }
        return authContext;
    }

}
