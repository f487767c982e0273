/*
 * Runs one queued request on its own thread: takes the task for its index from DataControl, sends
 * it with HttpRequester and reports completion through the optional callback.
 */
package com.dalvitec.data.library.net;

import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.DataFinishCallback;
import com.dalvitec.data.library.control.TaskModel;

public class RequestThread extends Thread {
    private int taskIndex;
    private DataFinishCallback callback;

    public RequestThread(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    public void setCallback(DataFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        TaskModel taskModel = DataControl.getInstance().checkControl(taskIndex);
        // With no task for this index, nothing is sent and the callback is not called.
        if (taskModel == null) {
            return;
        }
        HttpRequester.send(taskModel);
        if (callback != null) {
            callback.finishData(taskModel.getRegisteredCode(), "FROM_NET");
        }
    }
}
