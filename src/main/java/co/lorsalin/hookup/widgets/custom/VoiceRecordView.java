/*
 * Implements a hold-to-record voice button. A touch listener on the button layout tracks press,
 * drag and release: a press held longer than 500 ms counts as a recording, a leftward drag slides
 * the button along the bar, and releasing after a sideways drag of at least half the bar width
 * cancels. Recording itself starts and stops from the progress callbacks of the VoiceBarBgView,
 * which receives this view's handler and time limit, while the recording, finishHandled and
 * cancelled flags keep each recording finished once. A short tap instead expands the bar with a
 * hint and collapses it after a second. A long enough, uncancelled recording is reported as a
 * MediaGetLocalSuccessEvent carrying the file path and whole seconds.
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

public class VoiceRecordView extends FrameLayout {

    private Context context;
    private FrameLayout effectLayout;
    private FrameLayout btnLayout;
    private FrameLayout bgLayout;
    private FrameLayout chatBgLayout;
    private FrameLayout opLayout;
    private LinearLayout tipLayout;

    private ImageView slideArrow;

    /**
     * Upper limit in seconds; multiplied by progress (0 to 1) to get elapsed seconds, and by 1000
     * to give audioView its duration in milliseconds.
     */
    public int maxRecordSeconds = 15;//录音时长

    private VoiceBarBgView audioView;
    private String recordTip;

    /**
     * Raised from the touch handling: onRecordStart 50 ms after an accepted press, and one of
     * cancel, too-short or finish when a long press is released, each only if a listener is set.
     */
    public interface VoiceRecordListener{
        void onRecordStart(VoiceRecordView view);
        void onRecordTooShort(VoiceRecordView view);
        void onRecordCancel(VoiceRecordView view);
        void onRecordFinish(VoiceRecordView view);
    }

    private VoiceRecordListener listener;

    /**
     * Shared by the delayed press and collapse runnables and handed to audioView as its progress
     * handler; its callback returns false, so messages still reach the Handler's own
     * handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Time of the last accepted ACTION_DOWN; zero until the first press, so isLongPress stays
     * false before then.
     */
    private long pressTime = 0;

    private AnimatorSet animatorSet;
    private FontSemiBoldTextView tipText;
    /**
     * Full width of the expanded bar in pixels, read from opLayout the first time the bar expands;
     * while it is zero, dragging in ACTION_MOVE has no effect.
     */
    private int barMaxWidth;

    private IAudioRecorder recorder;
    private String filePath;
    private boolean recording;
    /**
     * Fraction of the time limit recorded so far, as last reported by audioView.
     */
    private float progress;
    private boolean cancelled;
    /**
     * Set once a recording is finished so that onComplete and onStop cannot both run
     * finishRecording; cleared again in startRecording.
     */
    private boolean finishHandled;
    /**
     * True while the bar opened by a short tap waits for its one-second collapse.
     */
    private boolean pendingHide;
    /**
     * Current target state of the bar; animateBar ignores a request for the state it is already
     * in.
     */
    private boolean barShown;
    private boolean effectShown;
    private boolean touching;
    /**
     * Screen coordinates of the press, the origin for drag distance in ACTION_MOVE and
     * isSlideToCancel.
     */
    private float downRawX;
    private float downRawY;

    public VoiceRecordView(Context context) {
        super(context);
        initView(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * A press counts as long after more than 500 ms: down at t and up at t+400 is a tap, up at
     * t+600 ends a recording.
     */
    private boolean isLongPress(){
        return pressTime > 0 && System.currentTimeMillis() - pressTime > 500;
    }

    /**
     * Only checks the hosting BaseActivity for audio permission and asks for it if missing; the
     * context must be a BaseActivity or the cast throws.
     */
    private boolean ensureLoggedIn() {
        if (((BaseActivity) context).hasAudioPermission()) {
            return true;
        }
        ((BaseActivity) context).requestAudioPermission();
        return false;
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, LayoutRes.voice_record, this);
        effectLayout = findViewById(ResourceIds.layout_record_effect);
        btnLayout = findViewById(ResourceIds.layout_record_btn);
        bgLayout = findViewById(ResourceIds.layout_record_bg);
        chatBgLayout = findViewById(ResourceIds.layout_chat_bg);
        opLayout = findViewById(ResourceIds.layout_record_op);
        tipLayout = findViewById(ResourceIds.layout_record_tip);
        tipText = findViewById(ResourceIds.tv_record_tip);
        slideArrow = findViewById(ResourceIds.iv_slide_arrow);
        audioView = findViewById(ResourceIds.record_audio_view);
        // In female-only mode the dark backgrounds and white tip text replace the layout defaults.
        if(AppGlobal.isDarkMode()){
            bgLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.voice_record_bg_frame_dark));
            chatBgLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_chat_input_dark_2));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }
        audioView.applyColorScheme(AppGlobal.getThemeModeResolved());
        // Asks the button's parent not to intercept touches so horizontal drags keep reaching the
        // button listener.
        btnLayout.getParent().requestDisallowInterceptTouchEvent(true);
        recordTip = ResourceUtils.getString(StringIds.tip_tap_and_hold_record_bio);
        btnLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new press during a tap's pending collapse shrinks the bar at once and
                    // drops the scheduled hide.
                    if (pendingHide) {
                        handler.removeCallbacksAndMessages(null);
                        animateBar(false, 200);
                        pendingHide = false;
                    }
                    // Returning false without permission means this listener gets no further
                    // events for the gesture, so nothing is recorded.
                    if(!ensureLoggedIn()) {
                        return false;
                    }
                    pressTime = System.currentTimeMillis();
                    // Clears every pending runnable and message on the shared handler before
                    // scheduling the pressed state.
                    handler.removeCallbacksAndMessages(null);
                    // After 50 ms, unless a tap collapse is pending, switch to the slide-to-cancel
                    // hint and put audioView into its pressed state; recording begins in the
                    // progress listener's onStart, not here.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!pendingHide) {
                                slideArrow.setVisibility(View.VISIBLE);
                                tipText.setText(ResourceUtils.getString(StringIds.tip_slide_to_cancel));
                                showPressedState();
                                if (listener != null) {
                                    listener.onRecordStart(VoiceRecordView.this);
                                }
                            }
                        }
                    }, 50);
                    touching = true;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    Logger.log("[Audio]MoveStart[" + downRawX + "," + downRawY + "]");
                    Logger.log("[Audio]ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.log("[Audio]ACTION_UP/ACTION_CANCEL event.getAction()=" + event.getAction());
                    touching = false;
                    // A long press ends the recording, cancelled if the finger moved far enough
                    // sideways; a tap instead shows the record tip in an expanded bar.
                    if(isLongPress()){
                        onEndRecord(isSlideToCancel(view, event));
                    }else{
                        cancelled = true;
                        audioView.setState(VoiceBarBgView.State.NORMAL);
                        slideArrow.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(recordTip)){
                            tipText.setText(recordTip);
                        }
                        animateBar(true, 200);
                        pendingHide = true;
                        handler.removeCallbacksAndMessages(null);
                        // Collapses after 1000 ms unless a new press has already cleared
                        // pendingHide.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingHide) {
                                    animateBar(false, 200);
                                    pendingHide = false;
                                }
                            }
                        }, 1000);
                    }
                    // Whatever the outcome, the button and effect return to their resting margins:
                    // 0 on the right for the button, 10 dp right and 5 dp top for the effect.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnLayout.getLayoutParams();
                    params.rightMargin = 0;
                    btnLayout.setLayoutParams(params);
                    params = (FrameLayout.LayoutParams) effectLayout.getLayoutParams();
                    params.rightMargin = DensityUtils.dp2px(context, 10);
                    params.topMargin = DensityUtils.dp2px(context, 5);
                    effectLayout.setLayoutParams(params);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touching = true;
                    int[] screen = new int[2];
                    view.getLocationOnScreen(screen);
                    float dX = event.getRawX() - downRawX;
                    float dY = event.getRawY() - downRawY;
                    Logger.log("[Audio]Move[" + dX + "," + dY + "]");
                    // Follows only leftward drags, only once barMaxWidth is known, and stops 70 dp
                    // short of the bar width. Example: barMaxWidth 600 px and 70 dp = 210 px give
                    // a 390 px limit; dX = -100 moves the button 100 px left and the effect 100 px
                    // plus 10 dp.
                    if(dX < 0 && barMaxWidth > 0 && Math.abs(dX) < barMaxWidth - DensityUtils.dp2px(context, 70)){
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnLayout.getLayoutParams();
                        // The negative dX becomes a positive right margin, shifting the button
                        // left by the drag distance.
                        params.rightMargin = -(int)dX;
                        btnLayout.setLayoutParams(params);
                        params = (FrameLayout.LayoutParams) effectLayout.getLayoutParams();
                        params.rightMargin = -(int)dX + DensityUtils.dp2px(context, 10);
                        params.topMargin = DensityUtils.dp2px(context, 5);
                        effectLayout.setLayoutParams(params);
                    }
                    Logger.log("[Audio]ACTION_MOVE");
                }
                return true;
            }
        });
        setupRecorder();
    }

    private void onProgressUpdate(){

    }
    private void setCurVol(int vol){
        Logger.log("[Audio]音量：" + vol);
    }

    /**
     * 判断是否横向滑动到取消区域
     */
    private boolean isSlideToCancel(View btnView ,MotionEvent motionEvent){
        // Only the horizontal distance from the press point counts, in either direction; with
        // barMaxWidth 600 px a release 300 px or more away cancels.
        int[] screen = new int[2];
        btnView.getLocationOnScreen(screen);
        float dX = motionEvent.getRawX() - downRawX;
        motionEvent.getRawY();
        if(Math.abs(dX) >= barMaxWidth/2f){
            return true;
        }else{
            Logger.log("[Audio]Move移动x=" + Math.abs(dX));
            return false;
        }
    }

    /**
     * cancelled is stored in the field because the progress listener's onComplete and onStop pass
     * it to stopRecord; after the listener callback audioView goes back to NORMAL.
     */
    private void onEndRecord(boolean isCancel){
        //action_up
        cancelled = isCancel;
        Logger.log("[Audio]onEndAudioRecord!!!!!!cancel=" + isCancel);
        if(cancelled){
            if(listener != null) {
                listener.onRecordCancel(VoiceRecordView.this);
                Logger.log("[Audio]onEndAudioRecord!!!!!!取消!!!");
            }
        }else{
            // Uses progress as last reported: with a 15 s limit, progress 0.05 is 0.75 s and gets
            // the too-short toast.
            if(!isRecordLongEnough()){
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.tip_record_time_too_short));
                if(listener != null) {
                    listener.onRecordTooShort(VoiceRecordView.this);
                }
            }else{
                if(listener != null) {
                    listener.onRecordFinish(VoiceRecordView.this);
                }
                Logger.log("[Audio]onEndAudioRecord!!!!!!完成!!!");
            }
        }
        audioView.setState(VoiceBarBgView.State.NORMAL);
    }

    private void showPressedState() {
        audioView.setState(VoiceBarBgView.State.PRESSED);
    }

    /**
     * Only stops the effect animation; bar, flags and recording are left as they are.
     */
    public void reset() {
        cancelEffectAnimation();
    }

    /**
     * Removes listeners and jumps a running set to its end; the set is dropped only when it was
     * running, otherwise animateEffect reuses it.
     */
    public void cancelEffectAnimation() {
        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            if (animatorSet.isRunning()) {
                animatorSet.end();
                animatorSet = null;
            }
        }
    }

    /**
     * Also resets audioView's duration in milliseconds, e.g. 30 becomes 30000.
     */
    public void setMaxRecordAudioTime(int maxRecordAudioTime){
        this.maxRecordSeconds = maxRecordAudioTime;
        audioView.setProgressTime(maxRecordSeconds*1000);
    }

    /**
     * Shown after a short tap; an empty value keeps whatever tip text is already displayed.
     */
    public void setRecordTip(String recordTip){
        this.recordTip = recordTip;
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    /**
     * True when elapsed seconds exceed 1: with a 15 s limit, progress must pass 1/15, about 0.067.
     */
    private boolean isRecordLongEnough() {
        return progress * maxRecordSeconds > 1f;
    }

    /**
     * Both onComplete and onStop route here, so finishHandled lets only the first one finish the
     * recording.
     */
    private void stopRecord(boolean isCancel) {
        if (!finishHandled) {
            finishHandled = true;
            finishRecording(isCancel);
        }
    }

    /**
     * Builds the output path once per view, in a voice folder under the app data directory with a
     * name stamped by the construction time, so every recording of this view uses that same path.
     */
    private void setupRecorder() {
        try {
            String recordPath = FileUtils.getRootPath(AppApplication.getInstance()) + File.separator + "voice";
            File file = new File(recordPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String recordDir = file.getAbsolutePath();
            String recordFileName = "record_" + "voice" + "_" + System.currentTimeMillis() + ".mp3";
            filePath = recordDir + File.separator + recordFileName;
            // Creates the empty file up front; an existing file is left as is.
            ensureFileExists();
            recorder = new Mp3Recorder();
            recorder.setVolumeListener(new VolumeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    Logger.log("[Audio][录音]音量: -->" + volume);
                    setCurVol(volume);
                }
            });
            // audioView drives timing: it gets this handler and the limit in milliseconds and
            // reports back through the listener below, which is where recording starts and stops.
            audioView.setProgressHandler(handler);
            audioView.setProgressTime(maxRecordSeconds*1000);
            audioView.setOnRecordProgressListener(new VoiceBarBgView.RecordProgressListener() {
                @Override
                public void onProgress(float progress) {
                    Logger.log("[Audio][录音]时间进度:" + progress * 100 + "%");
                    // Kept for isRecordLongEnough and for the length sent by finishRecording.
                    VoiceRecordView.this.progress = progress;
                    onProgressUpdate();
                }
                @Override
                public void onComplete() {
                    Logger.log("[Audio][录音]结束！！！！！");
                    //停止录音
                    stopRecord(cancelled);
                    animateEffect(false);
                    setBarVisible(false);
                }
                @Override
                public void onStart() {
                    Logger.log("[Audio][录音]开始！！！！！");
                    // Any playback is stopped before recording starts, then the effect and bar are
                    // shown.
                    AudioPlayerManager.getInstance().stop();
                    startRecording();
                    if (!recording) {
                        audioView.setState(VoiceBarBgView.State.NORMAL);
                        return;
                    }
                    animateEffect(true);
                    setBarVisible(true);
                }
                @Override
                public void onStop() {
                    Logger.log("[Audio][录音]停止！！！！！");
                    //停止录音
                    stopRecord(cancelled);
                    animateEffect(false);
                    setBarVisible(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBarVisible(boolean b) {
        animateBar(b, 200);
    }

    /**
     * Resizes bgLayout between 80 dp and barMaxWidth; barShown makes a repeated request in the
     * same direction a no-op.
     */
    private void animateBar(boolean b, int duration) {
        AppGlobal.getScreenW();
        if (b) {
            if (barShown) {
                return;
            }
            barShown = true;
            // Read lazily because opLayout has no width until it has been laid out.
            if (barMaxWidth <= 0) {
                barMaxWidth = opLayout.getWidth();
            }
            bgLayout.setVisibility(View.VISIBLE);
            ValueAnimator widthAnimator = new ValueAnimator();
            widthAnimator.setIntValues(DensityUtils.dp2px(context, 80), barMaxWidth);
            widthAnimator.setDuration(duration);
            widthAnimator.setInterpolator(new DecelerateInterpolator());
            widthAnimator.setEvaluator(null);
            ValueAnimator.AnimatorUpdateListener barShowListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                    layoutParams.width = value;
                    layoutParams.height = DensityUtils.dp2px(context, 80);
                    bgLayout.setLayoutParams(layoutParams);
                    // Example: barMaxWidth 600 px and 80 dp = 240 px, so alpha starts at 0.8 and
                    // reaches 1 once the width hits 300 px.
                    float alpha = value * 2f/barMaxWidth;
                    if(tipLayout != null){
                        tipLayout.setAlpha(alpha);
                    }
                    bgLayout.setAlpha(alpha);
                }
            };
            widthAnimator.setTarget(null);
            widthAnimator.addUpdateListener(barShowListener);
            widthAnimator.start();
        } else {
            if (!barShown) {
                return;
            }
            barShown = false;
            // Made visible first so the shrinking width is drawn before the end listener hides it.
            bgLayout.setVisibility(View.VISIBLE);
            ValueAnimator widthAnimator = new ValueAnimator();
            widthAnimator.setIntValues(barMaxWidth, DensityUtils.dp2px(context, 80));
            widthAnimator.setDuration(duration);
            widthAnimator.setEvaluator(null);
            ValueAnimator.AnimatorUpdateListener barHideListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                    layoutParams.width = value;
                    layoutParams.height = DensityUtils.dp2px(context, 80);
                    bgLayout.setLayoutParams(layoutParams);
                    // Fades from 0.5 at full width down to 0.2 at 240 px in the example above.
                    float alpha = value * 1f/barMaxWidth/2f;
                    if(tipLayout != null){
                        tipLayout.setAlpha(alpha);
                    }
                    bgLayout.setAlpha(alpha);
                }
            };
            widthAnimator.setTarget(null);
            widthAnimator.addUpdateListener(barHideListener);
            widthAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if(bgLayout != null){
                        bgLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if(bgLayout != null){
                        bgLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            widthAnimator.start();
        }
    }
    /**
     * Slides effectLayout up 40 dp while fading in for show and the reverse for hide, both over
     * 500 ms; effectShown makes a repeated request a no-op.
     */
    private void animateEffect(final boolean b) {
        if(effectLayout == null){
            return;
        }
        if(effectShown == b){
            return;
        }
        effectShown = b;
        effectLayout.setVisibility(View.VISIBLE);
        int dy = DensityUtils.dp2px(context, 40);
        ObjectAnimator translateAnimator = null;
        ObjectAnimator alphaAnimator = null;
        final boolean show = b;
        if (show) {
            translateAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", dy, 0);
            translateAnimator.setInterpolator(new DecelerateInterpolator());
            translateAnimator.setDuration(500);
            alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 0, 1);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(500);
            cancelEffectAnimation();
            animatorSet = new AnimatorSet();
        } else {
            translateAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", 0, dy);
            translateAnimator.setInterpolator(new DecelerateInterpolator());
            translateAnimator.setDuration(500);
            alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 1, 0);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(500);
            cancelEffectAnimation();
            animatorSet = new AnimatorSet();
        }
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.start();
    }
    /**
     * Does nothing if the file exists; a creation failure is only printed.
     */
    private void ensureFileExists() {
        File file = new File(filePath);
        if (file.exists()) return;
        try {
            file.createNewFile();
            Logger.log("[Audio][录音]createFilePath=" + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs permission, a recorder, no recording in progress and a path; the finish and cancel
     * flags are reset only if recorder.a returns without throwing, though progress is zeroed
     * before it.
     */
    private void startRecording() {
        if(!ensureLoggedIn() || recorder == null || recording || TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            progress = 0f;
            recorder.start(filePath);
            recording = true;
            finishHandled = false;
            cancelled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isCancel is the value captured by the caller, so clearing the cancelled field here does not
     * change this run.
     */
    private void finishRecording(boolean isCancel) {
        if(!ensureLoggedIn() || recorder == null || !recording) {
            return;
        }
        recording = false;
        cancelled = false;
        recorder.stop();
        Logger.log(String.format("[Audio]录制完成共：" + (progress * maxRecordSeconds) + "秒，保存在：%s", filePath));
        // Only a long enough recording whose file exists and that was not cancelled produces an
        // event.
        if (isRecordLongEnough()) {
            if (!TextUtils.isEmpty(filePath)) {
                if(FileUtils.fileExists(filePath)){
                    Logger.log("[Audio]声音文件：" + filePath);
                    Logger.log("[Audio]isCancel：" + isCancel);
                    if (!isCancel) {// 取消时不发送录音事件
                        // Truncated to whole seconds: progress 0.1 with a 15 s limit is 1.5 s,
                        // sent as 1.
                        int length = (int) (progress * maxRecordSeconds);
                        MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                        event.setType(3);
                        event.setLength(length);
                        event.setLocalPath(filePath);
                        EventBus.getDefault().post(event);
                    }
                }else{
                    Logger.log("[Audio]声音文件不存在：" + filePath);
                }
            }
        }else{
            // A too-short recording leaves progress at zero for the next one.
            progress = 0;
        }
    }
}
