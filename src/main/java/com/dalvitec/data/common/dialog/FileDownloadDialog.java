/*
 * A full-screen progress dialog for a file download that reuses the upload dialog's layout. When
 * created, it registers itself as an IDownloadListener with the HandelFileDownloadControl
 * singleton for the given IFileDownloadProtocol. The controller's callbacks then set the size of
 * the progress bar and advance it. On failure or completion, the outcome goes to the
 * IDownloadPresenterListener and the dialog dismisses itself. closeShowMessage turns off the
 * failure toast.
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
import com.dalvitec.data.download.fileControl.HandelFileDownloadControl;
import com.dalvitec.data.download.fileProtocol.IDownloadListener;
import com.dalvitec.data.download.fileProtocol.IDownloadPresenterListener;
import com.dalvitec.data.download.fileProtocol.IFileDownloadProtocol;
import com.dalvitec.data.utils.Toast;

public class FileDownloadDialog extends AlertDialog implements IDownloadListener {

    private ProgressBar progressBar;
    private TextView titleView;
    private String titleTxt;
    private boolean showMessage = true;
    private IFileDownloadProtocol iFileDownloadProtocol;
    private IDownloadPresenterListener listener;

    public FileDownloadDialog(Context context, String titleTxt, IFileDownloadProtocol iFileDownloadProtocol, IDownloadPresenterListener listener) {
        super(context);
        this.titleTxt = titleTxt;
        this.iFileDownloadProtocol = iFileDownloadProtocol;
        this.listener = listener;
    }

    /**
     * Only affects the toast in onTaskFail, so it must be called before a failure arrives.
     */
    public void closeShowMessage() {
        this.showMessage = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen with a transparent decor, so only the layout's own content
        // is visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.file_upload_dialog_layout);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.titleTxt);

        if (!TextUtils.isEmpty(titleTxt)) {
            titleView.setText(titleTxt);
        }

        // Registration happens only in onCreate, so no download callbacks reach this dialog before
        // it is first shown.
        HandelFileDownloadControl.getInstance().registerListener(iFileDownloadProtocol,this);
    }

    @Override
    public void onTaskCreate(String id, long totalSize) {
        // totalSize is cast to int, and the progress values in onTaskProgress are cast the same
        // way, so both are in the same units.
        progressBar.setMax((int) totalSize);
    }

    @Override
    public void onTaskFail(String id, String msg) {
        if (showMessage) {
            // If msg is null or empty, the fileDownloadDefaultFail string is shown instead.
            Toast.show(TextUtils.isEmpty(msg) ? getContext().getString(R.string.fileDownloadDefaultFail) : msg);
        }

        if (listener!=null){
            // The listener receives the raw msg, which may be null.
            listener.onDownloadFail(msg);
        }

        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onTaskOver(String id, String url) {
        if (showMessage) {
        }

        if (listener!=null){
            // Passes the task id and the resulting url on to the presenter listener.
            listener.onDownloadSuccess(id,url);
        }

        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onTaskProgress(String id, long currentSize, long totalSize) {

        Log.e("totalSize",totalSize+"");
        Log.e("currentSize",currentSize+"");

        progressBar.setProgress((int) currentSize);
    }
}
