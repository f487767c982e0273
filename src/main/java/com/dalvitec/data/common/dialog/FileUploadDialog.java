/*
 * A full-screen progress dialog that starts an upload itself. onCreate hands the name, the file
 * list, the task id and this listener to the HandelFileControl singleton and keeps the id it
 * returns. Progress callbacks then drive the bar. When the task finishes, a success toast is shown
 * and the dialog dismisses. When it fails, a toast is shown and the task id is passed to
 * ensureTaskExists while the dialog stays open. Back presses are swallowed, so the dialog closes
 * only through onTaskOver or an explicit dismiss.
 */
package com.dalvitec.data.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitec.data.R;
import com.dalvitec.data.upload.fileControl.HandelFileControl;
import com.dalvitec.data.upload.fileProtocol.FileUploadListener;
import com.dalvitec.data.upload.fileProtocol.IFileProtocol;
import com.dalvitec.data.utils.Toast;

import java.util.List;

public class FileUploadDialog extends AlertDialog implements FileUploadListener {

    private ProgressBar progressBar;
    private TextView titleView;
    private String titleTxt, taskId, uploadName;
    private boolean showMessage = true;
    private List<IFileProtocol> list;

    /**
     * list is kept through an unchecked cast to List<IFileProtocol>; the dialog only reads it, in
     * onCreate.
     */
    public FileUploadDialog(Context context, String uploadName, String taskId, List<? extends IFileProtocol> list, String titleTxt) {
        super(context);
        this.taskId = taskId;
        this.list = (List<IFileProtocol>) list;
        this.titleTxt = titleTxt;
        this.uploadName = uploadName;
    }

    public void closeShowMessage() {
        this.showMessage = false;
    }

    /**
     * Does nothing, so the back key cannot close the dialog while the upload runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.file_upload_dialog_layout);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.titleTxt);

        if (!TextUtils.isEmpty(titleTxt)) {
            titleView.setText(titleTxt);
        }

        // The upload starts only when the dialog is first created. The returned id replaces the
        // one from the constructor.
        taskId = HandelFileControl.getInstance().uploadTask(uploadName, list, taskId, this);
    }

    @Override
    public void onTaskCreate(String taskId, long totalSize) {
        progressBar.setMax((int) totalSize);
    }

    @Override
    public void onTaskFail(String taskId, String msg) {
        if (showMessage) {
            // If msg is null or empty, the fileUploadDialogDefaultFail string is shown instead.
            Toast.show(TextUtils.isEmpty(msg) ? getContext().getString(R.string.fileUploadDialogDefaultFail) : msg);
        }

        // A failure does not dismiss the dialog; the failing task's id is handed back to the
        // controller.
        HandelFileControl.getInstance().ensureTaskExists(taskId);
    }

    @Override
    public void onTaskOver(String taskId) {
        if (showMessage) {
            Toast.show(getContext().getString(R.string.fileUploadDialogDefaultSuccess));
        }

        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Completion of a single item is ignored; only onTaskOver closes the dialog.
     */
    @Override
    public void onItemOver(String taskId, String id, String name, String pathType, String url, String smallUrl) {

    }

    @Override
    public void onItemOver(String taskId, String id, String name, String pathType, String url) {

    }

    @Override
    public void onItemOver(String taskId, String id) {

    }

    @Override
    public void onTaskProgress(String taskId, long currentSize, long totalSize) {

        Log.e("totalSize",totalSize+"");
        Log.e("currentSize",currentSize+"");

        // The cast matches the int maximum set in onTaskCreate.
        progressBar.setProgress((int) currentSize);
    }
}
