// Stand-in for LitePal written for this project; it is not the real LitePal library.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that remembers the application context so the database can be opened
 * from anywhere.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
    }

    /**
     * The application context, or null before the application was attached.
     */
    public static Context getContext() {
        // This returns null before attach; LitePal's getContext throws GlobalException instead.
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The application object itself is the application context; keep it as early as possible.
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
