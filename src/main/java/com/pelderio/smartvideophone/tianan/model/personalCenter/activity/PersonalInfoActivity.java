/*
 * Shows the logged-in user's avatar, phone, nickname and email from the ClientAppInfo singleton,
 * and lets the user change the avatar, nickname and email. Nickname and email edits go through
 * dialogs that are built once and then reused. Each sends a SaveUserRequesrModel to the
 * save-user-info URL, and onSuccess writes the accepted value to both the screen and
 * ClientAppInfo. The avatar flow runs from camera or gallery to the system crop intent and then to
 * a FileUploadDialog upload, with imageFile and cropUri shared between these steps. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, takes a url extra and shows it
 * as the new icon.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.config.net.LoginUrl;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.login.request.SaveUserRequesrModel;
import com.pelderio.smartvideophone.tianan.model.personalCenter.request.UpLoadRequestModel;
import com.pelderio.smartvideophone.tianan.utils.CreateFile;
import com.pelderio.smartvideophone.tianan.utils.ImageLoaderHelper;
import com.pelderio.smartvideophone.tianan.utils.ToastUtil;
import com.pelderio.smartvideophone.tianan.view.FilterEditText;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends CheWWBaseActivity implements View.OnClickListener {
    private String TAG = "PersonalInfoActivity";
    private ImageView icon;
    /**
     * Each dialog field starts null, is built on its first use and reused after that, and is
     * dismissed and nulled again in onDestroy.
     */
    private AlertDialog iconDialog;
    private TextView nickname;
    private AlertDialog nicknameDialog;
    private TextView mailbox;
    private AlertDialog mailboxDialog;

    /**
     * One fixed temp file in the external storage root serves as the camera output and also as the
     * crop output. A crop of a camera photo therefore overwrites the photo it was cut from.
     */
    private File imageFile;

    /**
     * These request codes link each startActivityForResult call to its branch in onActivityResult,
     * so they must stay distinct.
     */
    private static final int PHOTOGRAPH = 2;
    private static final int ALBUM = 1;
    private static final int CROP = 3;

    /**
     * Static finals are built once, when the class loads, from LoginUrl's base URL. A base URL set
     * after that point does not reach these two endpoints.
     */
    private static final String UPDATEUSERIMAGE = LoginUrl.getInstance().getUrl() + "user/updateUserImage";
    private static final String SAVEUSERINFO = LoginUrl.getInstance().getUrl() + "user/saveUserInfo";

    private static final String DIR_STORAGE = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    private static final String DIR_MAIN = DIR_STORAGE + File.separator + "DLCardCYP" + File.separator;

    /**
     * Set in startPhotoZoom, read when the CROP result arrives, then cleared. It is saved in
     * onSaveInstanceState because the activity can be recreated while the crop app is in front.
     */
    private Uri cropUri;

    public static Intent getStartActivityIntent(Context context) {
        return new Intent(context, PersonalInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        // Must be assigned before any click handler or startPhotoZoom runs, since both build file
        // URIs from it.
        imageFile = new File(Environment.getExternalStorageDirectory(),
                "picture_get_tmp.jpg");
        if (savedInstanceState != null) {
            // Restores the pending crop target so a CROP result that arrives after recreation can
            // still locate the cropped file.
            cropUri = savedInstanceState.getParcelable("cropUri");
        }

        initView();

        IntentFilter filter = new IntentFilter();
        // The action is the package name joined directly to the suffix, with no separator. For a
        // package "a.b" it is "a.bACTION_UPLOAD_ITEM_IMAGE_URL", and the sender must build the
        // same string.
        filter.addAction(getPackageName() + "ACTION_UPLOAD_ITEM_IMAGE_URL");
        // Paired with unregisterReceiver in onDestroy; removing either side breaks the pairing.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cropUri", cropUri);
    }


    private void initView() {
        findViewById(R.id.icon_rela).setOnClickListener(this);
        findViewById(R.id.nickname_rela).setOnClickListener(this);
        findViewById(R.id.mailbox_rela).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        icon = (ImageView) findViewById(R.id.icon);

        // The avatar starts from the cached URL, which the receiver below updates after an upload.
        ImageLoaderHelper.displayIcon(ClientAppInfo.getInstance().getImageUrl(), icon);


        TextView phone = (TextView) findViewById(R.id.phone);
        nickname = (TextView) findViewById(R.id.nickname);
        mailbox = (TextView) findViewById(R.id.mailbox);

        phone.setText(ClientAppInfo.getInstance().getMobile());
        nickname.setText(ClientAppInfo.getInstance().getUserName());
        mailbox.setText(ClientAppInfo.getInstance().getEmail());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.icon_rela:
                setIconDialog();
                break;
            case R.id.nickname_rela:
                showNicknameDialog();
                break;
            case R.id.mailbox_rela:
                showMailboxDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown before setContentView is called on its window, because an AlertDialog
     * installs its own content on first show and would replace a view set earlier. The text is
     * filled in only when the dialog is built, so reopening it shows whatever the user last typed.
     */
    private void showNicknameDialog() {
        if (nicknameDialog == null) {
            nicknameDialog = new AlertDialog.Builder(this).create();
            nicknameDialog.setCanceledOnTouchOutside(true);
            nicknameDialog.show();

            View view = LayoutInflater.from(this).inflate(R.layout.personal_info_sex_dialog, null);
            final FilterEditText nickn = (FilterEditText) view.findViewById(R.id.nickname);
            nickn.setText(ClientAppInfo.getInstance().getUserName());
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nicknameDialog.dismiss();
                }
            });
            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed first, so an entry of only spaces is rejected with a toast.
                    // On valid input the dialog stays open until onSuccess dismisses it.
                    if (!TextUtils.isEmpty(nickn.getText().toString().trim())) {
                        SaveUserRequesrModel requesr = new SaveUserRequesrModel();
                        // Only the user name is set on this request. That is what sends onSuccess
                        // into its nickname branch.
                        requesr.setUserName(nickn.getText().toString().trim());
                        requesr.setUserId(ClientAppInfo.getInstance().getLoginUserId());
                        // The result comes back through onSuccess or the base class's failure
                        // path, not through this listener.
                        request(SAVEUSERINFO, requesr, BaseResponse.class);
                    } else {
                        ToastUtil.msg("昵称不能为空");
                    }

                }
            });

            nicknameDialog.getWindow().setContentView(view);

            // With these flags set, an EditText in an AlertDialog cannot take focus or raise the
            // keyboard. Clearing them and asking for SOFT_INPUT_STATE_VISIBLE opens the keyboard
            // together with the dialog.
            nicknameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            nicknameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            nicknameDialog.show();
        }


    }

    private void showMailboxDialog() {
        if (mailboxDialog == null) {
            mailboxDialog = new AlertDialog.Builder(this).create();
            mailboxDialog.setCanceledOnTouchOutside(true);
            mailboxDialog.show();

            View view = LayoutInflater.from(this).inflate(R.layout.personal_info_mailbox_dialog, null);
            final FilterEditText mb = (FilterEditText) view.findViewById(R.id.mailbox);
            mb.setText(ClientAppInfo.getInstance().getEmail());
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mailboxDialog.dismiss();
                }
            });
            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input must be non-empty after trimming and must contain '@'. For
                    // example, "a@b" is sent, while "ab.com" shows the toast and sends nothing.
                    if (!TextUtils.isEmpty(mb.getText().toString().trim()) && mb.getText().toString().trim().contains("@")) {
                        SaveUserRequesrModel requesr = new SaveUserRequesrModel();
                        // Only the email is set, so onSuccess takes its email branch. That branch
                        // is checked first.
                        requesr.setEmail(mb.getText().toString().trim());
                        requesr.setUserId(ClientAppInfo.getInstance().getLoginUserId());
                        request(SAVEUSERINFO, requesr, BaseResponse.class);
                    } else {
                        ToastUtil.msg("请输入正确的邮箱");

                    }
                }
            });

            mailboxDialog.getWindow().setContentView(view);
            mailboxDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mailboxDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            mailboxDialog.show();
        }
    }

    /**
     * Builds a bottom-anchored dialog on a transparent window. Its camera and gallery buttons do
     * not close it; it closes only through cancel, a touch outside, or the upload broadcast.
     */
    private void setIconDialog() {
        if (iconDialog == null) {
            iconDialog = new AlertDialog.Builder(this).create();
            iconDialog.setCanceledOnTouchOutside(true);
            iconDialog.show();

            View view = LayoutInflater.from(this).inflate(R.layout.personal_info_icon_dialog, null);
            view.findViewById(R.id.album_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iconDialog.dismiss();
                }
            });

            view.findViewById(R.id.photograph).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size photo into imageFile. This is why the
                    // PHOTOGRAPH branch reads that file and ignores the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    startActivityForResult(intent, PHOTOGRAPH);

                }
            });
            view.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery returns the chosen image's content URI in the result intent's
                    // data, which the ALBUM branch hands on to the crop step.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ALBUM);
                }
            });
            iconDialog.getWindow().setContentView(view);
            iconDialog.getWindow().setGravity(Gravity.BOTTOM);
            iconDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            // Adds a 5dp bottom gap, converted to pixels, below the dialog.
            iconDialog.getWindow().getDecorView().setPadding(0, 0, 0, DensityUtil.dip2px(5.0F));
        } else {
            iconDialog.show();
        }
    }


    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);

        // The branch is chosen by which field the request carries, with email checked before user
        // name. Each dialog sets only one of the two, so exactly one branch runs for requests
        // built here.
        if (request instanceof SaveUserRequesrModel) {
            ToastUtil.msg("修改成功");
            SaveUserRequesrModel requesrModel = (SaveUserRequesrModel) request;
            if (!TextUtils.isEmpty(requesrModel.getEmail())) {
                mailbox.setText(requesrModel.getEmail());
                ClientAppInfo.getInstance().setEmail(requesrModel.getEmail());
                if (mailboxDialog != null) {
                    mailboxDialog.dismiss();
                }
            } else if (!TextUtils.isEmpty(requesrModel.getUserName())) {
                nickname.setText(requesrModel.getUserName());
                ClientAppInfo.getInstance().setUserName(requesrModel.getUserName());
                if (nicknameDialog != null) {
                    nicknameDialog.dismiss();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALBUM && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A null result intent is ignored, so no crop starts when the gallery returns no
                // data.
                startPhotoZoom(data.getData());

            }
        } else if (requestCode == PHOTOGRAPH
                && resultCode == Activity.RESULT_OK) {
            // The crop source is the captured temp file, and startPhotoZoom points the crop output
            // back at the same file.
            startPhotoZoom(Uri.fromFile(imageFile));
        } else if (requestCode == CROP && resultCode == Activity.RESULT_OK) {

            // Turns cropUri, the file URI of imageFile, into a filesystem path with the CreateFile
            // helper, then uploads that file.
            File bitMap = new File(CreateFile.getImageAbsolutePath(PersonalInfoActivity.this, this.cropUri));
            bitMap.getAbsolutePath();
            performSendImg(bitMap);

            // Cleared so that a later state save does not keep a crop target that has already been
            // used.
            this.cropUri = null;
        }
    }

    /**
     * Wraps the single image in a one-item list with file type "1" and the logged-in user id, then
     * lets FileUploadDialog post it to the update-image URL. The overrides add a failure toast;
     * the success callbacks only call the superclass.
     */
    private void performSendImg(File img) {
        final List<UpLoadRequestModel> filePaths = new ArrayList<UpLoadRequestModel>();

        UpLoadRequestModel requestModel = new UpLoadRequestModel();
        requestModel.setFileName(img.getName());
        requestModel.setFileNativePath(img.getAbsolutePath());
        requestModel.setFileType("1");
        requestModel.setUserId(ClientAppInfo.getInstance().getLoginUserId());
        filePaths.add(requestModel);

        FileUploadDialog fileUploadDialog = new FileUploadDialog(PersonalInfoActivity.this,
                UPDATEUSERIMAGE, null, filePaths, null) {
            @Override
            public void onTaskOver(String id) {
                super.onTaskOver(id);
            }

            @Override
            public void onItemOver(String id, String jsonResult) {
                super.onItemOver(id, jsonResult);
            }

            @Override
            public void onTaskFail(String id, String errJsonResult) {
                super.onTaskFail(id, errJsonResult);
                ToastUtil.msg("文件上传失败");
            }
        };
        fileUploadDialog.show();
    }


    /**
     * Asks the system crop activity for a 1:1 crop scaled to 150x150 JPEG. With return-data false,
     * the result is written to cropUri and not returned as a bitmap, so the CROP branch reads the
     * file.
     */
    public void startPhotoZoom(Uri uri) {
        this.cropUri = Uri.fromFile(imageFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("output", this.cropUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP);
    }


    /**
     * Shows the broadcast url as the avatar and stores it in ClientAppInfo, so later reads of
     * getImageUrl (as in initView) show the new image. It also closes the picker dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String url = intent.getStringExtra("url");

            ImageLoaderHelper.displayIcon(url, icon);

            ClientAppInfo.getInstance().setImageUrl(url);
            if (iconDialog != null) {
                iconDialog.dismiss();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        // Dismissing each dialog before the activity goes keeps their windows from outliving it.
        if (iconDialog != null) {
            iconDialog.dismiss();
            iconDialog = null;
        }
        if (mailboxDialog != null) {
            mailboxDialog.dismiss();
            mailboxDialog = null;
        }
        if (nicknameDialog != null) {
            nicknameDialog.dismiss();
            nicknameDialog = null;
        }
    }
}
