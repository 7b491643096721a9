/*
 * Shows a compact voice-message player. setVoiceData stores the clip's URL and length, registers
 * one AudioListener with the shared AudioPlayerManager singleton and shows the full length.
 * onClick routes taps on the play, delete, save and warning icons: play toggles the manager's
 * playback, and the others notify the VoicePlayerListener, with delete also stopping the manager.
 * Manager callbacks for this clip's URL set the playing flag, swap the play/pause icon, hide the
 * first-load spinner and drive the countdown text and progress bar. setState decides which action
 * icons show and whether the red error styling applies, and release unregisters the listener and
 * releases the shared manager.
 */
package co.lorsalin.hookup.widgets.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.Logger;
import app.util.ResourceUtils;
import app.util.TimeUtils;

import audio.AudioListener;

public class VoicePlayerView extends FrameLayout implements View.OnClickListener {
    /**
     * View states passed to setState; they decide which action icons are visible, whether the
     * error styling applies and what isActionable returns.
     */
    private static final int VOICE_STATE_ERROR = -1;
    private static final int VOICE_STATE_DEFAULT = 0;
    private static final int VOICE_STATE_SAVE = 1;
    private static final int VOICE_STATE_DELETE = 2;
    private static final int VOICE_STATE_LOADING = 3;

    private String voiceUrl;
    private Context context;
    /**
     * Clip length as passed to setVoiceData; it is formatted as the idle time label and caps the
     * seconds countdown computed in updateProgress.
     */
    private int duration;

    private int state = VOICE_STATE_DEFAULT;   // 0默认，1保存 ，2删除，3加载中，-1损坏

    private ImageView playButton;
    private ProgressBar progressBar;
    private ImageView saveButton;
    private ImageView deleteButton;
    private ProgressBar loadingProgress;
    private ImageView warningIcon;
    private LinearLayout rootLayout;
    private FontRegularTextView2 timeText;

    private AudioBean audioBean;
    private AudioListener audioListener;
    private VoicePlayerListener listener;
    /**
     * Set ahead of time by togglePlayback, then corrected by the manager's play, pause, stop and
     * release callbacks.
     */
    private boolean playing;
    /**
     * Becomes true on the first confirmed play callback; from then on togglePlayback no longer
     * shows the loading spinner when playback starts.
     */
    private boolean hasPlayed = false;

    public VoicePlayerView(Context context) {
        super(context);
        initView(context, null);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VoicePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflates the layout into this FrameLayout, so the findViewById lookups below must come
        // after it.
        View.inflate(context, LayoutRes.voice_player, this);

        playButton = findViewById(ResourceIds.iv_voice_play);
        progressBar = findViewById(ResourceIds.voice_progress);
        loadingProgress = findViewById(ResourceIds.voice_progress_loading);
        timeText = findViewById(ResourceIds.tv_voice_play_time);
        deleteButton = findViewById(ResourceIds.iv_voice_del);
        saveButton = findViewById(ResourceIds.iv_voice_save);
        warningIcon = findViewById(ResourceIds.iv_voice_warning);
        rootLayout = findViewById(ResourceIds.layout_voice_player_root);

        playButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        warningIcon.setOnClickListener(this);

        // Female-only mode swaps the background and play icon for dark variants; setErrorUI and
        // setPlayBtnUI repeat this check so later icon changes keep the dark theme.
        if (AppGlobal.isDarkMode()) {
            rootLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_voice_player_dark));
            playButton.setImageResource(DrawableIds.ic_profile_play_dark);
        }
    }

    /**
     * The AudioBean is created once and reused with only its URL updated. The listener object is
     * also created once, so removeListener in release is given the same instance that was added.
     */
    private void bindAudioListener() {
        if (null == audioBean) {
            audioBean = new AudioBean();
        }
        audioBean.setUrl(voiceUrl);

        if (null == audioListener) {
            audioListener = new AudioListener() {
                @Override
                public void onProgress(String audioId, long duration, long posi) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppGlobal.isEmptyOrNull(audioId)) {
                                return;
                            }

                            // The manager is shared, so this listener can receive events for other
                            // clips; only events whose id equals voiceUrl update this view.
                            if (!audioId.equals(voiceUrl)) {
                                return;
                            }

                            Logger.log("onAudioPlaying1当前线程：" + Thread.currentThread().getName());
                            updateProgress(audioId, duration, posi);
                        }
                    });
                }

                @Override
                public void onStop(String audioId) {
                    if (AppGlobal.isEmptyOrNull(audioId)) {
                        return;
                    }

                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }

                    Logger.log("onAudioStop1当前线程：" + Thread.currentThread().getName());
                    // Stop and release restore the full-length label as well as the play icon,
                    // whereas pause keeps the remaining-time label.
                    playing = false;
                    refreshPlayUI();
                    updateTimeText();
                }

                @Override
                public void onPause(String audioId) {
                    if (AppGlobal.isEmptyOrNull(audioId)) {
                        return;
                    }

                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }

                    Logger.log("onAudioPause1当前线程：" + Thread.currentThread().getName());
                    playing = false;
                    refreshPlayUI();
                }

                @Override
                public void onStart(String audioId) {
                    if (AppGlobal.isEmptyOrNull(audioId)) {
                        return;
                    }

                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }

                    Logger.log("onAudioPlay1当前线程：" + Thread.currentThread().getName());
                    playing = true;
                    refreshPlayUI();
                }

                @Override
                public void onRelease(String audioId) {
                    if (AppGlobal.isEmptyOrNull(audioId)) {
                        return;
                    }

                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }

                    Logger.log("onAudioRelease1当前线程：" + Thread.currentThread().getName());
                    playing = false;
                    refreshPlayUI();
                    updateTimeText();
                }
            };
        }

        AudioPlayerManager.getInstance().addListener(audioListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.iv_voice_play) {
            onPlayClick();

        } else if (id == ResourceIds.iv_voice_del) {
            onDeleteClick();

        } else if (id == ResourceIds.iv_voice_save) {
            onSaveClick();

        } else if (id == ResourceIds.iv_voice_warning) {
            onWarningClick();
        }
    }

    /**
     * Toggles playback first, then notifies the listener; the listener is not told whether this
     * tap started or paused playback.
     */
    private void onPlayClick() {
        togglePlayback();
        if (null != listener) {
            listener.onPlay(this);
        }
    }

    private void onWarningClick() {
        if (null != listener) {
            listener.onWarning(this);
        }
    }

    /**
     * Pauses when the flag says playing, or when setVoiceData has not yet supplied an AudioBean.
     * Otherwise it resumes if the manager's current clip has this URL and is paused, or else asks
     * the manager to play this clip. For example, pausing this clip and tapping again takes the
     * resume path and returns early, so the loading spinner is not shown.
     */
    private void togglePlayback() {
        if (null == playButton) {
            return;
        }

        if (playing || audioBean == null) {
            playing = false;
            AudioPlayerManager.getInstance().pause();

        } else {
            playing = true;

            AudioBean audio = AudioPlayerManager.getInstance().getBeanCopy();
            if (null != audio) {
                String url = audio.getUrl();
                if (!AppGlobal.isEmptyOrNull(url) && url.equals(voiceUrl)) {
                    if (AudioPlayerManager.getInstance().isPaused()) {
                        AudioPlayerManager.getInstance().resume();
                        return;
                    }
                }
            }

            AudioPlayerManager.getInstance().play(audioBean);

            // refreshPlayUI hides the spinner again when the manager reports onPlay.
            if (hasPlayed == false) {
                setLoadingVisible(true);
            }
        }
    }

    /**
     * Notifies the listener first, then calls stop on the shared manager whichever clip it
     * currently holds.
     */
    private void onDeleteClick() {
        if (null != listener) {
            listener.onDelete(this);
        }
        AudioPlayerManager.getInstance().stop();
    }

    private void onSaveClick() {
        if (null != listener) {
            listener.onSave(this);
        }
    }

    /**
     * With true, the red styling is applied only when state is already VOICE_STATE_ERROR, so the
     * state must be set first. With false, the normal or dark theme is restored and the warning
     * icon is hidden whatever the state.
     */
    public void setErrorUI(boolean error) {
        if (error) {
            if (state == VOICE_STATE_ERROR) {
                playButton.setImageResource(DrawableIds.ic_profile_play_red);
                rootLayout.setBackgroundResource(DrawableIds.bg_voice_player_red);
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(DrawableIds.progressbar_mini_red));
                timeText.setTextColor(ResourceUtils.getColor(ColorRes.red));
                warningIcon.setVisibility(VISIBLE);
            }

        } else {
            if (AppGlobal.isDarkMode()) {
                rootLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_voice_player_dark));
                playButton.setImageResource(DrawableIds.ic_profile_play_dark);

            } else {
                playButton.setImageResource(DrawableIds.ic_profile_play);
                rootLayout.setBackgroundResource(DrawableIds.bg_voice_player);
            }

            progressBar.setProgressDrawable(ResourceUtils.getDrawable(DrawableIds.progressbar_mini));
            timeText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            warningIcon.setVisibility(GONE);
        }
    }

    private void updateTimeText() {
        if (timeText != null) {
            timeText.setText(TimeUtils.formatMinutesSeconds(duration));
        }
    }

    /**
     * Shows or hides the loading spinner; the result is the same in every state.
     */
    private void setLoadingVisible(boolean visible) {
        if (state == VOICE_STATE_DEFAULT || state == VOICE_STATE_LOADING) {
            loadingProgress.setVisibility(visible ? VISIBLE : GONE);
        } else {
            loadingProgress.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Matches the play/pause icon to the playing flag; a confirmed play also records hasPlayed and
     * hides the spinner.
     */
    private void refreshPlayUI() {
        if (null == playButton) {
            return;
        }

        if (playing) {
            setPlayBtnUI(true);
            hasPlayed = true;
            setLoadingVisible(false);

        } else {
            setPlayBtnUI(false);
        }
    }


    /**
     * Converts the manager's duration and position, treated here as milliseconds since they are
     * divided by 1000, into a remaining-seconds label and a bar from 0 to 100. For example,
     * duration 30000 and posi 12000 give 18 seconds left and progress 12000*100/30000 = 40.
     * Nothing is drawn while duration is 0 or negative, which also avoids dividing by zero.
     */
    private void updateProgress(String audioId, long duration, long posi) {
        if (AppGlobal.isEmptyOrNull(audioId)) {
            return;
        }

        if (duration > 0) {
            long time = (duration - posi) / 1000;
            // Clamping keeps the label between 0 and the clip length from setVoiceData, even when
            // the manager reports a longer duration or a position past the end.
            if (time > this.duration) {
                time = this.duration;
            }
            if (time < 0) {
                time = 0;
            }

            if (null != timeText) {
                timeText.setText(TimeUtils.formatMinutesSeconds(time));
            }

            int maxProgress = 100;
            int progress = (int) (posi * maxProgress / duration);
            // The bar is snapped to full once the remaining time is within DEFAULT_INTERVAL of the
            // end. A progress of 0 is left alone, so a very short clip does not show full at the
            // start.
            if (progress > maxProgress || (progress > 0 && (duration - posi) <= AudioPlayerManager.DEFAULT_INTERVAL)) {
                progress = maxProgress;
            }

            if (progress < 0) {
                progress = 0;
            }

            progressBar.setProgress(progress);
        }
    }

    /**
     * Red icons take priority over the dark theme when the state is VOICE_STATE_ERROR, so the
     * error look is kept while toggling.
     */
    private void setPlayBtnUI(boolean play) {
        if (state == VOICE_STATE_ERROR) {
            if (play) {
                playButton.setImageResource(DrawableIds.ic_profile_pause_red);
            } else {
                playButton.setImageResource(DrawableIds.ic_profile_play_red);
            }

        } else if (AppGlobal.isDarkMode()) {
            if (play) {
                playButton.setImageResource(DrawableIds.ic_profile_pause_dark);
            } else {
                playButton.setImageResource(DrawableIds.ic_profile_play_dark);
            }

        } else {
            if (play) {
                playButton.setImageResource(DrawableIds.ic_profile_pause);
            } else {
                playButton.setImageResource(DrawableIds.ic_profile_play);
            }
        }
    }

    /**
     * Error hides delete, applies red styling and hides the spinner. Default hides all action
     * icons, delete and save both show the delete icon, and loading shows only the spinner. No
     * case here makes the save button visible.
     */
    private void updateStateUI() {
        switch (state) {
            case VOICE_STATE_ERROR:
                deleteButton.setVisibility(GONE);
                setErrorUI(true);
                setLoadingVisible(false);
                break;
            case VOICE_STATE_DEFAULT:
                saveButton.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(false);
                break;
            // Unlike the other cases, this one leaves the save button's visibility as it was.
            case VOICE_STATE_DELETE:
                deleteButton.setVisibility(VISIBLE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(false);
                break;
            case VOICE_STATE_SAVE:
                saveButton.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(false);
                break;
            case VOICE_STATE_LOADING:
                saveButton.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(true);
                break;
        }
    }

    /**
     * 设置状态并刷新UI
     */
    public void setState(int state) {
        // The state is stored before updateStateUI runs because setErrorUI, setPlayBtnUI and
        // setLoadingVisible read it.
        this.state = state;
        updateStateUI();
    }

    /**
     * 设置语音参数data
     *
     * @param url      语音链接
     * @param duration 语音时长
     */

    public void setVoiceData(String url, int duration) {
        // Playback depends on this call: it supplies the AudioBean that togglePlayback plays and
        // the URL the callbacks filter on.
        voiceUrl = url;
        this.duration = duration;

        bindAudioListener();
        updateTimeText();
    }

    /**
     * 设置语音播放器事件监听
     *
     * @param listener 回调监听，点击事件，删除事件，保存事件
     */

    public void setVoicePlayerListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Removes only this view's listener, then calls release on the shared singleton itself rather
     * than on a per-view player.
     */
    public void release() {
        if (null != audioListener) {
            AudioPlayerManager.getInstance().removeListener(audioListener);
        }
        AudioPlayerManager.getInstance().release();
    }

    public boolean isActionable() {
        // False in the save and error states; default, delete and loading count as actionable.
        return state != VOICE_STATE_SAVE && state != VOICE_STATE_ERROR;
    }

    /**
     * Callbacks for user taps; after onDelete returns, the view also stops the shared manager.
     */
    public interface VoicePlayerListener {
        void onPlay(VoicePlayerView playerView);

        void onSave(VoicePlayerView playerView);

        void onDelete(VoicePlayerView playerView);

        void onWarning(VoicePlayerView playerView);
    }
}
