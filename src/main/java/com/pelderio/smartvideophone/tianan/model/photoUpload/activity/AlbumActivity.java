/*
 * Shows the device's photo folders as a grid and opens one for picture selection. onCreate scans
 * local images on a worker thread through the shared LocalImageHelper. It then returns to the UI
 * thread to build one LocalAlbum per non-empty folder, sorted by photo count. Tapping an album
 * sends that folder's files, plus the lossUuid and caseNo extras this screen received, to
 * SelectPictureActivity. If that screen returns result code 1, this one closes too.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.base.CheWWBaseActivity;
import com.pelderio.smartvideophone.tianan.model.photoUpload.adapter.PhotoAlbumAdapter;
import com.pelderio.smartvideophone.tianan.model.photoUpload.request.LocalAlbum;
import com.pelderio.smartvideophone.tianan.utils.LocalImageHelper;
import com.pelderio.smartvideophone.tianan.utils.info.LocalFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 相册
 */
public class AlbumActivity extends CheWWBaseActivity implements View.OnClickListener{
    /**
     * Only initAdapter builds this list, largest folder first, and the same list goes to the
     * adapter. This is why the grid click can index it directly by position.
     */
    private ArrayList<LocalAlbum> albumName;
    private PhotoAlbumAdapter adapter;
    private GridView gridView;
    private Map<String, List<LocalFile>> folderMap;
    private LocalImageHelper localImgHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        initView();

        localImgHelper = LocalImageHelper.getInstance();
        if (localImgHelper != null) {
            // initImage runs off the UI thread. initAdapter is posted back through runOnUiThread
            // because it sets the GridView's adapter.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    localImgHelper.initImage();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initAdapter();
                        }
                    });
                }
            }).start();

        }

    }

    private void initView() {
        // Read once and captured by the click listener, so every folder opened from this screen
        // carries the same case keys.
        final String lossUuid = getIntent().getStringExtra("lossUuid");
        final String caseNo = getIntent().getStringExtra("caseNo");

        gridView = (GridView) findViewById(R.id.album_gv);
        findViewById(R.id.back).setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until the scan has finished and found at least one non-empty folder, albumName
                // is null or empty and taps do nothing.
                if (albumName != null && albumName.size() > 0) {
                    String name = albumName.get(position).name;
                    List<LocalFile> folder = localImgHelper.getFolder(name);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("folder", (Serializable) folder);
                    bundle.putString("lossUuid", lossUuid);
                    bundle.putString("caseNo",caseNo);
                    Intent intent = new Intent(AlbumActivity.this, SelectPictureActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from SelectPictureActivity closes the album as well, so the user returns
        // past both screens; any other result keeps the album open.
        if(resultCode == 1){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AlbumActivity.this.finish();
                break;

            default:
                break;
        }
    }

    private void initAdapter() {
        folderMap = localImgHelper.getFolderMap();
        if (folderMap != null && folderMap.size() > 0) {
            albumName = new ArrayList<LocalAlbum>();
            // Folders with a null or empty file list get no tile.
            for (String name : folderMap.keySet()) {
                List<LocalFile> localFileList = folderMap.get(name);
                if (localFileList != null && localFileList.size() > 0) {
                    LocalAlbum ab = new LocalAlbum();
                    ab.name = name;
                    // The first file's thumbnail becomes the album cover, and the file count is
                    // stored for the sort below.
                    ab.url = localFileList.get(0).getThumbnailUri();
                    ab.number = localFileList.size();
                    albumName.add(ab);
                }
            }

            if(albumName != null && albumName.size() > 0){
                // Sorts by file count, descending: counts 12, 3 and 40 end up in the order 40, 12,
                // 3. Collections.sort is stable, so equal counts keep the key set's iteration
                // order.
                Collections.sort(albumName, new Comparator<LocalAlbum>() {
                    @Override
                    public int compare(LocalAlbum lhs, LocalAlbum rhs) {
                        if (lhs.number > rhs.number) {
                            return -1;
                        } else if (lhs.number < rhs.number) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }

        }

        // Runs even when no folder was found; in that case albumName is still null when it is
        // handed to the adapter.
        adapter = new PhotoAlbumAdapter(AlbumActivity.this, albumName);

        gridView.setAdapter(adapter);
    }

}
