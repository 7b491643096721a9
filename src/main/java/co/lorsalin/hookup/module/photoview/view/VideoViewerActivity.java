/*
 * Plays one video whose address comes from the launching intent's "url" extra. init wires the
 * player callbacks first and then calls loadVideo. loadVideo shows the progress bar and hands the
 * URI to the video view. The prepared callback starts playback. The first rendered frame hides the
 * progress bar. The completion callback restarts the player, so the clip loops until the user
 * leaves through the back button. Errors are only logged, and onDestroy releases the video view.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CustomVideoView;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.DensityUtils;
import app.util.Logger;

import theme.ThemeUtils;

public class VideoViewerActivity extends BaseActivity implements View.OnClickListener{
    ImageView backButton;
    TopBar topBar;
    RelativeLayout videoRootLayout;
    ContentLoadingProgressBar loadingBar;
    CustomVideoView videoView;
    private String videoUrl;

    /**
     * If there are no extras, videoUrl keeps its earlier value, which is null on first use. A null
     * or empty URL closes the activity before any player work starts.
     */
    private void loadVideo(){
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null){
            videoUrl = bundle.getString("url","");
        }
        if (TextUtils.isEmpty(videoUrl)){
            finish();
            return;
        }

        Logger.log("[Video]URL ="+videoUrl);
        // The progress bar stays visible until onInfo reports that the first frame has rendered.
        loadingBar.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        videoView.setMediaController(new MediaController(this));
        videoView.setVisibility(View.VISIBLE);
    }

    private void setupListeners(){
        DensityUtils.applyStatusBarPadding(this,videoRootLayout);
        topBar.setTopBarListener(this);
        // Returning true marks the error as handled. Per MediaPlayer's contract, that keeps the
        // completion callback from firing, so an error does not trigger the restart below.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.log("[VIDEO] ERROR!!!+"+what+","+extra);
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null){
                    Logger.log("[VIDEO] onCompletion");
                    // Restarting the same player on completion is what makes playback loop.
                    mp.start();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.log("[VIDEO] onPrepared start!!");
                if (videoView != null){
                    videoView.start();
                }
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logger.log("[VIDEO] onInfo what = " + what);
                // Only the first-frame event swaps the progress bar for the video. Buffering and
                // other info codes are just logged.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                    Logger.log("[VIDEO] onInfo start!");
                    videoView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_video_viewer;
    }

    @Override
    public void initViews() {
        backButton = findViewById(ResourceIds.iv_back);
        topBar= findViewById(ResourceIds.top_bar);
        videoRootLayout = findViewById(ResourceIds.layout_root);
        loadingBar = findViewById(ResourceIds.progress_bar);
        videoView = findViewById(ResourceIds.video_view);
        backButton.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this,null);
        ThemeUtils.setTranslucentStatusBar(this);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void applyThemeMode(int mode){
    }

    @Override
    public void init(){
        // Listeners are registered before loadVideo sets the URI, so they are in place when
        // preparation begins.
        setupListeners();
        loadVideo();
        // applyThemeMode is empty in this class, so this call has no visible effect here.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_back){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the video view. The null check covers a destroy that happens
        // before initViews assigned the field.
        if(videoView != null) {
            videoView.release();
        }
    }
}
