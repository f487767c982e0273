/*
 * An update prompt that hands the download off to VersionLoadingDialog. Callers set status, title,
 * content and download URL before show(), because onCreate reads them; onCreate also starts
 * VersionService. With status "1" the user may start the download or cancel; with "2" declining or
 * pressing back ends the process. Starting the download shows the loading dialog and broadcasts
 * .ACTION_START_LOADING_VERSION with the URL; declining broadcasts .ACTION_CLOSE_VERSION_SERVICE
 * with the status. Both broadcasts are limited to this app's package.
 */
package com.pelderio.smartvideophone.tianan.model.version.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.version.service.VersionService;

/**
 * 版本更新的对话框
 */
public class VersionCheckDialog extends AlertDialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView dialogVersionLeft;
    private TextView dialogVersionRight;
    private String status;
    private String titleContent;
    private String contentContent;
    private String downUrl;//下载地址

    public VersionCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_new_version);
        // Setting both dimensions to MATCH_PARENT makes the dialog window fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        contentTxt = (TextView) findViewById(R.id.contentTxt);
        dialogVersionLeft = (TextView) findViewById(R.id.dialogVersionLeft);
        dialogVersionRight = (TextView) findViewById(R.id.dialogVersionRight);

        // A null status throws NullPointerException here; a value other than "1" or "2" keeps the
        // button labels from the layout.
        switch (status) {
            case "1":
                dialogVersionLeft.setText("体验");
                dialogVersionRight.setText("取消");
                break;
            case "2":
                dialogVersionLeft.setText(R.string.download_now);
                dialogVersionRight.setText(R.string.closeApp);
                break;
            default:
                break;
        }
        titleTxt.setText(titleContent);
        // Each space becomes a line break, e.g. "Fix crash Add map" shows as four lines. The field
        // keeps the changed text, so getContentContent returns it too, and a null content throws
        // here.
        contentContent = contentContent.replaceAll(" ", "\n");
        contentTxt.setText(contentContent);
        dialogVersionLeft.setOnClickListener(this);
        dialogVersionRight.setOnClickListener(this);
        // Started every time the dialog is created, before the user has chosen.
        getContext().startService(new Intent(getContext(), VersionService.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogVersionLeft://立即下载
                switch (status) {
                    case "1":
                        VersionLoadingDialog loadingDialog1 = new VersionLoadingDialog(getContext());
                        // The loading dialog gets the same status, so a failed download is handled
                        // the same way, by closing or by exiting.
                        loadingDialog1.setStatus(status);
                        // Shown before the broadcast so its receiver, registered in show(), is in
                        // place for progress updates.
                        loadingDialog1.show();
                        Intent intent11 = new Intent(".ACTION_START_LOADING_VERSION");
                        // setPackage restricts delivery to receivers in this app; the action
                        // string has no package prefix.
                        intent11.setPackage(getContext().getPackageName());
                        intent11.putExtra("dataOne", downUrl);

                        getContext().sendBroadcast(intent11);
                        break;
                    case "2":
                        VersionLoadingDialog loadingDialog2 = new VersionLoadingDialog(getContext());
                        loadingDialog2.setStatus(status);
                        loadingDialog2.show();
                        Intent intent2 = new Intent(".ACTION_START_LOADING_VERSION");
                        intent2.setPackage(getContext().getPackageName());
                        intent2.putExtra("dataOne", downUrl);

                        getContext().sendBroadcast(intent2);
                        break;

                }
                break;
            case R.id.dialogVersionRight://暂不下载
                switch (status) {
                    case "1":
                        Intent intent3 = new Intent(".ACTION_CLOSE_VERSION_SERVICE");
                        intent3.setPackage(getContext().getPackageName());
                        intent3.putExtra("dataOne", status + "");
                        getContext().sendBroadcast(intent3);
                        break;
                    case "2":
                        Intent intent22 = new Intent(".ACTION_CLOSE_VERSION_SERVICE");
                        intent22.setPackage(getContext().getPackageName());
                        intent22.putExtra("dataOne", status + "");
                        getContext().sendBroadcast(intent22);
                        System.exit(-1);
                        break;
                }
                break;
        }
        // Reached after both buttons, except declining in status "2", which exits the process
        // first.
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it does not cancel the dialog on its own: status "1"
        // dismisses, "2" exits, and any other value leaves the dialog open.
        switch (status) {
            case "1":
                dismiss();
                break;
            case "2":
                System.exit(-1);
                break;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getContentContent() {
        return contentContent;
    }

    public void setContentContent(String contentContent) {
        this.contentContent = contentContent;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
