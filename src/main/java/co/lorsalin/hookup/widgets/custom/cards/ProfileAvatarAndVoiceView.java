/*
 * Shows either an avatar image (type 0) or a voice clip card with a play button, a wave image and
 * a seconds counter (type 1); setData chooses which. In voice mode setData registers one
 * AudioListener with the shared AudioPlayerManager; leaving the window takes it off the manager
 * and coming back registers it again. Its callbacks ignore events whose url differs from audioUrl,
 * and they update the playing flag, the button and the counter. A click on the play
 * button goes through togglePlay to the manager, and the UI then follows the manager's events. The
 * context must be an Activity, because progress updates are posted with runOnUiThread.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import audio.AudioListener;

import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 展示头像|语音控件
 * <p>
 * 1.展示视频和声音，点击播放，展示时间和控制播放
 */
public class ProfileAvatarAndVoiceView extends RelativeLayout implements View.OnClickListener {

    /**
     * 语音波形图
     */
    private ImageView waveImage;

    /**
     * 语音播放状态，true正在播放，false暂停播放
     */
    private boolean playing;

    /**
     * 语音音频地址
     */
    private String audioUrl;

    /**
     * Counter in the form "<seconds>S". pastTimeText instead shows the time string passed to
     * setData.
     */
    private FontMuse500TextView playTimeText;

    private ImageView playButton;
    private RelativeLayout voiceWaveLayout;
    private FontMuse500TextView pastTimeText;
    private FrameLayout noAvatarLayout;

    /**
     * 语音可播放的最大时长
     */
    private int maxSeconds;
    private Context context;
    private ImageView avatarView;
    /**
     * Spins the play button from a fresh play request until updatePlayButton or a pause clears
     * it.
     */
    private Animation rotateAnimation;

    /**
     * 0头像，1音频
     */
    private int type;

    private String avatarUrl;


    /**
     * Created at most once per stay in the window and added to the manager once, so repeated
     * setData calls do not register duplicates. The callbacks compare against the current audioUrl
     * field, so they follow later setData calls.
     */
    private AudioListener playerListener;

    /**
     * Carries the url handed to the manager. It stays null until the first type-1 setData, and
     * togglePlay treats null as a reason to pause.
     */
    private AudioBean audioBean;

    public ProfileAvatarAndVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ProfileAvatarAndVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProfileAvatarAndVoiceView(Context context) {
        super(context);
        initView(context, null);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, LayoutRes.layout_profile_photo_and_voice_content, this);
        avatarView = findViewById(ResourceIds.iv_avatar);
        playTimeText = findViewById(ResourceIds.tv_voice_play_time);
        playButton = findViewById(ResourceIds.iv_voice_play);
        voiceWaveLayout = findViewById(ResourceIds.layout_voice_wave);
        waveImage = findViewById(ResourceIds.iv_wave);
        pastTimeText = findViewById(ResourceIds.tv_past_time);
        noAvatarLayout = findViewById(ResourceIds.layout_no_avatar);

        playButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        rotateAnimation = AnimationUtils.loadAnimation(context,
                AnimRes.rotate);
    }


    /**
     * Applies the colour as a gradient background on avatarView; noAvatarLayout itself is not
     * changed here.
     */
    public void setNoAvatarLayoutBgColor(String color) {
        if (avatarView != null) {
            avatarView.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(
                    getContext(), 0), color, true, 0));
        }
    }

    private void registerPlayerListener() {
        if (audioBean == null) {
            audioBean = new AudioBean();
        }
        // The url is refreshed on every call, even when the listener already exists, so play()
        // gets the latest clip.
        audioBean.setUrl(audioUrl);

        if (playerListener == null) {
            playerListener = new AudioListener() {

                @Override
                public void onProgress(String url, long total, long now) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(url) && url.equals(audioUrl)) {
                                Logger.log("onAudioPlaying1当前线程：" + Thread.currentThread().getName());
                                //播放中
                                updatePlayTime(url, now, 0);
                            }
                        }
                    });

                }

                @Override
                public void onStop(String url) {
                    // Unlike onProgress, these callbacks update views on whatever thread the
                    // manager calls them from.
                    if (!AppGlobal.isEmptyOrNull(url) && url.equals(audioUrl)) {
                        Logger.log("onAudioStop1当前线程：" + Thread.currentThread().getName());
                        playing = false;
                        updatePlayButton();

                        // Stop and release reset the counter to the full clip length, for example
                        // "15S".
                        playTimeText.setText(maxSeconds + "S");
                    }
                }

                @Override
                public void onPause(String url) {
                    if (!AppGlobal.isEmptyOrNull(url) && url.equals(audioUrl)) {
                        Logger.log("onAudioPause1当前线程：" + Thread.currentThread().getName());
                        playing = false;
                        updatePlayButton();

                    }
                }

                @Override
                public void onStart(String url) {
                    if (!AppGlobal.isEmptyOrNull(url) && url.equals(audioUrl)) {
                        Logger.log("onAudioPlay1当前线程：" + Thread.currentThread().getName());
                        playing = true;
                        updatePlayButton();
                    }
                }

                @Override
                public void onRelease(String url) {
                    if (!AppGlobal.isEmptyOrNull(url) && url.equals(audioUrl)) {
                        Logger.log("onAudioRelease1当前线程：" + Thread.currentThread().getName());
                        playing = false;
                        updatePlayButton();

                        playTimeText.setText(maxSeconds + "S");
                    }
                }

            };

            AudioPlayerManager.getInstance().addListener(playerListener);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (type == 1) {
            registerPlayerListener();
        }
    }

    /**
     * The manager is a singleton, so the listener, and through it this view and its Activity, is
     * taken off it here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerListener != null) {
            AudioPlayerManager.getInstance().removeListener(playerListener);
            playerListener = null;
        }
    }

    /**
     * 播放语音，如果已经播放就停止播放
     */
    private void togglePlay() {
        // Pausing also happens when no bean exists yet. playing is set at once rather than waiting
        // for the manager's onPause.
        if (playing || audioBean == null) {
            playing = false;
            playButton.clearAnimation();
            AudioPlayerManager.getInstance().pause();
        } else {
            // Set before the manager confirms, so a second quick tap takes the pause branch.
            playing = true;
            AudioBean temp = AudioPlayerManager.getInstance().getBeanCopy();
            if (temp != null) {
                String url = temp.getUrl();
                // When the manager's current clip is this url and is paused, it resumes from the
                // same position. It returns early without the spin animation, because no loading
                // wait is expected.
                if (!TextUtils.isEmpty(url) && url.equals(audioUrl)
                        && AudioPlayerManager.getInstance().isPaused()) {
                    //同一个url，resume！
                    AudioPlayerManager.getInstance().resume();
                    return;
                }
            }
            AudioPlayerManager.getInstance().play(audioBean);
            // The running spin is cleared so the animation restarts from the beginning for this
            // request.
            if (playButton.getAnimation() != null) {
                playButton.clearAnimation();
            }
            playButton.startAnimation(rotateAnimation);
        }
    }

    /**
     * 更新语音播放按钮显示
     */
    private void updatePlayButton() {
        if (playButton != null) {
            // While playing, the wave image is hidden and the loading spin is stopped. When not
            // playing, the play icon and wave return, and an ongoing spin is cleared too.
            if (playing) {
                playButton.setImageResource(DrawableIds.btn_voice_pause_new);
                waveImage.setVisibility(GONE);
                if (playButton.getAnimation() != null) {
                    playButton.clearAnimation();
                }
            } else {
                playButton.setImageResource(DrawableIds.btn_voice_play_new);
                waveImage.setVisibility(VISIBLE);
                playButton.clearAnimation();
            }
        }
    }

    private void updatePlayTime(String url, long now, long stuartTime) {
        if (!TextUtils.isEmpty(url) && now > 0) {
            // Elapsed whole seconds, clamped to [0, maxSeconds]. now 8500 and stuartTime 2000 give
            // 6, shown as "6S"; with maxSeconds 5 it shows "5S". Calls with now <= 0 leave the
            // text unchanged.
            long nowTime = (now - stuartTime) / 1000;

            if (nowTime > maxSeconds)
                nowTime = maxSeconds;
            if (nowTime < 0)
                nowTime = 0;
            if (playTimeText != null)
                playTimeText.setText(nowTime + "S");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.iv_avatar) {
        } else if (id == ResourceIds.iv_voice_play) {
            // Only the voice card (type 1) reacts to the play button.
            if (type == 1) {//音频才可以点击播放
                togglePlay();
            }
        }
    }

    public interface ProfileItemListener {

    }

    public void setOnProfileAvatarAndVoiceViewItemListener(ProfileItemListener listener) {
    }

    /**
     * 0 显示头像，1 显示语音
     *
     * @param type 0 显示头像，1 显示语音
     */
    public void setData(String avatarUrl, String audioUrl, String color, int maxSeconds, String time, int type) {
        this.avatarUrl = avatarUrl;
        // audioUrl is stored after AppGlobal.fixAvatarHost, and the listener's url comparisons use
        // this adjusted value.
        String newAudioUrl = AppGlobal.fixAvatarHost(audioUrl);
        if (!TextUtils.equals(newAudioUrl, this.audioUrl)) {
            playing = false;
            updatePlayButton();
        }
        this.audioUrl = newAudioUrl;
        this.maxSeconds = maxSeconds;
        this.type = type;
        if (TextUtils.isEmpty(color)) {
            // A missing colour is replaced with AppGlobal.getRandomAvatarBg(), so both branches
            // get a colour to parse.
            color = AppGlobal.getRandomAvatarBg();
        }

        try {
            switch (this.type) {
                case 0:
                    playButton.setVisibility(GONE);
                    voiceWaveLayout.setVisibility(GONE);
                    playTimeText.setVisibility(GONE);

                    // Color.parseColor throws IllegalArgumentException on a malformed string. The
                    // catch below then skips the rest of the branch, while pastTimeText is still
                    // set after the try.
                    if (!TextUtils.isEmpty(color))
                        noAvatarLayout.setBackgroundColor(Color.parseColor(color));
                    noAvatarLayout.setVisibility(VISIBLE);
                    if (!AppGlobal.isEmptyOrNull(avatarUrl)) {
                        // Loads asynchronously; avatarView is filled and made visible only on
                        // success, and a failure changes nothing.
                        GlideImageLoader.displayImage(
                                context, avatarUrl, null
                                , -1, -1,
                                new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation source) {
                                        onImageReady(resource, source);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);

                                    }

                                    public void onImageReady(GlideDrawable resource, GlideAnimation source) {
                                        if (avatarView != null) {
                                            avatarView.setImageDrawable(resource);
                                            avatarView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                        );
                    }
                    break;
                case 1:
                    playButton.setVisibility(VISIBLE);
                    voiceWaveLayout.setVisibility(VISIBLE);
                    playTimeText.setVisibility(VISIBLE);
                    // The counter starts at the full clip length until progress events arrive.
                    playTimeText.setText(maxSeconds + "S");

                    noAvatarLayout.setVisibility(GONE);
                    // avatarView serves as a plain coloured backdrop, and its drawable is cleared
                    // so an avatar from an earlier type-0 call does not remain.
                    avatarView.setBackgroundColor(Color.parseColor(color));
                    avatarView.setImageDrawable(null);

                    // Runs after audioUrl is stored, so the bean is given the new url.
                    registerPlayerListener();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the time text is set even when a branch above threw.
        pastTimeText.setText(time);
    }




}
