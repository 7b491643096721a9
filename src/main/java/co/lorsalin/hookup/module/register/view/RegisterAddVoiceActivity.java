/*
 * Records a voice clip of up to 15 seconds, then lets it be played back, uploaded, or handed to
 * the previous screen. init builds the MP3 path in the cache "temp" directory and sets up the
 * recorder, reads the edit-profile flag, and attaches a listener to the shared AudioPlayerManager.
 * The RecordAudioView widget drives recording through its onStart, onProgress and onComplete or
 * onStop callbacks. A finished take of 3 seconds or less resets the screen. A longer one is posted
 * as a MediaGetLocalSuccessEvent with its local path and whole-second length. The upload and
 * user-info callbacks post MediaUploadEvent, VoiceUpdateEvent or RegisterPhotoOrVoiceFinishEvent
 * over EventBus and close the page.
 */
package co.lorsalin.hookup.module.register.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.event.VoiceUpdateEvent;
import co.lorsalin.hookup.entity.request.UploadFileRequest;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.button.record.RecordAudioView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import com.ibbhub.mp3recorderlib.IAudioRecorder;
import com.ibbhub.mp3recorderlib.Mp3Recorder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;
import app.presenter2.UploadFileContract;
import app.presenter2.UploadFilePresenter;

import app.presenter.callback.UploadFileCallback;
import app.presenter.callback.UserInfoCallback;

import app.util.FileUtils;
import app.util.Logger;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.ResourceUtils;

import audio.VolumeListener;
import theme.ThemeUtils;
import audio.AudioListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：录制语音页面
 */

public class RegisterAddVoiceActivity extends BaseActivity implements View.OnClickListener, UploadFileCallback, UserInfoCallback {

    FontMuse500TextView recordTimeText;
    ImageView playButton;
    FontMuse500TextView durationText;
    RelativeLayout playLayout;
    RelativeLayout recordLayout;
    RelativeLayout rootLayout;
    TopBar topBar;
    SeekBar seekBar;
    FontMuse500TextView tipText;
    FontMuse500TextView tipTapHoldText;
    FontMuse700TextView subTitleText;
    RelativeLayout bottomTipLayout;
    RecordAudioView recordAudioView;

    private Handler progressHandler;
    /**
     * 进度条显示已经显示的录制时长
     */
    private float recordProgress;
    /**
     * 语音文件最大时长
     */
    private int maxDuration;
    /**
     * Set after a successful start and cleared in completeRecording. While it is true,
     * startRecording refuses to begin a second take on the same file.
     */
    private boolean recording;
    /**
     * 录制完成标志
     */
    private boolean recordFinished;
    /**
     * 语音音频的本地存储路径
     */
    private String filePath;

    /**
     * 录制语音类
     */
    private IAudioRecorder recorder;
    /**
     * 是否是编辑个人信息
     */
    private boolean fromEditProfile;

    /**
     * 语音是否正在播放中
     */
    private boolean isPlayingAudio;
    /**
     * 语音路径
     */
    private String audioPath;
    private AudioBean audioBean;
    private AudioListener audioListener;
    private UploadFileContract uploadPresenter;
    private UpdateUserInfoContract voicePresenter;
    /**
     * Assigned only from the upload response in onUploadFileSucceeded, and later read by
     * onUserInfoLoaded. It stays null until an upload succeeds.
     */
    private String voiceUrl;
    private boolean played;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_add_voice;
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 104 is the audio-only request and 105 the storage-plus-audio request. Either grant
        // creates the empty output file that initRecorder skipped while permission was missing.
        switch (requestCode) {
            case 104:
                Logger.log("[Permissions] 已获取RC_RECORD_AUDIO_PERM");
                //权限全部申请成功
                createFileIfMissing();
                break;
            case 105:
                Logger.log("[Permissions] 已获取RC_STORAGE_AND_RECORD_AUDIO_PERM");
                //权限全部申请成功
                createFileIfMissing();
                break;
        }
    }

    private void createFileIfMissing() {
        // An existing file is left as is. An IOException is printed and otherwise ignored.
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denying 104 shows a rationale toast, while 105 only logs. In both cases a permanent
        // denial then opens the settings dialog below.
        switch (requestCode) {
            case 104:
                Logger.log("[Permissions] 已拒绝RC_RECORD_AUDIO_PERM");
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.rationale_record_audio_rejected));
                break;
            case 105:
                Logger.log("[Permissions] 已拒绝RC_STORAGE_AND_RECORD_AUDIO_PERM");

                break;
        }
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("")
                    .setThemeResId(StyleRes.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    @Override
    public void initViews() {
        recordTimeText = (FontMuse500TextView) findViewById(ResourceIds.tv_record_time);
        tipText = (FontMuse500TextView) findViewById(ResourceIds.tv_tip);
        tipTapHoldText = (FontMuse500TextView) findViewById(ResourceIds.tv_tip_tap_and_hold);
        subTitleText = (FontMuse700TextView) findViewById(ResourceIds.tv_sub_title);
        bottomTipLayout = (RelativeLayout) findViewById(ResourceIds.layout_bottom_tip);
        recordAudioView = (RecordAudioView) findViewById(ResourceIds.record_audio_view);
        playButton = (ImageView) findViewById(ResourceIds.iv_play);
        playLayout = (RelativeLayout) findViewById(ResourceIds.layout_play);
        seekBar = (SeekBar) findViewById(ResourceIds.seek_bar_voice);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        durationText = (FontMuse500TextView) findViewById(ResourceIds.tv_audio_duration);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        recordLayout = (RelativeLayout) findViewById(ResourceIds.layout_record);
        playButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        uploadPresenter = new UploadFilePresenter(this);
        voicePresenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    public void init() {
        // Order matters: initRecorder sets filePath, and initAudioPlayer copies it into audioPath
        // and the AudioBean. Swapping the two calls would leave playback pointing at a null path.
        initRecorder();
        readIntentExtras();
        initAudioPlayer();
    }

    /**
     * 读取传过来的参数信息
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to false, which selects the registration flow in onUserInfoLoaded.
            fromEditProfile = bundle.getBoolean("from_edit_profile", false);
        }
    }

    /**
     * 初始化语音录制器
     */
    private void initRecorder() {
        topBar.setTopBarListener(this);
        topBar.hideRight();
        // The callback handles no messages and returns false. The handler exists only to be passed
        // to RecordAudioView below.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                return false;
            }
        });
        File cacheDir = FileUtils.getDir(AppApplication.getInstance(), "temp");
        // The millisecond timestamp gives each activity instance a fresh name such as
        // record_voice_<millis>.mp3, instead of reusing an earlier take's file.
        filePath = cacheDir.getAbsolutePath() + File.separator + "record_voice_" + System.currentTimeMillis() + ".mp3";

        // Without permission this only starts the request. The file is then created in
        // onPermissionsGranted.
        if (ensureRecordPermission()) {
            createFileIfMissing();
        }

        recorder = new Mp3Recorder();
        recorder.setVolumeListener(new VolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                Log.d("app_tag", "[录音]音量: -->" + volume);
            }
        });
        recordAudioView.setProgressHandler(progressHandler);
        // 15000 ms is the same 15-second window that the 15.0F factor throughout this class uses
        // to turn progress back into seconds.
        recordAudioView.setProgressTime(15 * 1000);
        recordAudioView.setOnRecordProgressListener(new RecordAudioView.RecordProgressListener() {
            @Override
            public void onProgress(float progress) {
                Logger.log("[录音]时间进度:" + progress * 100 + "%");
                // Stored before the countdown is refreshed, because updateRecordTimeText reads
                // this field.
                recordProgress = progress;
                updateRecordTimeText();
            }

            @Override
            public void onComplete() {
                Logger.log("[录音]结束！！！！！");
                stopRecording();
            }

            @Override
            public void onStart() {
                Logger.log("[录音]开始！！！！！");
                startRecording();
            }

            @Override
            public void onStop() {
                Logger.log("[录音]停止！！！！！");
                stopRecording();
            }
        });

        // The seek bar only displays the playback position; the user cannot drag it.
        seekBar.setEnabled(false);
        resetProgressBar();
    }

    /**
     * 播放或暂停音频
     */
    private void togglePlayback() {
        // Plays only when not already playing and a bean exists. Every other case falls to the
        // pause branch, including a null audioBean.
        if (!isPlayingAudio && audioBean != null) {
            isPlayingAudio = true;
            AudioBean newBean = AudioPlayerManager.getInstance().getBeanCopy();
            if (newBean != null) {
                String tempPath = newBean.getUrl();
                // If the manager's current bean is this same file and it is paused, playback
                // resumes where it stopped instead of restarting. isPlayingAudio was already set
                // true above.
                if (!TextUtils.isEmpty(tempPath) && tempPath.equals(audioPath)) {
                    //相同路径
                    if (AudioPlayerManager.getInstance().isPaused()) {
                        //已暂停，恢复
                        AudioPlayerManager.getInstance().resume();
                        return;
                    }
                }
            }
            //完全播放
            resetProgressBar();
            AudioPlayerManager.getInstance().play(audioBean);
        } else {
            isPlayingAudio = false;
            //暂停播放
            AudioPlayerManager.getInstance().pause();
        }
    }

    /**
     * 确保录音权限已正常申请
     *
     * @return
     */
    private boolean ensureRecordPermission() {
        // Returns true only when permission is already held. Otherwise it starts the request and
        // returns false at once without waiting for the answer, so callers drop the current
        // action.
        if (hasAudioPermission()) {
            return true;
        } else {
            requestAudioPermission();
        }
        return false;
    }

    /**
     * 判定录音是否达到最小时长
     *
     * @return
     */
    private boolean isRecordLongEnough() {
        // The take must be strictly longer than 3 seconds. Progress 0.2 gives exactly 3.0 and
        // fails; 0.25 gives 3.75 and passes.
        return recordProgress * 15.0F > 3.0F;
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Without permission the press is ignored and the request is started, so the user must
        // press again after granting.
        if (!ensureRecordPermission()) {
            return;
        }
        if (recorder != null && !recording) {
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    // recording and recordFinished change only if this call returns normally. An
                    // exception leaves the flags and the screen in their idle state.
                    recorder.start(filePath);
                    recording = true;
                    recordFinished = false;
                    showRecordingUi();
                } catch (Exception e) {
                    e.printStackTrace();
                    recordFinished = true;
                }
            }
        }
    }

    /**
     * 展示录制的UI界面
     */
    private void showRecordingUi() {
        recordTimeText.setVisibility(View.VISIBLE);
        //采用隐藏的方式
        topBar.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps these views' space in the layout while they are hidden.
        subTitleText.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        tipTapHoldText.setVisibility(View.INVISIBLE);
        bottomTipLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 完成录制
     */
    private void completeRecording() {
        // Re-checks permission before the take is stopped and judged.
        if (!ensureRecordPermission()) {
            return;
        }
        if (recorder != null) {
            recording = false;
            recorder.stop();
            boolean recordTooShort = !isRecordLongEnough();
            // time keeps the fraction and is only logged. The event length below is truncated:
            // progress 0.63 logs 9.45 and sends 9.
            float time = recordProgress * 15.0F;
            Logger.log(String.format("录制完成共：" + time + "秒，保存在：%s", filePath));
            if (recordTooShort) {
                // A too-short take zeroes the progress, so the countdown reads 15s again and the
                // record layout returns for another try. The same filePath is used by the next
                // take.
                recordProgress = 0;
                updateRecordTimeText();
                showPlayLayout();
                ToastUtils.showAppToast("Tap and hold to record your voice.\nRecordings must be longer than 3 seconds");
            } else {
                //录制的音频合格
                if (!TextUtils.isEmpty(filePath)) {
                    boolean fileExists = FileUtils.fileExists(filePath);
                    if (fileExists) {
                        //用于通知上一级页面新的音频已提取
                        int length = (int) (recordProgress * 15.0F);
                        MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                        // Type 3 is the same value that uploadFile and onUploadFileSucceeded use
                        // for the "voice" file, so receivers can tell this media apart.
                        event.setType(3);
                        event.setLength(length);
                        event.setLocalPath(filePath);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        // The page also closes when the file is missing, but no event is posted,
                        // so the previous page receives nothing.
                        Logger.log("声音文件不存在：" + filePath);
                        //视作录制失败
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // The first of onComplete or onStop wins. The second call sees recordFinished already true
        // and does nothing.
        if (!recordFinished) {
            recordFinished = true;
            completeRecording();
        }
    }

    private void reRecord() {
        //重新录制，关键步骤：重置时长+重置音频播放器
        AudioPlayerManager.getInstance().release();
        // showPlayLayout, despite its name, brings back the record layout and hides the play
        // layout.
        showPlayLayout();
        resetPlayButton();
        resetProgressBar();
        resetDurationLabel();
    }

    private void resetDurationLabel() {
        if (durationText != null) {
            // The label shows the full maxDuration, the same value that onStop and
            // onRelease restore.
            durationText.setText(TimeUtils.formatDuration(maxDuration));
        }
    }

    /**
     * 重置语音播放插放控件
     */
    private void resetPlayButton() {
        played = false;
        playButton.setImageResource(DrawableIds.btn_voice_play_new);
    }

    /**
     * 重置语音进度条
     */
    private void resetProgressBar() {
        if (seekBar != null) {
            Logger.log("重置进度条");
            maxDuration = (int) (recordProgress * 15.0F);
            // The bar's range is maxDuration units, matching the whole-second positions that
            // onAudioProgress writes.
            seekBar.setMax(maxDuration);
            seekBar.setProgress(0);
        }
    }

    /**
     * 上传生成的语音文件
     */
    private void uploadVoice() {
        Logger.log("上传声音文件：" + filePath);
        // An empty path or a missing file only logs. No upload starts and the user sees no
        // message.
        if (!TextUtils.isEmpty(filePath)) {
            boolean fileExists = FileUtils.fileExists(filePath);
            if (fileExists) {
                uploadFile(filePath);
            } else {
                Logger.log("声音文件不存在：" + filePath);
            }
        }
    }

    /**
     * 恢复录制界面
     */
    private void showPlayLayout() {
        recordLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        topBar.hideRight();
        recordTimeText.setVisibility(View.GONE);
        //恢复显示
        subTitleText.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipTapHoldText.setVisibility(View.VISIBLE);
        bottomTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新剩余录制时间
     */
    private void updateRecordTimeText() {
        if (recordTimeText != null) {
            // Remaining seconds are truncated, then clamped at 0. Progress 0.4 gives 6 used and 9
            // left, shown as "9s". Progress above 1 would go negative, so it shows "0s".
            int time = 15 - (int) (recordProgress * 15.0F);
            if (time < 0) {
                time = 0;
            }
            String text2 = time + "s";
            recordTimeText.setText(text2);
        }
    }

    /**
     * 开启隐私条款
     */
    private void openTerms() {
        String url = "https://www.company.example/custom/html/terms.html";
        openWebPage(url, "Terms of Use");
    }

    /**
     * 初始化音频播放器
     */
    private void initAudioPlayer() {
        // The bean and the listener are created only once, so calling this again does not add a
        // second listener to the shared manager.
        if (audioBean == null) {
            audioBean = new AudioBean();
        }
        this.audioPath = filePath;
        audioBean.setUrl(audioPath);
        if (audioListener == null) {
            audioListener = new AudioListener() {
                @Override
                public void onProgress(String path, final long duration, final long position) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The manager is shared across the app, so every callback filters on
                            // this page's audioPath and ignores events for other audio. Progress
                            // updates are moved to the UI thread because they change views.
                            if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                                Logger.log("onAudioPlaying1当前线程：" + Thread.currentThread().getName());
                                onAudioProgress(path, duration, position);
                            }
                        }
                    });
                }

                @Override
                public void onStop(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        Logger.log("onAudioStop1当前线程：" + Thread.currentThread().getName());
                        isPlayingAudio = false;
                        updatePlayButtonIcon();
                        resetProgressBar();
                        // Stop and release both return the label to maxDuration and the bar to 0,
                        // the same idle display that reRecord sets.
                        durationText.setText(TimeUtils.formatDuration(maxDuration));
                    }
                }

                @Override
                public void onPause(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        Logger.log("onAudioPause1当前线程：" + Thread.currentThread().getName());
                        isPlayingAudio = false;
                        updatePlayButtonIcon();
                    }
                }

                @Override
                public void onStart(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        Logger.log("onAudioPlay1当前线程：" + Thread.currentThread().getName());
                        isPlayingAudio = true;
                        updatePlayButtonIcon();
                    }
                }

                @Override
                public void onRelease(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        Logger.log("onAudioRelease1当前线程：" + Thread.currentThread().getName());
                        isPlayingAudio = false;
                        updatePlayButtonIcon();
                        resetProgressBar();
                        durationText.setText(TimeUtils.formatDuration(maxDuration));
                    }
                }

            };
            // Registered on the singleton manager; onDestroy removes it, so the manager stops
            // calling into a finished activity.
            AudioPlayerManager.getInstance().addListener(audioListener);

        }
    }

    private void updatePlayButtonIcon() {
        if (playButton != null) {
            if (isPlayingAudio) {
                playButton.setImageResource(DrawableIds.btn_voice_pause_new);
            } else {
                playButton.setImageResource(DrawableIds.btn_voice_play_new);
            }
        }
    }

    private void onAudioProgress(String audioPath, long temp, long left) {
        //实时更新
        if (!TextUtils.isEmpty(audioPath)) {
            if (temp > 0) {
                // The label shows (temp - left) / 1000 seconds, clamped to 0..maxDuration. For
                // example, temp 10000 and left 4000 give 6 before clamping.
                long position = (temp - left) / 1000;
                if (position > maxDuration) {
                    position = maxDuration;
                }
                if (position < 0) {
                    position = 0;
                }
                if (durationText != null) {
                    durationText.setText(TimeUtils.formatDuration(position));
                }
                if (seekBar != null) {
                    // The int cast applies to left before the division. Left 4000 gives 4 + 1 = 5,
                    // which is then capped at maxDuration.
                    int progress = (int) left / 1000 + 1;
                    if (progress > maxDuration) {
                        progress = maxDuration;
                    }
                    seekBar.setProgress(progress);
                    Logger.log("更新进度条：" + progress);
                }
            }
        }
    }

    /**
     * 释放所有资源：包括presenter
     */
    @Override
    public void releaseResources() {
        // Both presenters were built in initData with this activity as their view, so both are
        // detached here.
        if (uploadPresenter != null) {
            uploadPresenter.detachView();
        }
        if (voicePresenter != null) {
            voicePresenter.detachView();
        }
    }

    private void uploadFile(String localPath) {
        if (uploadPresenter != null) {
            UploadFileRequest request = new UploadFileRequest();
            Map<String, String> map = new HashMap<>();
            // The file is sent under the "voice" key with type 3 and the take's whole-second
            // length; progress 0.63 sends 9.
            map.put("voice", localPath);
            request.setFileMap(map);
            request.setType(3);
            int length = (int) (recordProgress * 15.0F);
            request.setLength(length);
            uploadPresenter.uploadFile(request);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id to the terms page, play or pause, upload, or record again.
        if (id == ResourceIds.tv_terms) {
            openTerms();
        } else if (id == ResourceIds.iv_play) {
            togglePlayback();
        } else if (id == ResourceIds.tv_save_and_continue) {
            uploadVoice();
        } else if (id == ResourceIds.tv_rerecord) {
            reRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus registration happens in onStart, so it is undone here, guarded in case it never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the recorder in case the page closes in the middle of a take.
        if (recorder != null) {
            recorder.stop();
        }
        if (recordAudioView != null) {
            recordAudioView.releaseBitmaps();
        }
        if (audioListener != null) {
            AudioPlayerManager.getInstance().removeListener(audioListener);
        }
    }

    @Subscribe
    public void onEventMainThread(AudioPlayEvent event) {
        Logger.log("######AudioPlayEvent事件接收:########");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player whenever this page leaves the foreground.
        AudioPlayerManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one instance, so this check keeps EventBus from
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onUserInfoError(int errCode, String errMsg) {
        Logger.log("更新失败");
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse response) {
        Logger.log("更新成功，数据缓存");
        if (response != null) {
            // The saved voice url has the take's whole-second length appended by
            // limitToRecordLength. voiceUrl comes from the last successful upload.
            AppGlobal.setUserVoice(limitToRecordLength(voiceUrl));
            saveUserInfo(response);
        }
        // In the registration flow, step 4 is stored, MainActivity is opened, and the finish of
        // registration is announced. In the edit flow, only the edit-profile page is notified.
        if (!fromEditProfile) {
            AppGlobal.setRegisterStep(4);
            openActivity(MainActivity.class);
            EventBus.getDefault().post(new RegisterPhotoOrVoiceFinishEvent());
        } else {
            //通知编辑个人资料界面更新语音
            EventBus.getDefault().post(new VoiceUpdateEvent(limitToRecordLength(voiceUrl)));
        }
        //删除临时声音文件
        boolean deleted = FileUtils.deleteFile(filePath);
        // The temp file is deleted only on this success path. A failed delete is just logged, and
        // the page closes either way.
        if (deleted) {
            Logger.log("临时声音文件删除成功：" + filePath);
        } else {
            Logger.log("临时声音文件删除失败：" + filePath);
        }
        finish();
    }

    /**
     * 根据录音时长裁剪语音时长
     *
     * @param url
     * @return
     */
    private String limitToRecordLength(String url) {
        // Truncated to whole seconds: progress 0.63 gives 9, which AppGlobal.appendLength receives
        // together with the url.
        int length = (int) (recordProgress * 15.0F);
        return AppGlobal.appendLength(url, length);
    }

    @Override
    public void onUploadFileFailed(int errorCode, String errorMsg, int width, int height, int volume) {
        // A failure only logs. The page stays open with the local file kept, so Save can be tried
        // again.
        Logger.log("app_tag", "媒体上传失败！code=" + errorCode + ",msg=" + errorMsg);
    }

    @Override
    public void onUploadFileSucceeded(UploadFileResponse response, String netUrl, int second, int max, int length) {
        Logger.log("上传成功：" + response);
        // A null response leaves the page open and posts nothing.
        if (response != null) {
            voiceUrl = response.getVoice();
            MediaUploadEvent event = new MediaUploadEvent();
            event.setType(3);
            // The length comes from the callback's length argument, not from recordProgress.
            event.setLength(length);
            event.setMediaUrl(voiceUrl);
            event.setLocalPath(filePath);
            EventBus.getDefault().post(event);
            finish();
        }
    }
}
