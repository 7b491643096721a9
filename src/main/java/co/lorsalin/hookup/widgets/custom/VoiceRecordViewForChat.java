/*
 * Implements a press-and-hold voice recorder for chat. Touches on the record button drive the
 * VoiceBarBgView state, and the bar's onStart callback starts the mp3 recorder while its onStop or
 * onComplete callbacks stop it. On stop, the file is finished and, unless the recording was
 * cancelled or too short, a MediaGetLocalSuccessEvent with the length in seconds is posted. A
 * short tap instead widens the background to show a tip and narrows it after a second, using the
 * shared Handler. Dragging left shifts the button by its right margin, and releasing at least half
 * of maxWidth away marks the recording as cancelled.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import com.ibbhub.mp3recorderlib.Mp3Recorder;
import org.greenrobot.eventbus.EventBus;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.widgets.custom.button.record.VoiceBarBgView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.ibbhub.mp3recorderlib.IAudioRecorder;

import audio.VolumeListener;

import java.io.File;
import java.io.IOException;

/**
 * initRecorder builds the output path once per instance, so every recording made with this view
 * writes to the same file.
 */
public class VoiceRecordViewForChat extends FrameLayout {

    private FrameLayout recordBtnLayout;
    private FrameLayout recordBgLayout;
    private FrameLayout chatBgLayout;
    private FrameLayout opLayout;
    private FrameLayout effectLayout;
    private LinearLayout tipLayout;
    private FontSemiBoldTextView tipText;
    private ImageView slideArrow;
    private VoiceBarBgView voiceBarView;
    private String recordTip;
    /**
     * Set by onEndRecord from the drag distance and read when the bar reports stop or completion.
     * startRecord and onRecordStopped reset it to false.
     */
    private boolean cancelled;
    private boolean touching;
    private float downX, downY;
    private Context context;
    /**
     * Elapsed seconds are progress times this value, for example 0.4 * 15 = 6 seconds.
     */
    public int maxRecordSeconds = 15;
    private IAudioRecorder recorder;
    private String filePath;
    private boolean recording;
    /**
     * Fraction reported by the bar's progress listener. It is logged as a percentage after
     * multiplying by 100, so it is treated as 0 to 1.
     */
    private float progress;
    /**
     * Makes onRecordStopped run once per recording even when both onStop and onComplete arrive.
     * startRecord clears it.
     */
    private boolean finished;
    /**
     * Width of opLayout, read on the first expand of the background. While it is 0, the drag
     * handler ignores moves and isCancelledByMove returns true for any release.
     */
    private int maxWidth;
    private AnimatorSet animatorSet;
    private boolean panelShown;
    private boolean bgExpanded;
    /**
     * True between a short tap's expand and its delayed collapse. The next ACTION_DOWN collapses
     * the background at once and clears it.
     */
    private boolean releasePending;
    /**
     * Its callback handles no messages; it only runs postDelayed runnables.
     * removeCallbacksAndMessages(null) clears everything queued on it, so the tap-collapse
     * runnable and the pressed-state runnable cancel each other.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * 0 means no press has happened yet. It is set on each ACTION_DOWN and never reset on release.
     */
    private long pressStartTime = 0L;

    /**
     * A press counts as long when more than 500 ms have passed since the last ACTION_DOWN. For
     * example, down at t and up at t+600 gives true.
     */
    private boolean isLongPress() {
        if (pressStartTime <= 0) return false;
        return System.currentTimeMillis() - pressStartTime > 500;
    }

    /**
     * Returns true only when the host BaseActivity reports audio permission; otherwise it asks for
     * permission and returns false. The context must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    private boolean ensureLoggedIn() {
        if (((BaseActivity) context).hasAudioPermission()) return true;
        ((BaseActivity) context).requestAudioPermission();
        return false;
    }

    /**
     * The check is strict: with the default 15 seconds, progress must exceed 1/15 (about 0.067),
     * meaning more than one second was recorded.
     */
    private boolean isRecordLongEnough() {
        return progress * maxRecordSeconds > 1;
    }

    /**
     * Creates an empty file if none exists. An IOException is only printed, so onRecordStopped
     * checks again that the file exists before using it.
     */
    private void createRecordFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                Logger.log("[Audio][录音]createFilePath=" + filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public VoiceRecordViewForChat(Context context) {
        super(context);
        initView(context, null);
    }

    public VoiceRecordViewForChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VoiceRecordViewForChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflates with this view as the root, so the layout's children are added directly under
        // it.
        inflate(context, LayoutRes.voice_record_for_chat, this);
        effectLayout = (FrameLayout) findViewById(ResourceIds.layout_record_effect);
        recordBtnLayout = (FrameLayout) findViewById(ResourceIds.layout_record_btn);
        recordBgLayout = (FrameLayout) findViewById(ResourceIds.layout_record_bg);
        chatBgLayout = (FrameLayout) findViewById(ResourceIds.layout_chat_bg);
        opLayout = (FrameLayout) findViewById(ResourceIds.layout_record_op);
        tipLayout = (LinearLayout) findViewById(ResourceIds.layout_record_tip);
        tipText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_record_tip);
        slideArrow = (ImageView) findViewById(ResourceIds.iv_slide_arrow);
        voiceBarView = (VoiceBarBgView) findViewById(ResourceIds.record_audio_view);

        // Female-only mode switches to dark backgrounds and white tip text.
        if (AppGlobal.isDarkMode()) {
            recordBgLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.voice_record_bg_frame_dark));
            chatBgLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_chat_input_dark_2));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }
        voiceBarView.applyColorScheme(AppGlobal.getThemeModeResolved());

        // Tells the button's ancestors not to intercept touches, so a horizontal drag stays with
        // the button.
        recordBtnLayout.getParent().requestDisallowInterceptTouchEvent(true);
        recordTip = ResourceUtils.getString(StringIds.tip_tap_and_hold_record_bio);
        recordBtnLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // If a previous tap's widened tip is still showing, it is narrowed at once so
                    // the new press starts from the small background.
                    if (releasePending) {
                        handler.removeCallbacksAndMessages(null);
                        animateBgWidth(false, 200);
                        releasePending = false;
                    }
                    // Returning false here means the listener does not receive the rest of this
                    // gesture.
                    if (!ensureLoggedIn()) return false;
                    pressStartTime = System.currentTimeMillis();
                    // Clears any pending tap-collapse runnable before scheduling the pressed-state
                    // runnable 50 ms later.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pressed visuals are skipped if a short-tap release within those
                            // 50 ms already set releasePending.
                            if (!releasePending) {
                                slideArrow.setVisibility(VISIBLE);
                                tipText.setText(ResourceUtils.getString(StringIds.tip_slide_to_cancel));
                                showPressedState();
                            }
                        }
                    }, 50);
                    // Raw screen coordinates are stored so drag deltas stay correct while the
                    // button itself moves through its margin.
                    touching = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    Logger.log("[Audio]MoveStart[" + downX + "," + downY + "]");
                    Logger.log("[Audio]ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Logger.log("[Audio]ACTION_UP/ACTION_CANCEL"  + " event.getAction()=" + event.getAction());
                    touching = false;
                    // A long press, or any press that started recording, ends the recording. A
                    // short tap only shows the tip and widens the background, then narrows it
                    // after 1000 ms unless a new press comes first.
                    if (isLongPress() || recording) {
                        onEndRecord(isCancelledByMove(v, event));
                    } else {
                        slideArrow.setVisibility(GONE);
                        if (!TextUtils.isEmpty(recordTip)) {
                            tipText.setText(recordTip);
                        }
                        animateBgWidth(true, 200);
                        releasePending = true;
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (releasePending) {
                                    animateBgWidth(false, 200);
                                    releasePending = false;
                                }
                            }
                        }, 1000);
                    }
                    // 背景恢复初始尺寸
                    FrameLayout.LayoutParams recordBtnLp = (LayoutParams) recordBtnLayout.getLayoutParams();
                    // Both branches return the button and the effect layout to their rest margins.
                    // These match the drag formula with zero drag: right 10dp and top 5dp for the
                    // effect layout.
                    recordBtnLp.rightMargin = 0;
                    recordBtnLayout.setLayoutParams(recordBtnLp);
                    FrameLayout.LayoutParams effectLp = (LayoutParams) effectLayout.getLayoutParams();
                    effectLp.rightMargin = DensityUtils.dp2px(context, 10);
                    effectLp.topMargin = DensityUtils.dp2px(context, 5);
                    effectLayout.setLayoutParams(effectLp);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touching = true;
                    final int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    float moveX = event.getRawX() - downX;
                    float moveY = event.getRawY() - downY;
                    Logger.log("[Audio]Move[" + moveX + "," + moveY + "]");
                    // Only leftward drags move the button, and only after maxWidth is known.
                    if (moveX < 0 && maxWidth > 0) {
                        // The button stops following within 70dp of the full width. For example,
                        // with maxWidth 1000px and 70dp = 210px, the margin follows drags shorter
                        // than 790px.
                        if (Math.abs(moveX) < maxWidth - DensityUtils.dp2px(context, 70)) {
                            // 背景拖动
                            FrameLayout.LayoutParams recordBtnLp = (LayoutParams) recordBtnLayout.getLayoutParams();
                            // moveX is negative here, so the right margin becomes the positive
                            // drag distance. The effect layout stays 10dp further right.
                            recordBtnLp.rightMargin = -(int) moveX;
                            recordBtnLayout.setLayoutParams(recordBtnLp);

                            FrameLayout.LayoutParams effectLp = (LayoutParams) effectLayout.getLayoutParams();
                            effectLp.rightMargin = recordBtnLp.rightMargin + DensityUtils.dp2px(context, 10);
                            effectLp.topMargin = DensityUtils.dp2px(context, 5);
                            effectLayout.setLayoutParams(effectLp);
                        }
                    }
                    Logger.log("[Audio]ACTION_MOVE");
                }
                // Every event is consumed so the button keeps receiving MOVE and UP after DOWN.
                return true;
            }
        });

        initRecorder();
    }

    /**
     * Cancels when the horizontal distance in either direction is at least half of maxWidth. For
     * example, with maxWidth 1000, a release 500px or more from the start cancels. Vertical
     * movement is ignored.
     */
    private boolean isCancelledByMove(View v, MotionEvent event) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        float moveX = event.getRawX() - downX;
        float moveY = event.getRawY() - downY;
        if (Math.abs(moveX) >= maxWidth / 2.0F) {
            // 拖动超过中线取消
            return true;
        }
        Logger.log("[Audio]Move移动x=" + Math.abs(moveX));
        return false;
    }

    /**
     * Stores the cancel flag, shows a toast when too little was recorded, and returns the bar to
     * NORMAL. It does not stop the recorder; onRecordStopped is reached only through the bar's
     * onStop or onComplete callbacks.
     */
    private void onEndRecord(boolean cancel) {
        this.cancelled = cancel;
        Logger.log("[Audio]onEndAudioRecord!!!!!!" + "cancel=" + cancel);
        if (!cancelled) {
            // Uses the progress at release time. For example, 0.05 * 15 = 0.75 seconds shows the
            // too-short toast.
            if (!isRecordLongEnough()) {
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.tip_record_time_too_short));
            } else {
                Logger.log("[Audio]onEndAudioRecord!!!!!!完成!!!");
            }
        }
        voiceBarView.setState(VoiceBarBgView.State.NORMAL);
    }

    private void showPressedState() {
        voiceBarView.setState(VoiceBarBgView.State.PRESSED);
    }

    private void finishRecordOnce(boolean canceled) {
        if (!finished) {
            finished = true;
            onRecordStopped(canceled);
        }
    }

    /**
     * Builds the path <appDir>/voice/record_voice_<millis>.mp3 once. Any exception here is only
     * printed, which can leave recorder null, and startRecord and onRecordStopped then return
     * early.
     */
    private void initRecorder() {
        try {
            String audioPath = FileUtils.getRootPath(AppApplication.getInstance())
                    + File.separator + "voice";
            File voiceDir = new File(audioPath);
            if (!voiceDir.exists()) {
                voiceDir.mkdirs();
            }
            String fileName = "record_voice_" + System.currentTimeMillis() + ".mp3";
            filePath = voiceDir.getAbsolutePath() + File.separator + fileName;
            createRecordFile();
            recorder = new Mp3Recorder();
            // Each volume value from the recorder is passed to setCurVol, which only logs it.
            recorder.setVolumeListener(new VolumeListener() {
                @Override
                public void onVolumeChanged(int mVolume) {
                    Logger.log("[Audio][录音]音量: -->" + mVolume);
                    setCurVol(mVolume);
                }
            });
            // Because the bar shares this handler, removeCallbacksAndMessages(null) in the touch
            // listener also clears anything the bar has queued on it.
            voiceBarView.setProgressHandler(handler);
            // The bar takes milliseconds: 15 seconds becomes 15000.
            voiceBarView.setProgressTime(maxRecordSeconds * 1000);
            voiceBarView.setOnRecordProgressListener(new VoiceBarBgView.RecordProgressListener() {
                @Override
                public void onProgress(float progressValue) {
                    Logger.log("[Audio][录音]时间进度:" + (progressValue * 100) + "%");
                    progress = progressValue;
                    onProgressChanged();
                }

                @Override
                public void onComplete() {
                    Logger.log("[Audio][录音]结束！！！！！");
                    // Passes the cancelled flag as it stands when the bar completes, then hides
                    // the effect panel and narrows the background.
                    finishRecordOnce(cancelled);
                    animatePanel(false);
                    animateBg(false);
                }

                @Override
                public void onStart() {
                    Logger.log("[Audio][录音]开始！！！！！");
                    // Stops audio playback so it does not overlap the new recording.
                    AudioPlayerManager.getInstance().stop();
                    startRecord();
                    animatePanel(true);
                    animateBg(true);
                }

                @Override
                public void onStop() {
                    Logger.log("[Audio][录音]停止！！！！！");
                    finishRecordOnce(cancelled);
                    animatePanel(false);
                    animateBg(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateBg(boolean expand) {
        animateBgWidth(expand, 200);
    }

    /**
     * Widens recordBgLayout from 80dp to maxWidth, or narrows it back, over the given duration.
     * bgExpanded makes repeated calls in the same direction do nothing.
     */
    private void animateBgWidth(boolean expand, int duration) {
        AppGlobal.checkSystemDarkMode(getContext());
        if (expand) {
            if (bgExpanded) return;
            bgExpanded = true;
            if (maxWidth <= 0) {
                maxWidth = opLayout.getWidth();
            }
            recordBgLayout.setVisibility(VISIBLE);
            ValueAnimator valueAnimator = new ValueAnimator();
            // maxWidth is read from opLayout on the first expand, so opLayout must be laid out by
            // then.
            valueAnimator.setIntValues(DensityUtils.dp2px(context, 80), maxWidth);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setEvaluator(null);
            ValueAnimator.AnimatorUpdateListener myUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    FrameLayout.LayoutParams bgLp = (LayoutParams) recordBgLayout.getLayoutParams();
                    bgLp.width = value;
                    bgLp.height = DensityUtils.dp2px(context, 80);
                    recordBgLayout.setLayoutParams(bgLp);
                    // Alpha is 2 * value / maxWidth. For example, with maxWidth 1000 and value
                    // 250, alpha is 0.5; it reaches 1 at half width.
                    float alpha = value * 2f / maxWidth;
                    if (tipLayout != null) {
                        tipLayout.setAlpha(alpha);
                    }
                    recordBgLayout.setAlpha(alpha);
                }
            };
            valueAnimator.setTarget(null);
            valueAnimator.addUpdateListener(myUpdateListener);
            valueAnimator.start();
        } else {
            if (!bgExpanded) return;
            bgExpanded = false;
            recordBgLayout.setVisibility(VISIBLE);
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues(maxWidth, DensityUtils.dp2px(context, 80));
            valueAnimator.setDuration(duration);
            valueAnimator.setEvaluator(null);
            ValueAnimator.AnimatorUpdateListener myUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    FrameLayout.LayoutParams bgLp = (LayoutParams) recordBgLayout.getLayoutParams();
                    bgLp.width = value;
                    bgLp.height = DensityUtils.dp2px(context, 80);
                    recordBgLayout.setLayoutParams(bgLp);
                    // While narrowing, alpha is value / maxWidth / 2. It starts at 0.5, and at
                    // 80dp = 240px with maxWidth 1000 it ends at 0.12.
                    float alpha = value * 1f / maxWidth / 2;
                    if (tipLayout != null) {
                        tipLayout.setAlpha(alpha);
                    }
                    recordBgLayout.setAlpha(alpha);
                }
            };
            valueAnimator.setTarget(null);
            valueAnimator.addUpdateListener(myUpdateListener);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden when the animation ends while still collapsed, or when
                    // it is cancelled, so no 80dp background stays on screen.
                    if (recordBgLayout != null && !bgExpanded) {
                        recordBgLayout.setVisibility(GONE);
                    }
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (recordBgLayout != null) {
                        recordBgLayout.setVisibility(GONE);
                    }
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.start();

        }
    }

    /**
     * Slides the effect layout 40dp vertically and fades it, both over 500 ms. panelShown stops
     * repeated calls in the same direction, and each call cancels the previous AnimatorSet and
     * starts a new one.
     */
    private void animatePanel(boolean isShow) {
        if (effectLayout == null) return;

        if (panelShown == isShow) return;
        panelShown = isShow;

        effectLayout.setVisibility(VISIBLE);
        int animDist = DensityUtils.dp2px(context, 40);
        ObjectAnimator translateAnimator, alphaAnimator;
        if (isShow) {
            translateAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", animDist, 0);
            translateAnimator.setInterpolator(new DecelerateInterpolator());
            translateAnimator.setDuration(500);
            alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 0f, 1f);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(500);
        } else {
            translateAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", 0, animDist);
            translateAnimator.setInterpolator(new DecelerateInterpolator());
            translateAnimator.setDuration(500);
            alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 1f, 0f);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(500);
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.start();
    }

    private void setCurVol(int mVolume) {
        Logger.log("[Audio]音量：" + mVolume);
    }

    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
    }

    private void onProgressChanged() {
    }

    /**
     * Does nothing without permission, without a recorder, while already recording, or without a
     * path. The flags are set only after recorder.start(filePath) returns, so if it throws, recording
     * stays false.
     */
    private void startRecord() {
        if (!ensureLoggedIn() || recorder == null || recording || TextUtils.isEmpty(filePath)) return;
        try {
            progress = 0;
            recorder.start(filePath);
            recording = true;
            finished = false;
            cancelled = false;
        } catch (Exception e) {
            finished = true;
            e.printStackTrace();
        }
    }

    /**
     * Stops the recorder and clears the flags. If more than one second was recorded, the file
     * exists and the recording was not cancelled, it posts a type-3 event with whole seconds and
     * the path. For example, 0.5 * 15 = 7.5 gives 7. A recording that is too short resets progress
     * to 0.
     */
    private void onRecordStopped(boolean canceled) {
        if (!ensureLoggedIn() || recorder == null) return;
        recording = false;
        // The cancel state was already passed in as canceled, so clearing the field does not
        // change this call's outcome.
        cancelled = false;
        recorder.stop();
        Logger.log(String.format("[Audio]录制完成共：" + (progress * maxRecordSeconds)  + "秒，保存在：%s", filePath));
        if (isRecordLongEnough()) {
            if (!TextUtils.isEmpty(filePath)) {
                if (FileUtils.fileExists(filePath)) {
                    Logger.log( "[Audio]声音文件：" + filePath);
                    Logger.log( "[Audio]isCancel：" + canceled);
                    if (!canceled) {
                        int length = (int) (progress * maxRecordSeconds);
                        MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                        event.setType(3);
                        event.setLength(length);
                        event.setLocalPath(filePath);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    Logger.log( "[Audio]声音文件不存在：" + filePath);
                }
            }
        } else {
            progress = 0;
        }
    }

    /**
     * Updates the seconds and the bar's milliseconds together, so progress times maxRecordSeconds
     * stays the elapsed time. For example, 60 sets the bar to 60000 ms.
     */
    public void setMaxRecordAudioTime(int maxRecordAudioTime) {
        this.maxRecordSeconds = maxRecordAudioTime;
        voiceBarView.setProgressTime(maxRecordAudioTime * 1000);
    }

    /**
     * This tip is shown after a short tap. A null or empty value leaves the current text
     * unchanged, because the release handler checks TextUtils.isEmpty.
     */
    public void setRecordTip(String recordTip) {
        this.recordTip = recordTip;
    }

    public interface VoiceRecordListener {
    }
}
