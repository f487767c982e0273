/*
 * Runs one registered data task on its own thread. It looks up the TaskModel by code through
 * DataControl, calls that task's BaseDb query or upData according to the style, and stores the
 * result back on the task. It then notifies the listener with the task's code and the tag FROM_DB.
 * Set the listener before start(), because run reads it only once, at the end.
 */
package com.dalvitec.data.library.db;

import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.DataFinishCallback;
import com.dalvitec.data.library.control.TaskModel;
import com.dalvitec.data.library.model.BaseResponse;

public class DbTask extends Thread {

    private DbStyle style;
    private int registeredCode;
    private DataFinishCallback listener;

    public DbTask(int resisteredCode, DbStyle style) {
        this.registeredCode = resisteredCode;
        this.style = style;
    }

    public void setListener(DataFinishCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        BaseResponse response = null;
        TaskModel task = DataControl.getInstance().checkControl(registeredCode);
        // An unregistered code ends the thread quietly, and the listener is never called.
        if (task == null) {
            return;
        }
        switch (style) {
            case QUERY:
                // Both branches use the task's own request; upData also receives the response
                // currently held by the task.
                response = task.getBaseDb().query(task.getBaseRequest());
                break;
            case UP_DATA:
                response = task.getBaseDb().upData(task.getBaseRequest(), task.getBaseResponse());
                break;
        }
        // This overwrites whatever response the task held before.
        task.setBaseResponse(response);

        if (listener != null) {
            listener.finishData(task.getRegisteredCode(), "FROM_DB");
        }
    }

}
