/*
 * Drives one shared ManagedMediaPlayer for one clip at a time and reports its lifecycle two ways:
 * to registered AudioListeners, keyed by the clip url, and as AudioPlayEvent objects passed to
 * EventBus.getDefault().post. play or playQuick ends the current clip, resets the player and begins asynchronous
 * preparation. onPrepared then calls startPlayback, which starts the player, holds a Wi-Fi lock
 * and runs a background loop that reports progress while the status stays STARTED. Completion or
 * an error calls release, which drops the player and its helpers, so the next play builds new
 * ones.
 */
package co.lorsalin.hookup.player;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import audio.AudioListener;
import audio.AudioManagerHelper;
import audio.ProxyProvider;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.player.ManagedMediaPlayer.Status;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import com.geek.thread.GeekThreadManager;

import io.sentry.android.core.SentryLogcatAdapter;

import com.geek.thread.GeekRunnable;

import java.util.ArrayList;
import java.util.List;

import com.danikula.videocache.HttpProxyCacheServer;

public class AudioPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Milliseconds the progress loop sleeps between callbacks; 100 gives about ten onProgress
     * calls per second.
     */
    public static int DEFAULT_INTERVAL = 100;

    private static final String TAG = "AudioPlayer";
    private ManagedMediaPlayer player;
    private WifiManager.WifiLock wifiLock;// 保持wifi在线
    private AudioManagerHelper audioFocus;// 音频焦点

    private AudioBean currentBean;
    /**
     * The progress loop reads this on every pass; play resets it to DEFAULT_INTERVAL and playQuick
     * sets it to 50, which gives about twenty calls per second.
     */
    private int progressInterval = DEFAULT_INTERVAL;

    /**
     * 网络音频地址的代理
     */
    private HttpProxyCacheServer proxy;

    /**
     * Set to true once prepareAsync has been issued and cleared by stop. When it is false,
     * startPlayback releases instead of starting, so a stop during preparation ends in a release
     * when onPrepared arrives.
     */
    private boolean prepared;//再次播放需要注意

    List<AudioListener> listeners = new ArrayList<>();

    /**
     * The notify methods pass the clip url, not its id, as each listener's id argument, and they
     * skip null entries.
     */
    private void notifyRelease(String id) {
        List<AudioListener> audios = listeners;
        if (audios != null) {
            for (AudioListener audioListener : audios) {
                if (audioListener != null) {
                    audioListener.onRelease(id);
                }
            }
        }
    }

    private void notifyPause(String id) {
        List<AudioListener> audios = listeners;
        if (audios != null) {
            for (AudioListener audioListener : audios) {
                if (audioListener != null) {
                    audioListener.onPause(id);
                }
            }
        }
    }

    private void notifyStart(String id) {
        List<AudioListener> audios = listeners;
        if (audios != null) {
            for (AudioListener audioListener : audios) {
                if (audioListener != null) {
                    audioListener.onStart(id);
                }
            }
        }
    }

    /**
     * Only the progress notifier catches exceptions, so a listener that throws does not escape the
     * background loop.
     */
    private void notifyProgress(String id, long all, long current) {
        try {
            List<AudioListener> audios = listeners;
            if (audios != null) {
                for (AudioListener audioListener : audios) {
                    if (audioListener != null) {
                        audioListener.onProgress(id, all, current);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyStop(String id) {
        List<AudioListener> audios = listeners;
        if (audios != null) {
            for (AudioListener audioListener : audios) {
                if (audioListener != null) {
                    audioListener.onStop(id);
                }
            }
        }
    }


    public static AudioPlayerManager getInstance() {
        return AudioPlayerManager.SingletonHolder.INSTANCE;
    }


    /**
     * The holder class is only initialized on the first getInstance call, so the single instance
     * is created lazily under the JVM's class-initialization locking.
     */
    private static abstract class SingletonHolder {
        private static AudioPlayerManager INSTANCE = new AudioPlayerManager();
    }


    /**
     * ArrayList.remove drops only the first matching entry, so a listener that was added twice
     * must be removed twice.
     */
    public void removeListener(AudioListener listener) {
        synchronized (this) {
            if (listeners == null)
                listeners = new ArrayList<>();
            if (listener != null && listeners.contains(listener))
                listeners.remove(listener);
        }
    }

    /**
     * 获取当前播放的进度，只有started或者pause时候才返回，否则返回0
     */
    public int getCurrentPosition() {
        // Returns 0 while the player is INITIALIZED during preparation, after stop or completion,
        // and when no player exists, instead of asking the platform player in those states.
        if (player == null)
            return 0;
        Status status = getStatus();
        if (status == Status.STARTED || status == Status.PAUSED)
            return player.getCurrentPosition();
        else
            return 0;
    }

    /**
     * 只有started或者pause时候才返回。否则返回0.这个是资源时长
     */
    public int getDuration() {
        if (player == null)
            return 0;
        Status status = getStatus();
        if (status == Status.STARTED || status == Status.PAUSED)
            return player.getDuration();
        else
            return 0;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * 获取当前播放的bean copy
     * 当前 没有播放 返回null ;
     * 当前有播放， 就返回播放bean
     */
    public AudioBean getBeanCopy() {
        // Returns null when no clip is current, and otherwise a separate copy, so a caller's edits
        // never reach the playing bean.
        return AudioBean.copy(currentBean);
    }


    /**
     * A missing player, as after release, reports STOPPED, so callers that act only on STARTED or
     * PAUSED do nothing then.
     */
    public Status getStatus() {
        ManagedMediaPlayer current = player;
        if (current != null)
            return current.getStatus();
        else {
            return Status.STOPPED;
        }
    }


    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Posts COMPLETED with the live bean rather than a copy; release then notifies onRelease,
        // not onStop, and clears currentBean.
        EventBus.getDefault().post(new AudioPlayEvent(currentBean, Status.COMPLETED));
        release();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logs the error codes and tears everything down; returning false reports the error as not
        // handled.
        SentryLogcatAdapter.e(TAG, "MediaPlayer onError what " + what + " extra " + extra);
        release();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Reached only through the prepareAsync issued in prepareSource.
        startPlayback();// 缓冲好了之后，开始播放
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    public void createDefaultPlayer() {
        createPlayer(AudioManager.STREAM_MUSIC);
    }


    /**
     * Makes this manager the player's completion, prepared, buffering and error listener, and
     * builds the Wi-Fi lock, audio-focus helper and url proxy that release later discards.
     */
    public void createPlayer(int streamType) {
        try {
            player = new ManagedMediaPlayer();
            // A partial wake lock keeps the CPU running while audio plays with the screen off.
            player.setWakeMode(AppApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
            player.setAudioStreamType(streamType);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnErrorListener(this);


            WifiManager wm = (WifiManager) AppApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A full Wi-Fi lock keeps the radio on while streaming; startPlayback acquires it, and
            // pause and release let it go.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
            audioFocus = new AudioManagerHelper(AppApplication.getInstance());
            proxy = ProxyProvider.getProxy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isPaused() {
        return ManagedMediaPlayer.Status.PAUSED == getStatus();
    }


    /**
     * 暂停player
     */
    public void pause() {
        try {
            // Only a STARTED player is paused, so calling pause twice, or calling it while
            // preparing, does nothing.
            if (getStatus() == Status.STARTED) {
                player.pause();
                Log.d(TAG, "PAUSE");
                // Pause gives up the Wi-Fi lock and audio focus so that resume can take both again
                // through startPlayback.
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
                if (audioFocus != null) {
                    audioFocus.abandonFocus();
                }
                notifyPause(currentBean.getUrl());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * stop
     */
    public void stop() {
        try {
            Log.d(TAG, "STOP_INIT mHasPrepareAudio=" + prepared);
            // Cleared even when the player cannot be stopped, for example while it is INITIALIZED
            // during preparation.
            prepared = false;
            // INITIALIZED and IDLE are left out, so stopping during preparation only clears
            // prepared and notifies no one.
            if (getStatus() == Status.STARTED || getStatus() == Status.PAUSED || getStatus() == Status.COMPLETED) {
                player.stop();
                Log.d(TAG, "STOP");
                if (audioFocus != null) {
                    audioFocus.abandonFocus();
                }
                if (wifiLock != null && wifiLock.isHeld()) {
                    wifiLock.release();
                }
                if (currentBean != null) {
                    notifyStop(currentBean.getUrl());
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放
     */
    public void play(AudioBean audioBean) {
        try {
            if (audioBean == null) {
                SentryLogcatAdapter.e(TAG, "没有可用资源");
                return;
            }
            // After release the player is null, so the first play after a completion or an error
            // rebuilds the player and its helpers.
            if (player == null) {
                createDefaultPlayer();
            }
            progressInterval = DEFAULT_INTERVAL;
            // Any previous clip is reported as finished, through a COMPLETED event and onStop,
            // before it is replaced.
            if (currentBean != null) {
                EventBus.getDefault().post(new AudioPlayEvent(AudioBean.copy(currentBean), Status.COMPLETED));
                notifyStop(currentBean.getUrl());
            }
            if (player.isPlaying()) {
                player.stop();
            }
            // reset returns the player to IDLE from any state so that setDataSource can be called
            // again.
            player.reset();
            currentBean = audioBean;
            Log.d(TAG, "PLAY_INIT");
            String url = currentBean.getUrl();
            // A path starting with "/" is taken as a local file and kept as given, while any other
            // non-empty url is rewritten by proxy.getProxyUrl; for example "/sdcard/a.mp3" passes through
            // unchanged, but a remote url goes through the proxy.
            if (!TextUtils.isEmpty(url) && !url.startsWith("/")) {
                url = proxy.getProxyUrl(url);
            }
            prepareSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 快速播放
     */
    public void playQuick(AudioBean audioBean) {
        try {
            if (audioBean == null) {
                SentryLogcatAdapter.e(TAG, "没有可用资源");
                return;
            }
            if (player == null) {
                createPlayer(AudioManager.STREAM_MUSIC);
            }
            // Differs from play only in this shorter progress interval and in calling createPlayer
            // directly with the same stream type.
            progressInterval = 50;
            if (currentBean != null) {
                EventBus.getDefault().post(new AudioPlayEvent(AudioBean.copy(currentBean), Status.COMPLETED));
                notifyStop(currentBean.getUrl());
            }
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            currentBean = audioBean;
            Log.d(TAG, "PLAY_INIT");
            String url = currentBean.getUrl();
            if (!TextUtils.isEmpty(url) && !url.startsWith("/")) {
                url = proxy.getProxyUrl(url);
            }
            prepareSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步准备资源
     *
     * @param url 资源地址
     */
    private void prepareSource(String url) {
        // On failure the error is only logged, so prepared keeps its earlier value and no
        // onPrepared follows.
        try {
            player.setDataSource(url);
            // Returns at once; onPrepared is called later and starts playback.
            player.prepareAsync();
            prepared = true;
            Log.d(TAG, "PLAY_prepareAsync");
        } catch (Exception e) {
            e.printStackTrace();
            SentryLogcatAdapter.e(TAG, "该资源无法播放");
        }
    }


    /**
     * start
     */
    private void startPlayback() {
        try {
            // A refused focus request is only logged, and playback still starts.
            if (!audioFocus.requestFocus()) {
                SentryLogcatAdapter.e(TAG, "获取音频焦点失败");
            }
            if (currentBean != null && player != null) {
                Log.d(TAG, "START_in");
                if (!prepared) {
                    Log.d(TAG, "RELEASE~");
                    release();
                    return;
                }
                player.start();
                // Held from here until pause, stop or release.
                if (!wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
                EventBus.getDefault().post(new AudioPlayEvent(AudioBean.copy(currentBean), Status.STARTED));
                notifyStart(currentBean.getUrl());
                Log.d(TAG, "audioPlay:" + currentBean.getUrl());
                // The loop ends at its next check once the status leaves STARTED, the player is
                // set to null or currentBean is cleared.
                GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.LOW) {
                    @Override
                    public void run() {
                        while (player != null && getStatus() == Status.STARTED && currentBean != null) {
                            try {
                                // Sleeps before each report, so the first progress value arrives
                                // one interval after start. Duration and position come from the
                                // guarded getters and read 0 once playback leaves STARTED or
                                // PAUSED.
                                Thread.sleep(progressInterval);
                                if (currentBean != null) {
                                    notifyProgress(currentBean.getUrl(), AudioPlayerManager.this.getDuration(), AudioPlayerManager.this.getCurrentPosition());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, ThreadType.NORMAL_THREAD);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored but duplicates are kept, so a listener added twice is notified twice.
     */
    public void addListener(AudioListener listener) {
        synchronized (this) {
            if (listeners == null)
                listeners = new ArrayList<>();
            if (listener != null)
                listeners.add(listener);
        }
    }

    /**
     * 释放播放
     */
    public void release() {
        try {
            if (player == null) {
                return;
            }
            Log.d(TAG, "release");
            if (player.isPlaying()) {
                player.stop();
            }
            // A released platform player cannot be used again, so the reference is set to null and
            // getStatus then reports STOPPED.
            player.release();
            player = null;
            if (audioFocus != null) {
                audioFocus.abandonFocus();
            }
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            if (currentBean != null) {
                // Listeners get onRelease with the url before currentBean is cleared, and the
                // helpers are set to null so that createPlayer builds new ones.
                notifyRelease(currentBean.getUrl());
            }
            currentBean = null;
            wifiLock = null;
            audioFocus = null;
            proxy = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * resume
     */
    public void resume() {
        try {
            // Only a PAUSED player resumes; startPlayback takes focus and the Wi-Fi lock again,
            // posts STARTED and starts a new progress loop.
            if (getStatus() == Status.PAUSED) {
                startPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
