/*
 * Builds the rating screen from the item list fetched in onCreate, checks that every item has a
 * nonzero score, and then publishes the scores together with the cost and comment. onSuccess tells
 * the two replies apart by type: the item list refills the adapter, and the publish reply either
 * closes the screen or hands the picked photos to a FileUploadDialog. Picked images are first
 * copied into the cache, and their paths are kept in photoPaths, the state that links picking to
 * uploading.
 */
package com.talrivel.et.model.taskManagement.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.common.dialog.FileUploadDialog;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;
import com.dalvitec.data.utils.DensityUtil;
import com.dalvitec.data.utils.Toast;
import com.talrivel.et.model.console.ui.ConsoleActivity;
import com.talrivel.et.model.garageNetwork.model.responseModel.EvaluateListResponse;
import com.talrivel.et.model.garageNetwork.ui.activity.GarageDetailActivity;
import com.talrivel.et.model.taskManagement.model.requestModel.PublishEvaluateRequest;
import com.talrivel.et.model.taskManagement.model.requestModel.TaskDetailRequest;
import com.talrivel.et.model.taskManagement.model.requestModel.UpLoadRequest;
import com.talrivel.et.model.taskManagement.model.responseModel.PublishEvaluateResponse;
import com.talrivel.et.model.taskManagement.ui.adapter.EvaluateNameAdapter;
import com.talrivel.et.utils.ETEmojiInputFilter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 满意度评价：the user rates each evaluation item of a finished repair with stars, may add the
 * cost, a comment and up to four photos. The evaluation is published first; its answer carries the
 * evaluation id the photos are then uploaded under.
 */
public class PublishEvaluationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint names are built on ConsoleActivity.ET_PLATFORM; the item list, the publish and the
     * per-photo upload each have their own.
     */
    private static final String GET_EVALUATE_LIST = ConsoleActivity.ET_PLATFORM + "getEvaluateList";
    private static final String PUBLISH_EVALUATE = ConsoleActivity.ET_PLATFORM + "publishEvaluate";
    private static final String UPLOAD_EVALUATE_IMAGE = ConsoleActivity.ET_PLATFORM + "uploadEvaluateImage";

    /**
     * Intent extra keys written by getStartActivityIntent and read back in onCreate.
     */
    private static final String TASK_ID = "taskID";
    private static final String GARAGE_NAME = "garageName";
    private static final int REQUEST_PICK_PHOTO = 1;
    /**
     * Checked in onClick before each picker opens.
     */
    private static final int MAX_PHOTOS = 4;

    private String taskId;
    private EvaluateNameAdapter adapter;
    private EditText costEdit;
    private EditText memoEdit;
    private LinearLayout photoLayout;
    /**
     * Absolute paths of the cached copies, in the order picked; the photo row shows them in that
     * order and uploadPhotos sends one request per path.
     */
    private final List<String> photoPaths = new ArrayList<>();

    /**
     * The garage name is only shown in the header; the task id drives both the item list request
     * and the publish.
     */
    public static Intent getStartActivityIntent(Context context, String taskId, String garageName) {
        Intent intent = new Intent(context, PublishEvaluationActivity.class);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra(GARAGE_NAME, garageName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_publish_evaluation_layout);
        taskId = getIntent().getStringExtra(TASK_ID);
        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.satisfactionEvaluation);
        findViewById(com.dalvitec.data.R.id.dataTitleLayout).setBackgroundColor(getResources().getColor(com.dalvitec.data.R.color.mainTitleBg_b));
        findViewById(com.dalvitec.data.R.id.backImage).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_publish_garage_name)).setText(getIntent().getStringExtra(GARAGE_NAME));

        // Starts empty; onSuccess replaces the list once the item list answer arrives.
        adapter = new EvaluateNameAdapter(new ArrayList<EvaluateListResponse.Evaluation>(), this);
        ((ListView) findViewById(R.id.lv_publish_items)).setAdapter(adapter);
        costEdit = (EditText) findViewById(R.id.et_publish_cost);
        memoEdit = (EditText) findViewById(R.id.et_publish_memo);
        memoEdit.setFilters(new InputFilter[]{new ETEmojiInputFilter()});
        photoLayout = (LinearLayout) findViewById(R.id.ll_publish_photos);
        findViewById(R.id.tv_publish_add_photo).setOnClickListener(this);
        findViewById(R.id.btn_publish_submit).setOnClickListener(this);

        // The item list is fetched with a TaskDetailRequest carrying only the task id; its answer
        // comes back in onSuccess as an EvaluateListResponse.
        TaskDetailRequest request = new TaskDetailRequest();
        request.setTaskId(taskId);
        request(GET_EVALUATE_LIST, request, EvaluateListResponse.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalvitec.data.R.id.backImage) {
            finish();
        } else if (v.getId() == R.id.tv_publish_add_photo) {
            // At four photos the toast shows and the picker is not opened, so photoPaths does not
            // grow through this button.
            if (photoPaths.size() >= MAX_PHOTOS) {
                Toast.show("最多添加" + MAX_PHOTOS + "张图片");
                return;
            }
            // ACTION_GET_CONTENT with an image type returns a content uri, which onActivityResult
            // copies into the cache.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } else if (v.getId() == R.id.btn_publish_submit) {
            publish();
        }
    }

    private void publish() {
        // Publishing is refused while the list is empty, while the map holds fewer entries than
        // the adapter has rows, or while any score is 0. With three rows, {a=80, b=60} fails the
        // size check and {a=80, b=60, c=0} fails the zero check.
        Map<String, Integer> scoreMap = adapter.getScoreMap();
        // Every item needs a rating of at least one star.
        if (adapter.getCount() == 0 || scoreMap.size() < adapter.getCount() || scoreMap.containsValue(0)) {
            Toast.show("请为每一项评分");
            return;
        }
        List<PublishEvaluateRequest.Score> scoreList = new ArrayList<>();
        // Sum of item scores; the overall score is this sum divided by the item count with integer
        // division, so 80, 60 and 60 give 200 / 3 = 66.
        int total = 0;
        for (Map.Entry<String, Integer> entry : scoreMap.entrySet()) {
            scoreList.add(new PublishEvaluateRequest.Score(entry.getKey(), entry.getValue()));
            total += entry.getValue();
        }
        PublishEvaluateRequest request = new PublishEvaluateRequest();
        request.setTaskId(taskId);
        request.setScoreList(scoreList);
        // scoreList cannot be empty here, because the guard returned when the adapter had no rows
        // and the map must be at least as large as the row count.
        request.setEvScore(String.valueOf(total / scoreList.size()));
        String cost = costEdit.getText().toString().trim();
        // An empty cost field is sent as "0" rather than as an empty string.
        request.setEvCost(TextUtils.isEmpty(cost) ? "0" : cost);
        request.setEvMemo(memoEdit.getText().toString().trim());
        // The reply comes back through onSuccess as a PublishEvaluateResponse.
        request(PUBLISH_EVALUATE, request, PublishEvaluateResponse.class);
    }

    @Override
    public void onSuccess(BaseRequest request, BaseResponse response) {
        super.onSuccess(request, response);
        // Replies can arrive after the screen is destroyed; view updates and finish are then
        // skipped.
        if (isDestroyed) {
            return;
        }
        if (response instanceof EvaluateListResponse) {
            List<EvaluateListResponse.Evaluation> list = ((EvaluateListResponse) response).getEvaluateList();
            // A null list from the server becomes an empty one, so the adapter never holds null.
            adapter.setEvaluateList(list == null ? new ArrayList<EvaluateListResponse.Evaluation>() : list);
            adapter.notifyDataSetChanged();
        } else if (response instanceof PublishEvaluateResponse) {
            PublishEvaluateResponse publishResponse = (PublishEvaluateResponse) response;
            // With no photos the evaluation is complete; otherwise the screen stays open until the
            // upload dialog closes.
            if (photoPaths.isEmpty()) {
                Toast.show("评价成功");
                finish();
                return;
            }
            uploadPhotos(publishResponse);
        }
    }

    /**
     * Sends the photos under the new evaluation; the screen closes when the upload dialog does,
     * which is once every photo is through.
     */
    private void uploadPhotos(PublishEvaluateResponse publishResponse) {
        // One upload request per cached photo, each tagged with the evaluation id and garage id
        // from the publish reply.
        List<UpLoadRequest> list = new ArrayList<>();
        for (String path : photoPaths) {
            UpLoadRequest upLoadRequest = new UpLoadRequest();
            // Falls back to this screen's task id when the reply carries none.
            upLoadRequest.setTaskId(publishResponse.getTaskId() == null ? taskId : publishResponse.getTaskId());
            upLoadRequest.setEvId(publishResponse.getEvId());
            upLoadRequest.setGarageId(publishResponse.getGarageId());
            // The file name is the cache name made in copyToCache, of the form evaluate_ plus
            // milliseconds plus .jpg.
            upLoadRequest.setFileName(new File(path).getName());
            upLoadRequest.setFilePath(path);
            list.add(upLoadRequest);
        }
        // The dialog is given the upload endpoint, the request list and the progress message to
        // show.
        FileUploadDialog dialog = new FileUploadDialog(this, UPLOAD_EVALUATE_IMAGE, null, list, "正在上传评价图片");
        // Finishing in the dismiss listener, rather than right after show, keeps the activity
        // alive while the dialog runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a uri.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The image is copied before anything else; if copying fails nothing is added and the
        // photo count stays the same.
        String path = copyToCache(data.getData());
        if (path == null) {
            Toast.show("图片读取失败");
            return;
        }
        // The path is recorded before the thumbnail is built, so the four-photo cap counts it at
        // once.
        photoPaths.add(path);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnails are 64 dp squares with a 6 dp right gap; inserting at childCount - 1 relies
        // on the add button being the row's last child.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(64), DensityUtil.dip2px(64));
        lp.rightMargin = DensityUtil.dip2px(6);
        // The add button stays last in the row.
        photoLayout.addView(imageView, photoLayout.getChildCount() - 1, lp);
        // ImageLoader gets a file uri for the cached copy and uses the display options from
        // GarageDetailActivity.
        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), imageView, GarageDetailActivity.options);
    }

    /**
     * The upload needs a file path, while the picker hands back a content uri; the picture is
     * copied into the app's cache.
     */
    private String copyToCache(Uri uri) {
        // Each copy is named from the current time in milliseconds inside the app's cache
        // directory.
        File file = new File(getCacheDir(), "evaluate_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams on every path, including the early return when
        // the resolver yields no stream.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; the copy is then abandoned and null makes the
            // caller show the failure toast.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1, writing only the bytes read in each
            // pass.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
