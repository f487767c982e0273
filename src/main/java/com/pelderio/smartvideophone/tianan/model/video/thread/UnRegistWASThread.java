/*
 * Calls unregist() once on the UwcClient for the given context, on its own thread, and records
 * progress and result both in the log and in VideoUtils' message list.
 */
package com.pelderio.smartvideophone.tianan.model.video.thread;

import android.content.Context;
import android.util.Log;

import com.pelderio.smartvideophone.tianan.utils.VideoUtils;
import com.talletia.ngcc.uwc.UwcClientFactory;

public class UnRegistWASThread extends Thread {
    private Context context;

    public UnRegistWASThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        VideoUtils.getInstance().addVideoMessage("释放注册unregist()");
        // A return of 0 is treated as success; any other value is reported as a failure.
        if (UwcClientFactory.getUwcClient(context).unregist() == 0) {
            Log.e("was", "释放成功");
            VideoUtils.getInstance().addVideoMessage("释放成功");
        } else {
            Log.e("was", "释放失败");
            VideoUtils.getInstance().addVideoMessage("释放失败");
        }
    }
}
