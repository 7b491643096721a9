/*
 * Turns press-and-hold on the ready panel into a voice recording written to one mp3 path under the
 * app cache. A touch-down passes the audio-permission check, stamps the start time and, 50 ms
 * later, starts the recorder, the microphone animation and a 100 ms tick that drives the time
 * label and the countdown progress bar. Release or cancel goes through finishRecord and then
 * stopRecordingOnce, which reaches stopRecorder at most once per started recording. When the
 * recording was not cancelled, lasted more than one counted second and the file exists,
 * stopRecorder builds a MediaGetLocalSuccessEvent with its length and path and passes it to EventBus.getDefault().post.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import org.greenrobot.eventbus.EventBus;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.progress.SemiCircleProgressBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ibbhub.mp3recorderlib.IAudioRecorder;
import com.ibbhub.mp3recorderlib.Mp3Recorder;

import app.res.LayoutRes;
import app.res.RawRes;
import app.res.ResourceIds;
import app.res.StringIds;

import audio.VolumeListener;

import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

/**
 * Requires its Context to be a BaseActivity, since the permission checks cast it, and any other
 * context throws ClassCastException on the first touch.
 */
public class VoiceRecordViewForChat2 extends FrameLayout {

    /**
     * True from a release shorter than 500 ms until the 1000 ms runnable or the next touch-down
     * clears it; the delayed start in the down handler checks it.
     */
    private boolean isStopPending;
    private RelativeLayout layout_record_start;
    private RelativeLayout layout_record_ready;
    private FrameLayout layout_wave;
    private FrameLayout layout_record_bg;
    private ImageView iv_audio_play_effect;
    private FontMediueTextView tv_record_time;
    private ImageView iv_record_del;
    private AnimatedSemicircleView voice_record_anim;
    private SemiCircleProgressBar progress_circle;
    /**
     * Makes stop idempotent: set by stopRecordingOnce, cleared only by beginRecorder, so the timer
     * reaching the limit and the later release cannot stop twice.
     */
    private boolean isStopped;
    private Context context;

    private boolean isRecording; // 是否正在录制
    private boolean isRecordCancelled; // 是否录制被取消
    private boolean isTouching; // 跟踪触摸事件
    private IAudioRecorder recorder; // 录音对象
    private String audioFilePath; // 保存音频文件路径
    private boolean isCancelled;
    private ImageView iv_microphone;
    private float touchRawX, touchRawY;
    /**
     * Counted time, not wall time: the first tick comes 1000 ms after start, so it trails the real
     * hold by about a second.
     */
    private float elapsedSeconds = 0;
    /**
     * elapsedSeconds over maxRecordSeconds, clamped to 1; isRecordLongEnough, the event length and
     * the progress bar all read it.
     */
    private float recordFraction;
    public int maxRecordSeconds = 60;
    private Handler timerHandler; // 定时器
    private Runnable timerTask; // 定时器任务

    /**
     * Carries only the delayed start and the delayed stop-pending reset; each touch clears it
     * first, so at most one of them waits at a time.
     */
    private Handler uiHandler = new Handler(msg -> false);

    /**
     * The task re-posts itself every 100 ms until the limit, then stops the recording as finished
     * rather than cancelled.
     */
    private void initTimerTask() {
        timerHandler = new Handler();
        timerTask = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds += 0.1f;

                // With maxRecordSeconds 60 and 15 counted seconds this gives 0.25; with 0 the
                // float division yields Infinity, the clamp makes it 1 and the first tick stops.
                recordFraction = elapsedSeconds * 1.0f / maxRecordSeconds;
                if (recordFraction > 1) {
                    recordFraction = 1;
                }
                updateTimeText(); // 更新时间显示
                updateProgressBar();
                // Adding 0.1f a tick builds up float error, so the last tick may land just under
                // or over the whole number.
                if (elapsedSeconds < maxRecordSeconds) {
                    timerHandler.postDelayed(this, 100); // 继续更新
                } else {
                    isCancelled = false;
                    isRecordCancelled = false;
                    stopRecording(); // 停止录音
                }
            }
        };
    }

    /**
     * The too-short toast reads recordFraction before stopRecording resets it to 0, so the order
     * of these two steps matters.
     */
    private void finishRecord(boolean cancel) {
        voice_record_anim.setVisibility(INVISIBLE);
        iv_microphone.setVisibility(GONE);
        isCancelled = cancel;
        Logger.log("[Audio]onEndAudioRecord!!!!!!cancel=" + cancel);
        if (!isCancelled && !isStopped) {
            if (!isRecordLongEnough()) {
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.tip_record_time_too_short));
            } else {
                Logger.log("[Audio]onEndAudioRecord!!!!!!完成!!!");
            }
        }

        // isCancelled was just set to cancel, so stopRecording hands this call's flag on to
        // stopRecorder.
        stopRecording();
    }

    private long recordStartTime = 0;
    /**
     * Stays true for any touch 500 ms after the last stamped down, since recordStartTime is never
     * reset to 0.
     */
    private boolean isHoldLongEnough() {
        return recordStartTime > 0 && System.currentTimeMillis() - recordStartTime > 500;
    }

    public void setVoiceRecord2Listener(VoiceRecordListener listener) {

    }

    /**
     * When the permission is missing it asks for it and returns false, so the caller drops the
     * current gesture; the user has to press again after granting.
     */
    private boolean checkRecordPermission() {
        if (!((BaseActivity) context).hasAudioPermission()) {
            ((BaseActivity) context).requestAudioPermission();
            return false;
        }
        return true;
    }

    /**
     * True once more than one counted second has passed, which, with the one-second first delay,
     * means a hold of roughly two seconds.
     */
    private boolean isRecordLongEnough() {
        return recordFraction * maxRecordSeconds > 1;
    }

    /**
     * A failed createNewFile is only printed; initRecorder still keeps the path.
     */
    private void createRecordFile() {
        File file = new File(audioFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                Logger.log("[Audio][录音]createFilePath=" + audioFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lifts the microphone 10 dp and scales it to 1.3 over 200 ms; the animators give explicit
     * start values, so each start plays from rest.
     */
    private void playIconAnimation() {
        int translationY = DensityUtils.dp2px(AppApplication.getInstance(), 10f);

        // Create a set of animators
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(iv_microphone, "translationY", 0f, -translationY);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_microphone, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_microphone, "scaleY", 1f, 1.3f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void startRecording() {
        Logger.log("[Audio][录音]开始！！！！！");
        // Stops any audio playback first so the player and the recorder do not share the audio at
        // once.
        AudioPlayerManager.getInstance().stop();
        beginRecorder();
    }

    private void stopRecording() {
        Logger.log("[Audio][录音]停止！！！！！");
        stopRecordingOnce(isCancelled);
    }

    /**
     * Runs from the 50 ms delayed post, so a release inside those 50 ms clears the post and
     * nothing starts.
     */
    private void showRecordingState() {
        startRecording();
        if (!isRecording) {
            setStartVisible(false);
            return;
        }
        voice_record_anim.setVisibility(VISIBLE);
        voice_record_anim.startAnimation();
        iv_microphone.setScaleX(1f);
        iv_microphone.setScaleY(1f);
        iv_microphone.setVisibility(VISIBLE);
        playIconAnimation();
    }

    /**
     * stopRecorder runs only for the first stop after each beginRecorder.
     */
    private void stopRecordingOnce(boolean cancel) {
        if (!isStopped) {
            isStopped = true;
            stopRecorder(cancel);
        }
    }

    /**
     * Runs once per view, so every recording reuses this same timestamped path.
     */
    private void initRecorder() {
        try {
            String path = FileUtils.getRootPath(AppApplication.getInstance()) + File.separator + "voice";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            String backgroundDir = file.getAbsolutePath();
            String filename = "record_voice_"
                    + System.currentTimeMillis()
                    + ".mp3";
            // For example <cacheRoot>/voice/record_voice_<millis>.mp3; the directory is made first
            // so the file can be created.
            audioFilePath = backgroundDir + File.separator + filename;
            createRecordFile();
            recorder = new Mp3Recorder();
            // The listener passed to recorder.setVolumeListener forwards each value to setCurVol, which toggles
            // the wave layout.
            recorder.setVolumeListener(new VolumeListener() {
                @Override
                public void onVolumeChanged(int splValue) {
                    Logger.log("[Audio][录音]音量: -->" + splValue);
                    setCurVol(splValue);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes effect from the next tick, since the tick reads maxRecordSeconds each time.
     */
    public void setMaxRecordAudioTime(int maxRecordAudioTime) {
        maxRecordSeconds = maxRecordAudioTime;
    }

    public VoiceRecordViewForChat2(Context context) {
        super(context);
        initView(context, null);
    }

    public VoiceRecordViewForChat2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VoiceRecordViewForChat2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Looks up the child views from the inflated layout, wires the touch handling, then builds the
     * timer before the recorder.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, LayoutRes.voice_record_for_chat_2, this);
        layout_record_start = (RelativeLayout) findViewById(ResourceIds.layout_record_start);
        layout_record_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layout_record_ready = (RelativeLayout) findViewById(ResourceIds.layout_record_ready);
        layout_wave = findViewById(ResourceIds.layout_wave);
        layout_record_bg = findViewById(ResourceIds.layout_record_bg);
        tv_record_time = findViewById(ResourceIds.tv_record_time);
        iv_record_del = findViewById(ResourceIds.iv_record_del);
        voice_record_anim = findViewById(ResourceIds.voice_record_2_view_anim);
        iv_microphone = findViewById(ResourceIds.iv_microphone);
        iv_audio_play_effect = findViewById(ResourceIds.iv_audio_play_effect);
        // The raw animation loads with no disk or memory cache, so each new view loads it again.
        Glide.with(context).load(RawRes.audio_play_effect).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_audio_play_effect);
        progress_circle = findViewById(ResourceIds.progress_circle);
        layout_record_ready.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false when permission is missing means the rest of this gesture does
                // not reach this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new press during the stop-pending window cancels its reset runnable and
                    // clears the flag, so the delayed start below is not blocked.
                    if (isStopPending) {
                        uiHandler.removeCallbacksAndMessages(null);
                        animateRecordPanel(false, 200);
                        isStopPending = false;
                    }

                    iv_record_del.setVisibility(View.GONE);
                    if (!checkRecordPermission()) {
                        return false;
                    }
                    recordStartTime = System.currentTimeMillis();

                    // Clear any pending operations in the UI handler
                    uiHandler.removeCallbacksAndMessages(null);

                    // Post the runnable with a delay of 50ms
                    uiHandler.postDelayed(() -> {
                        // Guards against a release that set the stop-pending flag before this post
                        // ran.
                        if (!isStopPending) { // Ensure the operation is not stopped
                            showRecordingState();
                        }
                    }, 50);

                    // Set touch state
                    isTouching = true;
                    isRecordCancelled = false;

                    // Store the raw touch coordinates
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();

                    Logger.log("[Audio]MoveStart[" + touchRawX + "," + touchRawY + "]");
                    setStartVisible(true);
                    Logger.log("[Audio]ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.log("[Audio]ACTION_UP/ACTION_CANCEL event.getAction()="+event.getAction());
                    isTouching = false;
                    iv_record_del.setVisibility(View.GONE);
                    boolean slideToCancel = isRecordCancelled;
                    // Only a hold of more than 500 ms ends normally, with the slide-cancel flag;
                    // shorter presses always cancel.
                    if (isHoldLongEnough()) {
                        finishRecord(isRecordCancelled);
                    } else {
                        animateRecordPanel(true, 200);
                        isStopPending = true;
                        // Clears a still-waiting delayed start before posting the one-second reset
                        // of isStopPending.
                        uiHandler.removeCallbacksAndMessages(null);
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isStopPending) {
                                    animateRecordPanel(false, 200);
                                    isStopPending = false;
                                }
                            }
                        }, 1000);
                        // A short tap always cancels, so no event is sent even if recording had
                        // started.
                        finishRecord(true);
                    }
                    setStartVisible(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isTouching = true; // 设定触摸状态
                    // A finger slid off the panel cancels the recording on release; the delete icon
                    // shows while it is off.
                    isRecordCancelled = event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth() || event.getY() > v.getHeight();
                    iv_record_del.setVisibility(isRecordCancelled ? View.VISIBLE : View.GONE);
                }
                return true;
            }
        });
        initTimerTask();
        initRecorder();
    }

    private void animateRecordPanel(boolean show, int duration) {

    }

    private void setStartVisible(boolean b) {
       if (b) {
           layout_record_start.setVisibility(VISIBLE);
       } else {
           layout_record_start.setVisibility(GONE);
       }
    }

    /**
     * Does nothing without permission, without a recorder, while already recording, or with no
     * path; it resets the counters only after recorder.a returns.
     */
    private void beginRecorder() {
        if (!checkRecordPermission()) {
            return;
        }
        if (recorder != null && !isRecording) {
            if (audioFilePath == null || TextUtils.isEmpty(audioFilePath)) {
                return;
            }
            try {
                recordFraction = 0;
                recorder.start(audioFilePath);
                isRecording = true;
                isStopped = false;
                isCancelled = false;
                elapsedSeconds = 0; // 重置秒数
                updateTimeText(); // 更新时间显示
                timerHandler.removeCallbacksAndMessages(null); // 清除之前的定时器
                // The first tick comes after one second, later ones every 100 ms.
                timerHandler.postDelayed(timerTask, 1000); // 开始定时
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Permission is checked again here; without it the counters and timer stay untouched.
     */
    private void stopRecorder(boolean cancel) {
        if (!checkRecordPermission()) {
            return;
        }
        if (recorder != null) {
            isRecording = false;
            // isCancelled is cleared before the checks, which use the cancel argument instead.
            isCancelled = false;
            recorder.stop();
            Logger.log(String.format("[Audio]录制完成共：" + (recordFraction * maxRecordSeconds) + "秒，保存在：%s", audioFilePath));
            if (isRecordLongEnough()) {
                if (!TextUtils.isEmpty(audioFilePath)) {
                    if (FileUtils.fileExists(audioFilePath)) {
                        Logger.log("[Audio]声音文件：" + audioFilePath);
                        Logger.log("[Audio]isCancel：" + cancel);
                        if (!cancel) {
                            // Truncated to whole seconds: 0.5 of 60 gives 30, and 2.95 counted
                            // seconds gives 2.
                            int audioTime = (int) (recordFraction * maxRecordSeconds);
                            MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                            event.setType(3);
                            event.setLength(audioTime);
                            event.setLocalPath(audioFilePath);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        Logger.log("[Audio]声音文件不存在：" + audioFilePath);
                    }
                }
            } else {
                recordFraction = 0;
                elapsedSeconds = 0; // 重置秒数
            }
        }
        // Runs whether or not a recorder exists, so the label and bar always return to zero and a
        // full bar.
        timerHandler.removeCallbacksAndMessages(null); // 清除之前的定时器
        recordFraction = 0;
        elapsedSeconds = 0; // 重置秒数
        updateTimeText(); // 更新时间显示
        updateProgressBar();
    }

    private void updateProgressBar() {
        if (progress_circle != null) {
            // Counts down: 0.25 shows 75, a finished or reset recording shows 100.
            progress_circle.setProgress((1 - recordFraction) * 100);
        }
    }

    private void updateTimeText() {
        tv_record_time.setVisibility(View.VISIBLE);
        // Truncates to whole seconds, so 59.9 shows as 59.
        tv_record_time.setText(TimeUtils.formatMinutesSeconds((int)elapsedSeconds));

    }

    private void setCurVol(int splValue) {
        Logger.log("[Audio]音量：" + splValue);
        // Only levels above 10 show the wave; 10 or less hides it.
        if (splValue > 10) {
            layout_wave.setVisibility(VISIBLE);
        } else {
            layout_wave.setVisibility(GONE);
        }
    }

    public interface VoiceRecordListener {

    }

}
