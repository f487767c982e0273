/*
 * A tap-to-play video panel built from a VideoView, a cover thumbnail, a start-button overlay and
 * a progress bar that shows play and buffer percentages. setPlayUrl loads the stream and
 * setJumpUrl supplies a fallback address. A tap on the layout sends a message broadcast when no
 * URL is set, or opens the fallback in an external viewer once preparation reported a video height
 * of 0; otherwise it starts, pauses or resumes playback. The started flag separates the first
 * play, which hides the cover, from later pause toggles. onCompletion and stopVideoView clear that
 * flag so the next tap starts over.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.pelderio.smartvideophone.tianan.R;

public class HXVideoView extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final int MSG_ERROR = 1;
    private ImageView videoViewStartBtn;
    private ReleaseImageView videoViewIcon;
    private VideoView videoView;
    /**
     * True from the first tap-to-play until completion or stopVideoView. It decides whether a tap
     * hides the cover or only toggles pause.
     */
    private boolean started;
    private int playSeekPosition;
    private String playUrl;
    /**
     * Starts true so taps can play before preparation finishes. Once onPrepared sees a height of 0
     * it becomes false, and from then on taps open jumpUrl instead of playing.
     */
    private boolean canPlay = true;
    private String jumpUrl;
    private RelativeLayout hxVideoViewLayout;
    private ProgressBar progressBar;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_ERROR) {
                videoView.start();
                videoView.seekTo(playSeekPosition);
            }
        }
    };

    public HXVideoView(Context context) {
        super(context);
        initView();
    }

    public HXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HXVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        handler = new Handler();
        inflate(getContext(), R.layout.hx_video_view, this);
        hxVideoViewLayout = findViewById(R.id.hxVideoViewLayout);
        videoViewStartBtn = findViewById(R.id.videoViewStartBtn);
        videoViewIcon = findViewById(R.id.videoViewIcon);
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar);
        videoView.requestFocus();
        hxVideoViewLayout.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order: a missing URL takes precedence over the fallback, and the
        // fallback takes precedence over playback.
        if (view.getId() == R.id.hxVideoViewLayout) {
            if (playUrl == null) {
                // The message is sent as an app-wide broadcast carrying a fixed text in the
                // "dataOne" extra; no Toast is built here.
                Intent intent = new Intent("TOAST_ACTION_TO_APP");
                intent.putExtra ( "dataOne", "\u64ad\u653e\u5730\u5740\u5f02\u5e38");
                getContext().sendBroadcast(intent);
                return;
            }
            if (!canPlay) {
                Uri uri   =   Uri.parse(jumpUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                getContext().startActivity(intent);
                return;
            }
            if (started) {
                if (videoView.isPlaying()) {
                    // The pause position is kept in playSeekPosition, and the start button
                    // reappears as the resume cue.
                    playSeekPosition = videoView.getCurrentPosition();
                    videoView.pause();
                    videoViewStartBtn.setVisibility(VISIBLE);
                } else {
                    videoView.start();
                    videoViewStartBtn.setVisibility(INVISIBLE);
                }
            } else {
                // The first play also hides the cover thumbnail, and this is the only place that
                // sets started.
                videoView.start();
                videoViewStartBtn.setVisibility(INVISIBLE);
                videoViewIcon.setVisibility(INVISIBLE);
                started = true;
            }
        }
    }

    /**
     * Pauses playback from outside the view with the same steps as a pause tap; it does nothing
     * when the video is not playing.
     */
    public void post() {
        if (videoView.isPlaying()) {
            playSeekPosition = videoView.getCurrentPosition();
            videoView.pause();
            videoViewStartBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e("video", "onCompletion");
        // Clearing started makes the next tap a fresh first play, with the cover shown again until
        // then.
        started = false;
        videoViewIcon.setVisibility(VISIBLE);
        videoViewStartBtn.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // If the user already tapped play, a height of 0 jumps straight to jumpUrl; otherwise the
        // next tap does.
        if(mediaPlayer.getVideoHeight() == 0) {
            canPlay = false;
            if (started) {
                Uri uri   =   Uri.parse(jumpUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                getContext().startActivity(intent);
            }
        } else {
            canPlay = true;
            // This listener also drives the play bar, so the play percentage only moves while the
            // player keeps reporting buffering updates.
            mediaPlayer.setOnBufferingUpdateListener(
                    new MediaPlayer.OnBufferingUpdateListener() {
                        private int duration;
                        private int currentPosition;
                        @Override
                        public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                            currentPosition = videoView.getCurrentPosition();//得到当前播放时间
                            duration = videoView.getDuration();//得到资源的长度
                            // duration is used as a divisor, so a stream reporting 0 length keeps
                            // the play bar at 0. Example: 3000 ms of 60000 gives 5.
                            int percentPlay = duration > 0 ? ((currentPosition*100) / duration) : 0;//计算百分比
                            // A full buffer reading while the play bar is still at 0 is shown as 0
                            // buffered. A reading of 99 on either bar is raised to 100, so a
                            // finished stream reads as full.
                            if(i==100&&percentPlay==0){i=0;}//防止缓存进度条丢失
                            if(percentPlay==99){percentPlay=100;}
                            if(i==99){i=100;}
                            progressBar.setProgress(percentPlay);//设置播放进度条
                            progressBar.setSecondaryProgress(i);//设置缓存进度条
                        }
                    }
            );
        }
        Log.e("video", "prepared");
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.e("video", i+"error");
        // Saves the position and stops playback. Returning true marks the error as handled, so
        // VideoView does not also call onCompletion.
        playSeekPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        handler.sendEmptyMessage(MSG_ERROR);
        return true;
    }
    /**
     * Acts only after a first play. Setting the URI again after stopPlayback reloads the source,
     * so a later tap can play from the start.
     */
    public void stopVideoView() {
        if(started) {
            videoView.stopPlayback();
            if (playUrl != null) {
                videoView.setVideoURI(Uri.parse(playUrl));
            }
            playSeekPosition = 0;
            started = false;
            videoViewIcon.setVisibility(VISIBLE);
            videoViewStartBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * A null URL is stored but leaves the VideoView's previous source in place, and taps then send
     * the broadcast message instead of playing.
     */
    public void setPlayUrl(String  playUrl) {
        Log.e("video", String.valueOf(playUrl));
        this.playUrl = playUrl;
        if (playUrl != null) {
            Uri uri = Uri.parse (playUrl);
            videoView.setVideoURI(uri);
        }
    }

    public ReleaseImageView getVideoViewIcon() {
        return videoViewIcon;
    }
    /**
     * Read only while canPlay is false, from onClick or onPrepared.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
