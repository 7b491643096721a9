/*
 * Runs a one-to-one chat screen on top of the NIM messaging SDK. It loads history, listens for
 * incoming messages, status changes, recalls, read receipts and typing notifications, and sends
 * text, image, video, voice and location messages. init() builds the message list and adapter
 * before reading the intent, because reading the intent starts the history query and registers the
 * SDK observers that write into that list. A chat status field comes from the cached UserBean and
 * server replies, is saved through UserRepository, and decides whether sending is allowed and
 * whether the 24-hour countdown runs. onResume/onPause and onStart/onDestroy pair registration
 * with removal.
 */
package co.lorsalin.hookup.module.main.message.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import audio.AudioListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.DialogCallback;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.common.adapter.MsgEmojiListAdapter;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.event.CheckRateEvent;
import co.lorsalin.hookup.entity.event.IMUpdateRecentExtEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.entity.event.ResendMsgEvent;
import co.lorsalin.hookup.entity.event.UnMatchIMEvent;
import co.lorsalin.hookup.entity.im.IMExtensionBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.entity.response.OtherUserMessageInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.main.message.adapter.MsgAdapter;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.utils.compress.CompressListener;
import co.lorsalin.hookup.utils.compress.CompressPredicate;
import co.lorsalin.hookup.utils.compress.Compressor;
import co.lorsalin.hookup.utils.compress.RenameListener;
import co.lorsalin.hookup.widgets.custom.AnimatedSemicircleView;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.MsgInputtingLayout;
import co.lorsalin.hookup.widgets.custom.OffsetLinearLayoutManager;
import co.lorsalin.hookup.widgets.custom.VoiceRecordViewForChat2;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.SimpleCircleProgressView;
import co.lorsalin.hookup.widgets.happybubble.BubbleDialog;
import co.lorsalin.hookup.widgets.happybubble.BubbleLayout;
import co.lorsalin.hookup.widgets.happybubble.BubbleUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;

import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.MediaPathUtils;
import common.PasteGuard;
import app.util.ResourceUtils;
import app.util.SensitiveWordFilter;
import app.util.StringTrimUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;

import app.presenter.callback.HttpFailureCallback;
import app.presenter.callback.OtherUserMessageInfoCallback;
import app.presenter.callback.UserInfoV3Callback;
import contract.UnmatchView;

import app.dialog.BlockReportDialog;
import app.dialog.CommonBottomDialog;
import app.dialog.MoreMenuDialog;
import app.dialog.PhotoChoiceDialog;

import app.db.migration.UserRepository;

import io.github.devzwy.nsfw.NSFWHelper;
import io.github.devzwy.nsfw.NSFWScoreBean;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import menu.IconMenuAdapter;
import menu.IconMenuItem;

import com.skydoves.powermenu.OnMenuItemClickListener;

import app.presenter2.DeleteRelationPresenter;
import presenter.UnmatchPresenter;
import app.presenter2.UserInfoPresenter;
import app.presenter2.UserMessagePresenter;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import screenshot.ScreenshotObserver;

import theme.ThemeUtils;

/**
 * Implements the SDK audio-record callback, the media scanner client and four presenter view
 * interfaces, so recorder events and presenter results arrive as methods of this activity; the
 * presenters are created in initData and detached in releaseResources.
 */
public class P2PMessageActivity extends BaseActivity
        implements View.OnClickListener, IAudioRecordCallback,
        MediaScannerConnection.MediaScannerConnectionClient,
        UserInfoV3Callback, OtherUserMessageInfoCallback, HttpFailureCallback, UnmatchView {

    /**
     * Orders messages by send time, ascending, by returning only the sign of the difference. The
     * long difference is never cast to int, because a gap larger than an int can hold would wrap
     * and flip the order. Example: times 1000 and 3000 give -1, so the older message sorts first.
     */
    private static Comparator<IMMessage> messageTimeComparator = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage o1, IMMessage o2) {
            // Kept as a long; only its sign is used below.
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        }
    };

    /**
     * Each presenter reports back through one of the view interfaces this class implements; each
     * is null until initData runs, and every request helper checks for null before using it.
     */
    private UserInfoPresenter relationPresenter;
    private UserMessagePresenter friendPresenter;
    private DeleteRelationPresenter statusPresenter;
    private UnmatchPresenter unmatchPresenter;

    public RecordType recordType = RecordType.AAC;

    public int pendingIndex = 0;
    /** IM account of the chat partner. */
    private String imUid;
    protected AudioRecorder audioRecorder;
    /**
     * Guards sendInitTextMsg, which is called from the query callback's failure, empty-result and
     * first-load paths, so the text from the "info" extra goes out at most once per activity.
     */
    private boolean hasSentInitMsg;
    /**
     * The four long-press menus are built once in buildMenus; onMessageLongClick picks one by
     * message direction, type and age.
     */
    private CustomPowerMenu copyRecallDeleteMenu;

    RelativeLayout rootLayout;
    private UserBean userBean;

    private CustomPowerMenu copyDeleteMenu;
    private MsgAdapter msgAdapter;
    private CustomPowerMenu recallDeleteMenu;

    /**
     * The same list object is passed to the MsgAdapter constructor in initViews3. The activity
     * appends, inserts, replaces and sorts entries directly and then notifies the adapter, so both
     * sides work on one ordered sequence.
     */
    private List messageList;
    private CustomPowerMenu deleteMenu;
    /**
     * Set on long press together with touchedView; handleMenuAction reads it when the user picks a
     * menu item, so it must stay valid until the menu closes.
     */
    private IMMessage touchedMessage;

    private File recordedFile;
    private long recordedLength;
    /**
     * Text from the "info" intent extra, sent automatically once history has been queried.
     */
    private String initText;
    public int maxRecordSeconds = 60;
    private boolean recordStarted = false;
    private boolean isLongPress = false;
    private boolean isTouched = false;
    private long recordStartTime = 0L;
    /**
     * Chosen by the recording gesture: onRecordSuccess sends the clip at once when true and only
     * keeps it for preview when false.
     */
    private boolean isSlideToSend = false;

    private int recordCount = 0;

    /**
     * Indices stepped through by onAudioProgress with playIndex, one per progress callback,
     * wrapping to zero.
     */
    private List playlist = new ArrayList<>();

    /**
     * Delays the finish after a block-type relation event; onDestroy clears and nulls it.
     */
    private Handler unmatchHandler = new Handler();

    private List emojiList;
    private BlockReportDialog reportDialog;
    /**
     * A single map reused as the remote extension of every outgoing message. initExtension fills
     * the sender's avatar, gender and IM name, and each send rewrites the snapchat keys before
     * attaching the map. Keys one send adds, such as score from sendImage, stay in the map for
     * later sends.
     */
    private Map extraParams;
    private CommonBottomDialog deleteDialog;
    private CommonBottomDialog blockDialog;
    /**
     * Created by startCountDown, started by startDownTimer, and cancelled and cleared by
     * cancelCountDown, which onDestroy calls.
     */
    private CountDownTimer countDownTimer;
    private MoreMenuDialog moreDialog;
    private PhotoChoiceDialog attachmentDialog;
    LinearLayout leftLayout;
    ImageView leftImage;
    ImageView moreImage;
    private String avatarUrl;
    AvatarView avatarView;
    private boolean isLoadingMessages;
    private View touchedView;
    ImageView attachmentImage;
    /**
     * Created in initFromIntent before the SDK observers are registered, because refreshItem posts
     * through it; onDestroy clears and nulls it.
     */
    private Handler mainHandler;
    LinearLayout superFlipLayout;
    private String chatStatusTip;
    FontSemiBoldTextView matchTimeText;
    /**
     * Draft saved by saveDraftText and put back into the input by clearPendingText.
     */
    private String pendingText;
    /**
     * The recording waiting in the voice-ready bar; set with voiceDuration by setVoiceFile and
     * sent by sendVoice.
     */
    private File voiceFile;
    RecyclerView msgRecyclerView;
    /**
     * Read from the "parcelable_obj" extra; it supplies header data before the database or server
     * answer and can mark the chat as unmatched.
     */
    private IMExtensionBean extensionBean;
    /**
     * Flipped by playVoice and corrected by the audio listener callbacks, which only react when
     * the callback URL equals voicePath.
     */
    private boolean isVoicePlaying;
    private long voiceDuration;
    private AudioListener audioListener;
    private AvatarView.AvatarLoadCallBack avatarLoadCallback;
    /**
     * The AudioBean passed to AudioPlayerManager; its URL is always set to voicePath. It is
     * created in initAudioPlayer, and resetVoice and setVoiceFile use it without a null check.
     */
    private AudioBean voiceAudio;
    private BubbleDialog limitedBubbleDialog;
    private String voicePath;
    /**
     * Background of switchToVoiceImage; the toggle animation changes its corner radius each frame.
     */
    private GradientDrawable gradientDrawable;
    private int playIndex;
    FontEditText inputEdit;
    /**
     * Start of the 24-hour window, in seconds, because calcElapsedPercent compares it with
     * currentTimeMillis divided by 1000.
     */
    private long startChatTime;
    private ScreenshotObserver screenshotObserver;
    private int switchButtonSize;
    ImageView sendImage;
    private long firstMessageTime;
    private boolean screenshotRegistered = false;
    private int expandedWidth;
    ImageView switchToVoiceImage;
    /**
     * Server time in seconds of the first message this side sent; zero until syncFirstChatTime or
     * the database fills it.
     */
    private long firstChatTime;
    private Handler screenshotHandler;
    private int expandedHeight;
    ImageView switchToTextImage;
    private long responsedTime;
    private int marginPx;
    RelativeLayout sendTipLayout;
    /**
     * hasSentMessage and hasReceivedMessage only ever become true; once both are set, isChatActive
     * reports the chat as two-way and the status is promoted to activated.
     */
    private boolean hasSentMessage;
    private int zeroOffset;
    LinearLayout bottomLayout;
    private boolean hasReceivedMessage;
    private float cornerRadiusPx;
    FrameLayout inputBgLayout;
    /**
     * isMatched and isFlippedByMe come only from the non-VIP branch of onUserInfoV3Loaded and
     * decide the rating prompt logic in sendMessageInternal.
     */
    private boolean isMatched;
    LinearLayout attachmentEditLayout;
    private boolean isFlippedByMe;
    FrameLayout switchToTextLayout;
    /**
     * Server-side end of the chat window in milliseconds, kept from onOtherUserMessageInfo.
     */
    private long sessionStopTime;
    FrameLayout voiceInputBgLayout;
    /**
     * True when the server reports breakIce == 1; syncFirstChatTime then does nothing.
     */
    private boolean iceBroken;
    FrameLayout voiceReadyLayout;
    ImageView voiceDelImage;
    ImageView voicePlayPauseImage;
    FontMediueTextView voicePlayTimeText;
    private IMMessage anchorMessage;
    ImageView voiceSendImage;
    /**
     * Starts false, so until user info arrives needPayment falls through to the chat-status check.
     */
    private boolean canChatFreely;
    /**
     * When true, onMessageLoaded reverses each page before merging it.
     */
    private boolean shouldReverse;
    ProgressBar voiceProgressBar;
    /**
     * From the "is_not_ver_woman" extra; when set, the top tip is added after history loads rather
     * than on user info.
     */
    private boolean isNotVerifiedWoman;
    RelativeLayout topLayout;
    private boolean isFromLimitedChat;
    FrameLayout msgContainer;
    SimpleCircleProgressView countDownView;
    MsgInputtingLayout inputtingLayout;
    /**
     * passLocation and the pending coordinates remember a tapped location while the location
     * permission is requested, so the 101 permission result can open the viewer instead of the
     * picker.
     */
    private boolean passLocation;
    VoiceRecordViewForChat2 voiceRecordView;
    private double pendingLat;
    AnimatedSemicircleView semicircleView;
    private double pendingLng;
    RecyclerView emojiRecyclerView;
    private String pendingAddress;
    RelativeLayout unmatchLayout;
    private File cacheDir;
    ImageView unmatchIllImage;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Camera output file; onActivityResult for request 2001 reads it back and sends it.
     */
    private File photoFile;
    LinearLayout unmatchSupportLayout;
    /**
     * Set when takePhoto had to ask for the camera permission, so the grant callback can take the
     * photo and clear the flag.
     */
    private boolean pendingCamera;
    LinearLayout unmatchInputLayout;
    private boolean isFirstReply;
    FontBoldTextView unmatchSupportTitle;
    FontMediueTextView unmatchSupportInfo;
    FontMediueTextView unmatchTipText;
    private MsgEmojiListAdapter emojiAdapter;
    private boolean hasSentInitMsgFlag2;
    /**
     * ensureItemsLoaded reloads only while this list is empty, and clearInputText only clears the
     * input while it is non-null.
     */
    private ArrayList riskList = new ArrayList<>();
    private ArrayList pendingVoices = new ArrayList<>();
    /**
     * 0: counting down (expires in 24h), 1: activated, 2: expired.
     */
    private int chatStatus = -1;
    /**
     * Saved by superFlip before the optimistic switch to activated, so a
     * RelationChangeFailureEvent can put the old status back.
     */
    private int previousChatStatus = -1;
    private boolean snapVoiceEnabled = false;
    /**
     * Snap flags choose burn-after-reading for camera photos and typed text; snapDuration is
     * written to the image extension, and zero or less is tracked as unlimited.
     */
    private boolean snapPhotoEnabled = false;
    private boolean snapTextEnabled = false;
    private int snapDuration = 3;
    /**
     * Passed to AvatarView.setData; set by the intent extras or by an unmatch relation.
     */
    private boolean isUnmatchedChat = false;
    private double totalScrollDy = 0.0;
    private boolean isSuperFlipped = false;
    /**
     * Maintained by the keyboard listener and read by refreshSendButton to choose between send and
     * voice buttons.
     */
    private boolean isKeyboardHidden = false;
    private String cachedText = "";
    private String cachedHint = "";
    private int scrollOffset = 0;
    /**
     * selectionStart, selectionEnd and changeCount record the range of the last insertion for the
     * paste limit in the text watcher.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private int changeCount = 0;
    private boolean pasteLimitEnabled = false;
    /** Set when the notification permission is asked for from this screen. */
    private boolean permissionRequesting = false;
    private boolean isPermissionGranted = false;
    /**
     * Lets the chat counter in sendMessageInternal increase at most once per activity.
     */
    private boolean shouldCountChat = true;
    private boolean isRecording = false;
    /**
     * Holds the delayed hide of the typing indicator; onDestroy clears it.
     */
    private Handler inputHandler = new Handler();

    /**
     * Receives the partner's typing notifications. The JSON content carries "input", and only the
     * value "1" shows the indicator; any other value, a missing key or empty content hides it.
     * Parse errors are caught, and null notifications are ignored.
     */
    private Observer customNotifyObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification != null && TextUtils.equals(customNotification.getFromAccount(), P2PMessageActivity.this.imUid)) {
                try {
                    String content = customNotification.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        boolean isInputting = false;
                        if (jsonObject != null && jsonObject.containsKey("input")) {
                            String input = jsonObject.getString("input");
                            if (!TextUtils.isEmpty(input)) {
                                isInputting = "1".equals(input);
                            }
                        }
                        if (isInputting) {
                            Logger.log("[IM]\u5bf9\u65b9\u6b63\u5728\u8f93\u5165\u3002\u3002\u3002");
                            P2PMessageActivity.this.sendTypingState(true);
                        } else {
                            Logger.log("[IM]\u5bf9\u65b9\u6ca1\u6709\u8f93\u5165\u3002\u3002\u3002");
                            P2PMessageActivity.this.sendTypingState(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Status changes (sending, sent, failed) replace the stored copy for this session only; tips
     * and other sessions are filtered out by isCurrentSession.
     */
    private Observer msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            if (P2PMessageActivity.this.isCurrentSession(msg)) {
                P2PMessageActivity.this.updateMessage(msg);
            }
        }
    };

    /**
     * Not filtered by session: updateAttachmentProgress looks the uuid up in messageList and
     * ignores uuids it does not hold.
     */
    private Observer attachmentObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            P2PMessageActivity.this.updateAttachmentProgress(progress);
        }
    };

    /**
     * Every incoming batch goes to onMessagesReceived, which drops other sessions.
     */
    Observer receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            P2PMessageActivity.this.onMessagesReceived(messages);
        }
    };

    /**
     * Recalls from either side arrive here; onMessageRevoked keeps only incoming ones.
     */
    Observer revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            P2PMessageActivity.this.onMessageRevoked(notification);
        }
    };

    /**
     * Receipts update the read marks through onReceiptReceived.
     */
    Observer receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> receipts) {
            P2PMessageActivity.this.onReceiptReceived(receipts);
        }
    };

    /**
     * Set by queryHistory before each query and read by getLastMessage, the query callback and
     * onMessageLoaded; null before the first query.
     */
    private QueryDirectionEnum queryDirection = null;
    /**
     * Both the page size and the end-of-history test: a page shorter than 500 means there is
     * nothing older.
     */
    private int pageSize = 500;
    /**
     * True until the first page is merged; enables the dedupe, anchor, scroll, initial text and
     * read receipt steps.
     */
    private boolean isFirstLoad = true;

    /**
     * Handles every history page, whatever its direction.
     */
    private RequestCallback queryCallback = new RequestCallbackWrapper() {
        @Override
        public void onResult(int code, Object result, Throwable exception) {
            // Cleared before any other step, so a failed or empty query does not block the next
            // queryHistory call.
            P2PMessageActivity.this.isLoadingMessages = false;
            try {
                // On failure of an older-page query the adapter is told there is no more history;
                // in both failure and empty cases the initial text is still sent.
                if (code != 200 || exception != null) {
                    if (P2PMessageActivity.this.queryDirection == QueryDirectionEnum.QUERY_OLD && P2PMessageActivity.this.msgAdapter != null) {
                        P2PMessageActivity.this.msgAdapter.onNoMoreMessages();
                    }
                    P2PMessageActivity.this.sendInitTextMsg();
                    return;
                }
                List<IMMessage> items = (List) result;
                if (items != null && items.size() != 0) {
                    P2PMessageActivity.this.onMessageLoaded(items);
                    if (P2PMessageActivity.this.isNotVerifiedWoman) {
                        P2PMessageActivity.this.addTopTip();
                    }
                } else {
                    P2PMessageActivity.this.sendInitTextMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    boolean canLoadMore = true;
    private double savedScrollDy = 0.0;
    /**
     * Controls the unmatch option in the more dialog; set by the intent and by relation types 10
     * and 11.
     */
    private boolean isShowUnmatch = false;
    private boolean isUnmatched = false;
    /**
     * 24 hours in milliseconds at start; startDownTimer replaces it with the time left in the
     * window.
     */
    private long countDownMillis = 86400000L;
    /** Extra half second so the progress reaches zero when the timer finishes. */
    private int countDownOffset = 500;

    /** Runs the chosen copy / recall / delete action and closes every message menu. */
    private OnMenuItemClickListener menuClickListener = new OnMenuItemClickListener<IconMenuItem>() {
        @Override
        public void onItemClick(int pos, IconMenuItem item) {
            if (item != null) {
                int id = item.getId();
                // The ids match those given to the IconMenuItems in buildMenus.
                P2PMessageActivity.this.handleMenuAction(id);
                if (P2PMessageActivity.this.copyRecallDeleteMenu != null) {
                    P2PMessageActivity.this.copyRecallDeleteMenu.dismiss();
                }
                if (P2PMessageActivity.this.copyDeleteMenu != null) {
                    P2PMessageActivity.this.copyDeleteMenu.dismiss();
                }
                if (P2PMessageActivity.this.recallDeleteMenu != null) {
                    P2PMessageActivity.this.recallDeleteMenu.dismiss();
                }
                if (P2PMessageActivity.this.deleteMenu != null) {
                    P2PMessageActivity.this.deleteMenu.dismiss();
                }
            }
        }
    };
    /** Burn-after-reading messages, removed from history when the page closes. */
    private List snapMessages = new ArrayList<>();
    /**
     * Local tip messages whose "parent_uuid" extension points to the message they belong to;
     * deleteTipMessage searches it by that uuid.
     */
    private List tipMessages = new ArrayList<>();
    /**
     * True while the voice bar is the wide shape; flipped only at the end of the animation, so
     * during a run it still holds the state being left.
     */
    private boolean isInputExpanded = false;
    /**
     * Set for the 300 ms toggle animation; both switch methods and the animation itself return
     * early while it is set.
     */
    private boolean isAnimating = false;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_p2p_message;
    }

    /**
     * Safe to call repeatedly; a null timer is skipped.
     */
    public void cancelCountDown() {
        CountDownTimer cd = this.countDownTimer;
        if (cd != null) {
            cd.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Casts the layout manager to LinearLayoutManager, so the list must use one
     * (OffsetLinearLayoutManager is set in initViews3). All three must hold: some child is laid
     * out, the last visible position is the last item, and the list is idle. Example: 20 items,
     * last visible 19, idle gives true; while scrolling it gives false.
     */
    public static boolean isLastItemVisible(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    private void clearPendingState() {
    }

    /**
     * Rejects clips shorter than one second: 999 ms returns false and shows the too-short tip,
     * 1000 ms passes.
     */
    private boolean checkRecordDuration(long duration) {
        if (duration < 1000L) {
            showToast(ResourceUtils.getString(StringIds.tip_record_time_too_short));
            return false;
        }
        return true;
    }

    /**
     * One frame of the text/voice toggle animation: size, corner radius and margin of the button.
     */
    private void onToggleAnimationUpdate(int start, int end, float startRadius,
                                         float endRadius, int yStart, int yEnd, ValueAnimator animation) {
        try {
            float progress = animation.getAnimatedFraction();
            // Linear interpolation of size by the animated fraction. Example: width from 120 px to
            // 945 px at fraction 0.4 gives 120 + 825 * 0.4 = 450 px.
            int fromWidth = (int) (start + (end - start) * progress);
            int fromHeight = (int) (yStart + (yEnd - yStart) * progress);
            float fromRadius = startRadius + (endRadius - startRadius) * progress;
            // isInputExpanded still holds the old state. When expanding (false), the right margin
            // shrinks from marginPx to 0; when collapsing, it grows back.
            int margin = (int) (isInputExpanded ? marginPx * progress : marginPx * (1.0F - progress));
            this.applyToggleLayout(fromWidth, fromHeight, fromRadius, margin);
            // The text input row fades out while expanding and back in while collapsing; the value
            // is clamped to 0..1 before setAlpha.
            float alpha = isInputExpanded ? progress : (1.0F - progress);
            alpha = alpha > 1 ? 1 : (alpha < 0 ? 0 : alpha);
            this.attachmentEditLayout.setAlpha(alpha);
            this.switchToTextImage.setAlpha(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once; the theme is applied on every show, so a theme change since the
     * first show still takes effect. Confirming only removes the recent contact and closes.
     */
    private void showDeleteDialog() {
        if (this.deleteDialog == null) {
            String title = ResourceUtils.getString(StringIds.dlg_del);
            String positive = ResourceUtils.getString(StringIds.yes);
            String negative = ResourceUtils.getString(StringIds.cancel);
            this.deleteDialog = new CommonBottomDialog(this, title, "", negative, positive, new CommonBottomDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    P2PMessageActivity.this.finishChat(false);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        this.deleteDialog.applyTheme(AppGlobal.getThemeMode());
        this.deleteDialog.show();
    }

    /**
     * Checks the camera permission and requests it when missing.
     */
    private boolean checkCanChat() {
        if (this.hasCameraPermission()) {
            return true;
        }
        // Returns false so the caller stops; takePhoto also sets pendingCamera so the 103 grant
        // callback can start the camera.
        this.requestCameraPermission();
        return false;
    }

    /**
     * Only one query runs at a time: a call made while isLoadingMessages is set does nothing.
     */
    private void queryHistory(QueryDirectionEnum direction) {
        if (this.isLoadingMessages) {
            return;
        }
        // Must be set before getLastMessage runs, because that method picks the first or the last
        // list entry as anchor from this direction.
        this.queryDirection = direction;
        this.isLoadingMessages = true;
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(this.getLastMessage(), direction, this.pageSize, true)
                .setCallback(this.queryCallback);
    }

    /**
     * Shows or hides the "partner is typing" indicator; it hides itself after five seconds.
     */
    private void sendTypingState(boolean enable) {
        Handler handler = this.inputHandler;
        if (handler != null) {
            // Drops the pending hide, so every new "typing" notification restarts the five-second
            // window. Example: notifications every two seconds keep the dots visible.
            handler.removeCallbacksAndMessages(null);
            if (enable) {
                this.inputHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MsgInputtingLayout layout = P2PMessageActivity.this.inputtingLayout;
                        if (layout != null) {
                            layout.hideDots();
                        }
                    }
                }, 5000L);
                MsgInputtingLayout layout = this.inputtingLayout;
                if (layout != null) {
                    layout.showDots();
                }
            } else {
                MsgInputtingLayout layout = this.inputtingLayout;
                if (layout != null) {
                    layout.hideDots();
                }
            }
        }
    }

    /**
     * Returns true when chatting is forbidden globally; every send method returns at once on true,
     * after the user has been routed to verification.
     */
    private boolean checkScammer_Risk() {
        Logger.log("[CheckScammer]", "\u68c0\u6d4b\u662f\u5426\u9700\u8981\u5f3a\u5236\u8ba4\u8bc1!AppGlobal.sChatForbid=" + AppGlobal.isChatForbidFlag());
        if (AppGlobal.isChatForbidFlag()) {
            Logger.log("[CheckScammer]", "\u9700\u8981\u5f3a\u5236\u8ba4\u8bc1!");
            checkForceVerification();
            return true;
        }
        Logger.log("[CheckScammer]", "\u4e0d\u9700\u8981\u5f3a\u5236\u8ba4\u8bc1!");
        return false;
    }

    /**
     * Matches the progress to a listed message by uuid; uuids not in the list, such as other
     * sessions', are ignored.
     */
    private void updateAttachmentProgress(AttachmentProgress progress) {
        int index = this.indexOfUuid(progress.getUuid());
        if (index >= 0 && index < this.messageList.size()) {
            IMMessage msg = (IMMessage) this.messageList.get(index);
            // Float division, so a total of zero gives NaN or Infinity instead of throwing.
            // Example: 256 of 1024 bytes gives 0.25.
            float value = (float) progress.getTransferred() / progress.getTotal();
            this.msgAdapter.putUploadProgress(msg, value);
            this.refreshItem(index);
        }
    }

    /**
     * Shows the limited-chat bubble under the super flip button, only while that button is
     * visible; errors are swallowed.
     */
    private void showLimitedBubble() {
        try {
            View targetView = this.superFlipLayout;
            if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                // Built once: the dark or light layout is chosen at first build and reused on
                // later shows.
                if (this.limitedBubbleDialog == null) {
                    BubbleLayout layout = new BubbleLayout(this);
                    if (AppGlobal.isDarkMode()) {
                        layout.setBubbleColor(ResourceUtils.getColor(ColorRes.color_ef8_alp20));
                        layout.setShadowColor(0);
                        layout.setBubbleRadius(BubbleUtils.dpToPx(this, 24.0F));
                        this.limitedBubbleDialog = new BubbleDialog(this)
                                .setContentView(LayoutInflater.from(this).inflate(LayoutRes.bubble_dlg_limited_chat_dark, null))
                                .setPosition(BubbleDialog.Position.BOTTOM)
                                .setSize(-1, -2, BubbleUtils.dpToPx(this, 20.0F)).setBubbleLayout(layout).build().attachTo(this.superFlipLayout);
                    } else {
                        layout.setBubbleColor(ResourceUtils.getColor(ColorRes.color_fef));
                        layout.setShadowColor(0);
                        layout.setBubbleRadius(BubbleUtils.dpToPx(this, 24.0F));
                        this.limitedBubbleDialog = new BubbleDialog(this)
                                .setContentView(LayoutInflater.from(this).inflate(LayoutRes.bubble_dlg_limited_chat, null))
                                .setPosition(BubbleDialog.Position.BOTTOM)
                                .setSize(-1, -2, BubbleUtils.dpToPx(this, 20.0F)).setBubbleLayout(layout).build().attachTo(this.superFlipLayout);
                    }
                }
                this.limitedBubbleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        // Request codes are shared with the permission requests: 101 location, 102 storage, 103
        // camera; the others only log.
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] \u5df2\u83b7\u53d6READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] \u5df2\u83b7\u53d6ACCESS_FINE_LOCATION\u548cACCESS_COARSE_LOCATION\u6743\u9650");
                // A location tapped in the list opens in view mode; otherwise the picker opens and
                // returns through request 3001.
                if (this.passLocation) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", this.pendingLat);
                    bundle.putDouble("lng", this.pendingLng);
                    bundle.putBoolean("is_view", true);
                    bundle.putString("address", this.pendingAddress);
                    openActivityWithBundle(GetLocationActivity.class, bundle);
                    break;
                }
                openActivityForResult(GetLocationActivity.class, 3001);
                break;
            case 102:
                Logger.log("[Permissions] \u5df2\u83b7\u53d6WRITE_EXTERNAL_STORAGE\u548cREAD_EXTERNAL_STORAGE\u6743\u9650");
                // onStoragePermissionAllowed runs only while isPermissionGranted is false.
                if (!this.isPermissionGranted) {
                    this.onStoragePermissionAllowed();
                }
                // Because isVerificationRequired returns false, this path takes the second branch:
                // save the draft, then clear the input.
                if (this.isFirstReply) {
                    if (this.isVerificationRequired()) {
                        this.setVoiceMode(false);
                        this.ensureItemsLoaded();
                        this.clearInput();
                        this.clearPendingText();
                    } else {
                        this.setVoiceMode(true);
                        this.saveDraftText();
                        this.clearInput();
                        this.clearInputText();
                    }
                    this.refreshSendButton();
                }
                break;
            case 103:
                Logger.log("[Permissions] \u5df2\u83b7\u53d6CAMERA\u6743\u9650");
                // takePhoto runs first and now passes its permission check; the flag is cleared
                // afterwards so a later grant does not take a second photo.
                if (this.pendingCamera) {
                    this.takePhoto();
                    this.pendingCamera = false;
                }
                break;
            case 104:
                Logger.log("[Permissions] \u5df2\u83b7\u53d6RECORD_AUDIO\u6743\u9650");
                break;
            case 106:
                Logger.log("[Permissions] \u5df2\u83b7\u53d6STORAGE_AND_RECORD_CAMERA\u6743\u9650");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
    }

    private boolean checkStoragePermission(boolean forVideo) {
        return true;
    }

    /**
     * Does nothing without a recorder. recordStarted is cleared before completeRecord so the
     * callbacks it triggers see recording as over; onPause calls this with cancel set.
     */
    private void finishRecording(boolean cancel) {
        if (audioRecorder != null) {
            this.recordStarted = false;
            this.getWindow().setFlags(0, 128);
            audioRecorder.completeRecord(cancel);
            this.stopRecordUi();
            Logger.log("onEndAudioRecord!!!!!!cancel=" + cancel);
        }
    }

    /**
     * Shows the base class loading indicator through super, because this class overrides
     * showLoading with an empty body; hideLoading in the relation callbacks or leaveChat hides it.
     */
    private void closeBase() {
        try {
            super.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: VIP never pays, a chat not opened by this user's flip never pays, and only
     * an expired status (2) requires payment. Example: a non-VIP who flipped without a match,
     * status 2, gets true and the pay page.
     */
    private boolean needPayment() {
        Logger.log("[IM][Message][MSG]", "==========\u4ed8\u8d39\u68c0\u67e5================!");
        Logger.log("[IM][Message][MSG]", "\u68c0\u67e5\u662f\u5426\u9700\u8981\u4ed8\u8d39!");
        if (AppGlobal.isUserLevelOne()) {
            Logger.log("[IM][Message][MSG]", "VIP\u7528\u6237\u4e0d\u9700\u8981\u4ed8\u8d39!");
            return false;
        }
        if (this.canChatFreely) {
            Logger.log("[IM][Message][MSG]", "\u4e0d\u662f\u6211\u7ffb\u7684\uff0c\u53ef\u4ee5\u968f\u4fbf\u804a!");
            return false;
        }
        Logger.log("[IM][Message][MSG]", "mChatStatus = " + this.chatStatus);
        if (this.chatStatus == 2) {
            Logger.log("[IM][Message][MSG]", "24\u5c0f\u65f6\u5012\u8ba1\u65f6\u8fc7\u671f\u9700\u8981\u4ed8\u8d39!");
            return true;
        }
        Logger.log("[IM][Message][MSG]", "24\u5c0f\u65f6\u5012\u8ba1\u65f6\u4e0d\u9700\u8981\u4ed8\u8d39!");
        return false;
    }

    /**
     * More dialog: delete chat / block / report / unmatch.
     */
    private void showMoreDialog() {
        if (this.moreDialog == null) {
            this.moreDialog = new MoreMenuDialog(this, new MoreMenuDialog.MoreMenuListener() {
                @Override
                public void onDelete() {
                    P2PMessageActivity.this.showDeleteDialog();
                }

                @Override
                public void onBlock() {
                    P2PMessageActivity.this.showBlockDialog();
                }

                @Override
                public void onReport() {
                    P2PMessageActivity.this.showReportDialog();
                }

                @Override
                public void onUnmatch() {
                    P2PMessageActivity.this.showUnmatchDialog();
                }

                @Override
                public void onCancel() {
                }
            });
            // The delete-chat option is added once, at first build.
            this.moreDialog.showDeleteChatOption();
        }
        // Refreshed on every show, because user info can change isShowUnmatch after the dialog was
        // built.
        this.moreDialog.setUnmatchVisible(this.isShowUnmatch);
        this.moreDialog.applyTheme(AppGlobal.getThemeMode());
        this.moreDialog.show();
    }

    /**
     * Only requests when notifications are off; requestNotificationPermission itself asks only on
     * API 33 and later, so older versions just set the flag.
     */
    private void checkNotificationPermission() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            permissionRequesting = true;
            this.requestNotificationPermission();
        } else {
            Log.i("[Notify]", "\u5df2\u7ecf\u6709\u901a\u77e5\u6743\u9650\uff01");
        }
    }

    /**
     * Empty or null batches are skipped; errors are swallowed so one bad batch cannot break the
     * observer.
     */
    private void onMessagesReceived(List messages) {
        try {
            if (messages != null && messages.size() > 0) {
                this.onMessagesAdded(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVoiceMode(boolean isVoiceMode) {
    }

    /**
     * Reports the sender as a suspected scammer on repeated messages or keyword hits.
     */
    private void checkScammer(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Logger.log("[CheckScammer]", "\u68c0\u6d4b\u662f\u5426\u6709Scammer\u5acc\u7591");
        // The text is recorded before the repeat check, so isRepeatedMessage also counts the
        // message just sent.
        AppGlobal.recordScammerMessage(text, this.imUid);
        boolean scammerFlag = AppGlobal.isShortTimeDuplicate(text);
        Logger.log("[CheckScammer]", "\u662f\u5426\u662f\u77ed\u65f6\u95f4\u91cd\u590d\u53d1\u9001\u6d88\u606f\uff1a" + scammerFlag);
        if (scammerFlag) {
            // A repeat is reported as type 0 with the repeat count, and the keyword check is
            // skipped.
            this.reportScammer(0, "" + AppGlobal.duplicateCount);
            return;
        }
        // Only a non-empty keyword is looked up, lowercased; a found id is reported as type 1.
        String keyWord = AppApplication.getInstance().resolveString(text);
        Logger.log("[CheckScammer]", "\u5224\u65ad\u662f\u5426\u89e6\u53d1\u5173\u952e\u8bcd:" + keyWord);
        if (!TextUtils.isEmpty(keyWord)) {
            AppApplication.getInstance().getDataHelper().queryIdByWord(keyWord.toLowerCase(), new SensitiveWordFilter.SensitiveWordCallback() {
                @Override
                public void onWordsLoaded(List items) {
                }

                @Override
                public void onWordIdFound(int id) {
                    P2PMessageActivity.this.reportScammer(1, "" + id);
                }
            });
        }
    }

    /**
     * Merges one history page into the adapter and, on the first page, finishes the screen setup.
     * It also promotes the chat status when the loaded history shows the partner has written.
     */
    private void onMessageLoaded(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        // Measured on the raw page before the anchor is appended. Example: 500 returned means more
        // may exist; 120 means this is the oldest page.
        boolean isNoMoreMessage = messages.size() < this.pageSize;
        int size = messages.size();
        if (shouldReverse) {
            Collections.reverse(messages);
        }
        // On the first page, messages already in the list (for example received live before
        // history arrived) are removed from the adapter so they are not shown twice.
        if (this.isFirstLoad && this.messageList.size() > 0) {
            for (IMMessage loaded : messages) {
                int position = 0;
                for (IMMessage existing : (List<IMMessage>) this.messageList) {
                    if (existing.isTheSame(loaded)) {
                        this.msgAdapter.remove(position);
                        break;
                    }
                    position++;
                }
            }
        }
        // The anchor message, if any, is appended to the first page.
        if (this.isFirstLoad) {
            IMMessage anchor = this.anchorMessage;
            if (anchor != null) {
                messages.add(anchor);
            }
        }
        List finalList = new ArrayList(this.messageList);
        if (this.queryDirection == QueryDirectionEnum.QUERY_NEW) {
            finalList.addAll(messages);
        } else {
            finalList.addAll(0, messages);
        }
        // Tip messages in the page are registered in tipMessages so later deletes and resends can
        // find them by parent uuid.
        for (int offset = size - 1; offset >= 0; offset--) {
            IMMessage message = messages.get(offset);
            if (message != null && message.getMsgType().equals(MsgTypeEnum.tip)) {
                Logger.log("[MSG]onMessageLoaded:" + message.getUuid() + ",\u5185\u5bb9\uff1a" + message.getContent());
                this.addTipMessage(message);
            }
        }
        // A short page also tells the adapter that history is complete.
        if (isNoMoreMessage) {
            this.msgAdapter.onHistoryLoaded(messages, true);
        } else {
            this.msgAdapter.onMoreMessagesLoaded(messages);
        }
        // First page only: scroll to the newest message, send the pending initial text and mark
        // the partner's messages as read.
        if (this.isFirstLoad) {
            this.msgAdapter.countTrailingCustom();
            this.scrollToBottom();
            this.sendInitTextMsg();
            this.sendReadReceipt();
        }
        this.isFirstLoad = false;
        if (this.chatStatus == 1) {
            this.updateLastMessageFlags();
            if (this.hasReceivedMessage) {
                this.msgAdapter.setShowReadReceipts(false);
            }
        }
        // When the status is not activated but history shows a message from the partner, the chat
        // becomes activated, the response time is stored, the contact list hides its countdown,
        // and after the database save the UI and avatar are refreshed.
        if (this.chatStatus != 1) {
            this.updateLastMessageFlags();
            if (this.hasReceivedMessage) {
                this.msgAdapter.setShowReadReceipts(false);
                UserBean bean = this.userBean;
                if (bean != null) {
                    this.chatStatus = 1;
                    bean.setChatStatus("" + this.chatStatus);
                    this.userBean.setResponsedTime(DateUtils.getServerTime());
                    this.updateShowCountdownExt(this.imUid, false);
                    UserRepository.saveUser(this, this.userBean, new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            P2PMessageActivity.this.updateChatStatusUi(P2PMessageActivity.this.userBean);
                            RefreshAvatarEvent avatarEvent = new RefreshAvatarEvent();
                            avatarEvent.setImName(P2PMessageActivity.this.imUid);
                            String avatar = P2PMessageActivity.this.userBean.getAvatar();
                            if (avatar != null) {
                                avatarEvent.setAvatar(avatar);
                            }
                            EventBus.getDefault().post(avatarEvent);
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the partner's profile page.
     */
    private void showHeaderTime() {
        // Repeated fast taps are ignored so the profile does not open twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("im_name", this.imUid);
        UserBean bean = this.userBean;
        if (bean != null) {
            bundle.putString("avatar", bean.getAvatar());
            bundle.putString("voice_url", this.userBean.getVoiceUrl());
            bundle.putString("color", this.userBean.getDefColor());
            bundle.putParcelable("parcelable_obj", this.userBean);
        } else {
            bundle.putParcelable("parcelable_obj", this.getUserBean());
        }
        bundle.putInt("type", 5);
        ((BaseActivity) context).openActivityWithTransition(ProfileActivity.class, bundle);
    }

    /**
     * Both sides have written in this chat.
     */
    private boolean isChatActive() {
        return this.hasReceivedMessage && this.hasSentMessage;
    }

    /**
     * Replaces the stored copy by uuid so the new status shows; messages not in the list are
     * ignored, and the redraw is posted through refreshItem.
     */
    private void updateMessage(IMMessage message) {
        int index = this.indexOfUuid(message.getUuid());
        if (index >= 0) {
            List list = this.messageList;
            if (list != null && index < list.size()) {
                this.messageList.set(index, message);
                List replaceList = new ArrayList(1);
                replaceList.add(message);
                this.refreshItem(index);
            }
        }
    }

    private void updateSuperFlipVisible(boolean visible) {
        try {
            View view = this.superFlipLayout;
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Certification status 1 shows the review dialog, 2 opens verification marked as a ban, 4
     * opens it unbanned, other values do nothing; no certification opens it with status 0.
     */
    private void checkCertification() {
        CertificationBean bean = AppGlobal.getCertificationBean();
        if (bean != null) {
            int status = bean.getStatus();
            if (status != 1) {
                if (status != 2) {
                    if (status == 4) {
                        this.openVerification(false, status);
                    }
                } else {
                    this.openVerification(true, status);
                }
            } else {
                this.showReviewDialog();
            }
        } else {
            Logger.log("[\u8ba4\u8bc1]\u8ba4\u8bc1\u4fe1\u606f\u7a7a~~~~");
            this.openVerification(false, 0);
        }
    }

    /**
     * Confirming sends the unmatch request through unmatchPresenter.
     */
    private void showUnmatchDialog() {
        String info = ResourceUtils.getString(StringIds.dlg_unmatch_info);
        this.showAlertDialog(this, ResourceUtils.getString(StringIds.dlg_unmatch_title), info,
                ResourceUtils.getString(StringIds.unmatch), ResourceUtils.getString(StringIds.cancel), true, true,
                StyleRes.MyAlertDialog, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        P2PMessageActivity.this.unmatchRequest();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Sends a photo from a local path, compressing it first on API levels below 29.
     * deleteAfterOpen selects burn-after-reading.
     */
    private void sendPhotoMessage(String compressPath, boolean deleteAfterOpen) {
        Logger.log("\u538b\u7f29\u5e76\u53d1\u9001\u7167\u7247\u6d88\u606f filePath = " + compressPath);
        if (TextUtils.isEmpty(compressPath)) {
            return;
        }
        // API 29 and later skip compression and send the file as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                this.sendImage(new File(compressPath), compressPath, deleteAfterOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Compressor.with(this).load(compressPath).setQuality(100).setTargetDir(this.getCompressDir()).setFocusAlpha(true).filter(new CompressPredicate() {
                @Override
                public boolean apply(String path) {
                    // The predicate is false for empty paths and for paths ending in ".gif".
                    return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                }
            }).setRenameListener(new RenameListener() {
                @Override
                public String rename(String s) {
                    // The output name is the MD5 of the given name in base 32; if MD5 is
                    // unavailable the name is empty.
                    try {
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        digest.update(s.getBytes());
                        return new BigInteger(1, digest.digest()).toString(32);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }).setCompressListener(new CompressListener() {
                @Override
                public void onSuccess(File file) {
                    // The compressed file is sent, but the original path is kept as the attachment
                    // path.
                    P2PMessageActivity.this.sendImage(file, compressPath, deleteAfterOpen);
                }

                // On a compression error nothing is sent.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onStart() {
                }
            }).launch();
        }
    }

    private void showReviewDialog() {
        try {
            String info = ResourceUtils.getString(StringIds.dlg_verify_review_info);
            this.showAlertDialog(this, ResourceUtils.getString(StringIds.dlg_verify_review_title),
                    info, ResourceUtils.getString(StringIds.ok), "", true, true,
                    StyleRes.MyAlertDialog2, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the message's text content; null messages are ignored.
     */
    private void copyMessage(IMMessage message) {
        if (message != null) {
            String content = message.getContent();
            AppHelper.copyToClipboard(this, content);
            Logger.log("\u590d\u5236\u6210\u529f\uff1a" + content);
        }
    }

    /**
     * Only the last receipt of a batch is used: its time marks every earlier outgoing message as
     * read.
     */
    private void onReceiptReceived(List receipts) {
        if (receipts != null) {
            MessageReceipt receipt = (MessageReceipt) receipts.get(receipts.size() - 1);
            if (receipt != null && TextUtils.equals(receipt.getSessionId(), this.imUid)) {
                receipt.getSessionId();
                long time = receipt.getTime();
                Logger.log("[IM]\u6d88\u606f\u56de\u6267\uff1atime=" + time);
                MsgAdapter adapter = this.msgAdapter;
                if (adapter != null) {
                    adapter.notifyReadReceipts(time);
                }
            }
        }
    }

    /**
     * Sorts in place by time; an empty list is left alone.
     */
    private void sortMessages(List list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, messageTimeComparator);
    }

    /**
     * Only creates the timer; startDownTimer starts it. The length is the remaining window plus
     * the offset, with a tick every second. Example: 64,800,000 + 500 ms.
     */
    private void startCountDown() {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
            this.countDownTimer = null;
        }
        long countDownTimerTime = this.countDownMillis + this.countDownOffset;
        this.countDownTimer = new CountDownTimer(countDownTimerTime, 1000L) {
            @Override
            public void onFinish() {
                P2PMessageActivity.this.updateCountDown(0L);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                P2PMessageActivity.this.updateCountDown(millisUntilFinished);
            }
        };
    }

    /**
     * Only recalls of incoming messages are handled here; this side's own recalls are handled in
     * revokeMessage's success callback.
     */
    private void onMessageRevoked(RevokeMsgNotification notification) {
        if (notification != null) {
            try {
                IMMessage msg = notification.getMessage();
                if (msg != null && msg.getDirect().equals(MsgDirectionEnum.In)) {
                    this.handleRevokedMessage(notification.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once the avatar is loaded, saves a snapshot of it as the map marker image.
     */
    private void createAvatarMarker() {
        if (this.avatarView != null) {
            Logger.log("[\u5934\u50cf]createMarker()");
            // The callback is created once and reused by later calls.
            if (this.avatarLoadCallback == null) {
                Logger.log("[\u5934\u50cf]mAvatarLoadCallBack init");
                this.avatarLoadCallback = new AvatarView.AvatarLoadCallBack() {
                    @Override
                    public void onLoadFinished() {
                        View view = P2PMessageActivity.this.avatarView;
                        if (view != null) {
                            // Waits two seconds after the load before capturing the view, then
                            // saves a 30 dp wide PNG named "avatar_" plus the partner id.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("[\u5934\u50cf]\u751f\u6210marker\u5934\u50cf");
                                    Bitmap bitmap = BitmapUtils.captureView(P2PMessageActivity.this.avatarView);
                                    if (bitmap != null) {
                                        float width = DensityUtils.dp2px(AppApplication.getInstance(), 30.0F);
                                        String fileName = "avatar_" + P2PMessageActivity.this.imUid;
                                        Logger.log("[\u5934\u50cf]\u751f\u6210marker\u5934\u50cf fileName = " + fileName);
                                        BitmapUtils.saveBitmapToPng(bitmap, width, fileName);
                                    } else {
                                        Logger.log("[\u5934\u50cf]\u751f\u6210marker\u5934\u50cf bitmap = null!!!");
                                    }
                                }
                            }, 2000L);
                        }
                    }
                };
            }
            Logger.log("[\u5934\u50cf]mAvatarLoadCallBack=" + this.avatarLoadCallback);
            this.avatarView.setAvatarLoadCallBack(this.avatarLoadCallback);
        }
    }

    /**
     * Opens the chat for uid, stored under both "im_uid" and "im_name"; the anchor is attached
     * only when non-null.
     */
    public static void start(Context context, String uid, IMMessage anchorMsg, IMExtensionBean bean) {
        Intent intent = new Intent();
        intent.putExtra("im_uid", uid);
        intent.putExtra("im_name", uid);
        if (anchorMsg != null) {
            intent.putExtra("anchor", anchorMsg);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.putExtra("parcelable_obj", bean);
        intent.addFlags(603979776);
        context.startActivity(intent);
    }

    private void prepareRecordUi() {
    }

    /**
     * Position -1 makes sendTip append the tip at the end.
     */
    private void sendTipMessage(String accountId, SessionTypeEnum type, long timestamp, String content, String preTipUuid) {
        this.sendTip(accountId, type, timestamp, content, preTipUuid, -1);
    }

    private void togglePlayback() {
        this.playVoice();
    }

    /**
     * Starts the screenshot observer once; onPause stops it. Both callbacks drop any pending
     * report and wait one second, so a burst of events gives one report. The report names this
     * session's two accounts and sends no path.
     */
    private void registerScreenshotListener() {
        if (!this.screenshotRegistered) {
            ScreenshotObserver observer = this.screenshotObserver;
            if (observer != null) {
                observer.setListener(new ScreenshotObserver.Listener() {
                    @Override
                    public void onScreenshot() {
                        if (P2PMessageActivity.this.screenshotHandler != null) {
                            P2PMessageActivity.this.screenshotHandler.removeCallbacksAndMessages(null);
                            P2PMessageActivity.this.screenshotHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("[ScreenShot]", "\u53ef\u80fd\u89e6\u53d1\u622a\u5c4f\u64cd\u4f5c!\u672a\u83b7\u5f97\u622a\u56fe\u8def\u5f84\uff01\u53ef\u80fd\u662f\u6ca1\u6709\u83b7\u53d6\u5b58\u50a8\u5361\u8bfb\u53d6\u6743\u9650\uff01");
                                    IMSessionScreenshotRequest request = new IMSessionScreenshotRequest();
                                    request.setFromImId(AppGlobal.getImAccount());
                                    request.setToImId(P2PMessageActivity.this.imUid);
                                    FetchService.startImSessionScreenshot(AppApplication.getInstance(), request);
                                }
                            }, 1000L);
                        }
                    }

                    @Override
                    public void onPath(final String path) {
                        if (P2PMessageActivity.this.screenshotHandler != null) {
                            P2PMessageActivity.this.screenshotHandler.removeCallbacksAndMessages(null);
                            P2PMessageActivity.this.screenshotHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("[ScreenShot]", "\u83b7\u5f97\u622a\u56fe\u8def\u5f84\uff1a" + path);
                                    IMSessionScreenshotRequest request = new IMSessionScreenshotRequest();
                                    request.setFromImId(AppGlobal.getImAccount());
                                    request.setToImId(P2PMessageActivity.this.imUid);
                                    FetchService.startImSessionScreenshot(AppApplication.getInstance(), request);
                                }
                            }, 1000L);
                        }
                    }
                });
                this.screenshotObserver.start();
                this.screenshotRegistered = true;
            }
        }
    }

    /**
     * Saves a local tip message; the uuid of the message it refers to is kept in its extension.
     */
    private void sendTip(String accountId, SessionTypeEnum type, long timestamp, String content, String preTipUuid, int position) {
        // Empty content is replaced with "tips", so a tip is never blank.
        if (TextUtils.isEmpty(content)) {
            content = "tips";
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("content", content);
        map.put("parent_uuid", preTipUuid);
        IMMessage message = MessageBuilder.createTipMessage(accountId, type);
        message.setContent(content);
        message.setRemoteExtension(map);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        // Unread counting is disabled so local tips do not add to the unread badge.
        config.enableUnreadCount = false;
        message.setConfig(config);
        if (TextUtils.isEmpty(message.getFromAccount())) {
            Logger.log("[IM][Message][MSG]", "tip\u53d1\u9001\u65b9id\u4e3anull\uff0c\u91cd\u65b0\u8bbe\u7f6e\uff01");
            message.setFromAccount(AppGlobal.getImAccount());
        }
        // Saved with the related message's time, so sorting places the tip next to that message.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, timestamp)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Logger.log("[IM][Message][MSG]", "[MSG]createTipMessage onSuccess!");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Logger.log("[IM][Message][MSG]", "[MSG]createTipMessage onException:" + exception.toString());
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log("[IM][Message][MSG]", "[MSG]createTipMessage onFailed code:" + code);
                    }
                });
        // A non-negative position (a recall) inserts the tip where the message was; otherwise it
        // is appended.
        if (position >= 0) {
            this.insertMessage(message, position);
        } else {
            this.addMessageToAdapter(message);
        }
        Logger.log("[IM][Message][MSG]",
                "[MSG]createTipMessage:" + message.getUuid() + ",time=" + timestamp + ",\u5185\u5bb9\uff1a"
                        + message.getContent());
        this.addTipMessage(message);
    }

    /**
     * Toggles preview playback. When nothing plays and a clip is ready, the flag is set and the
     * clip played or resumed; otherwise playback is paused.
     */
    private void playVoice() {
        if (!this.isVoicePlaying && this.voiceAudio != null && !TextUtils.isEmpty(this.voicePath)) {
            this.isVoicePlaying = true;
            AudioBean bean = AudioPlayerManager.getInstance().getBeanCopy();
            if (bean != null) {
                String url = bean.getUrl();
                // Resumes only when the player's current audio is this clip and it is paused; else
                // playback starts over.
                if (!TextUtils.isEmpty(url) && url.equals(this.voicePath) && AudioPlayerManager.getInstance().isPaused()) {
                    AudioPlayerManager.getInstance().resume();
                    return;
                }
            }
            AudioPlayerManager.getInstance().play(this.voiceAudio);
        } else {
            this.isVoicePlaying = false;
            AudioPlayerManager.getInstance().pause();
        }
    }

    private void stopRecordUi() {
    }

    private void deleteMessage(IMMessage message) {
        this.deleteMessageLocal(message, true);
    }

    /**
     * Puts the saved draft text back into the input box.
     */
    private void clearPendingText() {
        if (!TextUtils.isEmpty(this.pendingText)) {
            TextView view = this.inputEdit;
            if (view != null) {
                view.setText(this.pendingText);
                // Cleared after being restored, so the draft comes back only once.
                this.pendingText = "";
            }
        }
    }

    /**
     * Stops the observer only if registerScreenshotListener started it.
     */
    private void unregisterScreenshotListener() {
        if (this.screenshotRegistered) {
            ScreenshotObserver observer = this.screenshotObserver;
            if (observer != null) {
                observer.stop();
                this.screenshotRegistered = false;
            }
        }
    }

    /**
     * Always removes the message from local SDK history; removal from the adapter is optional, and
     * the page-closing path skips it.
     */
    private void deleteMessageLocal(IMMessage message, boolean clearFromAdapter) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        Logger.log("[MSG]\u5220\u9664\u6d88\u606f:uuid=" + message.getUuid() + ",content=" + message.getContent());
        if (clearFromAdapter) {
            MsgAdapter adapter = this.msgAdapter;
            if (adapter != null) {
                adapter.removeMessage(message);
            }
        }
    }

    /**
     * Posted through mainHandler, which belongs to the looper of the thread that ran
     * initFromIntent; negative positions are skipped.
     */
    private void refreshItem(final int position) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    return;
                }
                P2PMessageActivity.this.msgAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Super flip: opens the pay page when no flips are left, otherwise activates the chat.
     */
    private void superFlip() {
        try {
            // With no super flips left, VIP users go to the super flip purchase and others to the
            // general pay page, both with source 17.
            if (AppGlobal.getExtraTurn() <= 0) {
                if (AppGlobal.isUserLevelOne()) {
                    this.openSuperFlipsPay(17, imUid);
                } else {
                    openPay(17);
                }
                return;
            }
            // The previous status is kept for rollback, and the chat is activated before the
            // server answers.
            previousChatStatus = this.chatStatus;
            chatStatus = 1;
            RelationService.startSuperFlip(AppApplication.getInstance(), this.imUid);
            updateSuperFlipVisible(false);
            if (this.userBean == null) {
                this.userBean = new UserBean();
                this.userBean.setImName(this.imUid);
            }
            userBean.setChatStatus("" + chatStatus);
            updateChatStatusUi(this.userBean);
            try {
                Map<String, Object> mapParams = new HashMap<>();
                String avatarUrl = AppGlobal.getFirstAvatarFullUrl();
                mapParams.put("headerImg", TextUtils.isEmpty(avatarUrl) ? AppGlobal.getDefColor() : avatarUrl);
                mapParams.put("gender", String.valueOf(AppGlobal.getUserGender()));
                mapParams.put("x", "0");
                mapParams.put("y", "0");
                mapParams.put("im_name", AppGlobal.getImAccount());
                mapParams.put("superFlip", "1");
                mapParams.put("snapchat", "0");
                mapParams.put("snapchat_dur", "0");
                String sfSendText = ResourceUtils.getString(StringIds.im_sf_tip_msg_receive);
                // A local text message carrying superFlip "1" with push disabled; it is only added
                // to the adapter, not sent through sendMessageInternal.
                IMMessage message = MessageBuilder.createTextMessage(this.imUid, SessionTypeEnum.P2P, sfSendText);
                message.setRemoteExtension(mapParams);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enablePush = false;
                message.setConfig(config);
                this.addMessageToAdapter(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a recalled incoming message from local history and the adapter, and puts a recall
     * tip in its place.
     */
    private void handleRevokedMessage(IMMessage msg) {
        if (msg == null) {
            return;
        }
        NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
        if (this.msgAdapter != null) {
            int msgPosition = -1;
            List list = this.messageList;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    IMMessage item = (IMMessage) this.messageList.get(i);
                    // Matched by direction, type and time, not uuid; the first match wins, and -1
                    // (no match) appends the tip.
                    if (msg.getDirect().equals(item.getDirect()) && msg.getMsgType().equals(item.getMsgType()) && msg.getTime() == item.getTime()) {
                        msgPosition = i;
                        break;
                    }
                }
            }
            // A tip is added only if the adapter actually removed a similar message.
            if (this.msgAdapter.removeSimilarMessage(msg)) {
                this.sendTip(msg.getSessionId(), msg.getSessionType(), msg.getTime(), ResourceUtils.getString(StringIds.tip_msg_recalled), msg.getUuid(), msgPosition);
            }
        }
    }

    /**
     * An empty name does nothing. The RemoveUserEvent is also received by this activity, which
     * finishes on it; the database delete runs asynchronously and its result is ignored.
     */
    private void unmatchUser(final String imName) {
        if (!TextUtils.isEmpty(imName)) {
            NIMClient.getService(MsgService.class).deleteRecentContact2(imName, SessionTypeEnum.P2P);
            RemoveUserEvent removeEvent = new RemoveUserEvent();
            removeEvent.setUid(imName);
            EventBus.getDefault().post(removeEvent);
            UserRepository repository = new UserRepository(this);
            repository.deleteUser(imName, new UserRepository.UserCallback() {
                @Override
                public void onError(Throwable error) {
                }

                @Override
                public void onSuccess() {
                }
            });
            repository.close();
            this.finish();
        }
    }

    /**
     * Views are swapped before toggleInputAnimation shrinks the voice bar back to the circle.
     */
    private void switchToText() {
        if (this.isAnimating) {
            return;
        }
        Logger.log("[AAC]", "switchToText");
        this.voiceInputBgLayout.setVisibility(View.GONE);
        this.inputBgLayout.setVisibility(View.VISIBLE);
        this.voiceRecordView.setVisibility(View.GONE);
        this.semicircleView.setVisibility(View.GONE);
        this.switchToTextImage.setVisibility(View.GONE);
        this.refreshSendButton();
        this.toggleInputAnimation();
        this.emojiRecyclerView.setVisibility(View.VISIBLE);
    }

    private void clearVoiceInput() {
        this.voiceFile = null;
        this.voiceDuration = 0L;
        this.voiceReadyLayout.setVisibility(View.GONE);
    }

    private void reportScammer(final int type, final String reason) {
        Logger.log("[CheckScammer]", "\u4e0a\u62a5scammer!!!type = " + type + ",reason = " + reason);
        RelationService.startReportScammer(AppApplication.getInstance(), type, reason);
    }

    /**
     * The animation starts first; the text-switch icon starts invisible and disabled until
     * onAnimationEnd enables it. The emoji row is made invisible rather than gone, so its space
     * stays.
     */
    private void switchToVoice() {
        if (this.isAnimating) {
            return;
        }
        Logger.log("[AAC]", "switchToVoice");
        this.toggleInputAnimation();
        this.sendImage.setVisibility(View.GONE);
        this.switchToTextLayout.setVisibility(View.VISIBLE);
        this.switchToTextImage.setAlpha(0f);
        this.switchToTextImage.setVisibility(View.VISIBLE);
        this.switchToTextImage.setEnabled(false);
        this.hideSoftKeyboard();
        this.emojiRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Deletes all burn-after-reading messages and their tips from local history.
     */
    private void deleteReadMessages() {
        try {
            List list = this.snapMessages;
            if (list != null) {
                for (IMMessage message : (List<IMMessage>) list) {
                    if (message != null) {
                        String uuid = message.getUuid();
                        Logger.log("[MSG]\u5220\u9664\u9605\u540e\u5373\u711a\u6d88\u606f:" + uuid);
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        // Tips are deleted without touching the adapter because the page is
                        // closing.
                        this.deleteTipMessage(uuid, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches send the same request with code 1, which onRequestPermissionsResult handles;
     * below API 33 nothing is requested.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                Log.i("[IM][Message][MSG]", "Displaying permission rationale to provide additional context.");
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            } else {
                Log.i("[IM][Message][MSG]", "Requesting permission");
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            }
        }
    }

    /**
     * Sends the camera a FileProvider URI to a timestamped file in the app cache and waits for
     * result 2001.
     */
    private void takePhoto() {
        if (!this.checkCanChat()) {
            pendingCamera = true;
            return;
        }
        try {
            if (this.isVerificationRequired()) {
                this.setVoiceMode(false);
                this.ensureItemsLoaded();
                this.clearInput();
                this.clearPendingText();
                this.refreshSendButton();
            }
            if (this.cacheDir == null) {
                this.cacheDir = this.getCacheDir();
            }
            if (!this.cacheDir.exists()) {
                this.cacheDir.mkdirs();
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
            this.photoFile = new File(this.cacheDir, fileName);
            Logger.log("takePhoto mStorageFile  = " + this.photoFile.getAbsolutePath());
            if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
                // The authority is the package name plus ".file.provider".
                Uri imageUri = FileProvider.getUriForFile(this, this.getPackageName() + ".file.provider", this.photoFile);
                this.grantUriPermission(this.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                this.startActivityForResult(cameraIntent, 2001);
                // Set while another app is in front; onActivityResult resets it.
                BaseActivity.passCodeLocked = true;
            } else {
                Logger.log("\u6253\u5f00\u76f8\u673a\u5931\u8d25!\uff01");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the tip message that belongs to the message with the given uuid.
     */
    private void deleteTipMessage(String preTipUuid, boolean clearFromAdapter) {
        try {
            if (!TextUtils.isEmpty(preTipUuid)) {
                List list = this.tipMessages;
                if (list != null) {
                    for (IMMessage msg : (List<IMMessage>) list) {
                        if (msg != null) {
                            String parentUuid = (String) msg.getRemoteExtension().get("parent_uuid");
                            // The first match is deleted and the method returns, which also keeps
                            // the list from changing while the loop is still iterating it.
                            if (preTipUuid.equals(parentUuid)) {
                                Logger.log("[MSG]\u5220\u9664Tip\u6d88\u606f:" + parentUuid);
                                this.deleteMessageLocal(msg, clearFromAdapter);
                                this.tipMessages.remove(msg);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends only a failed message whose uuid matches, with resend set so it is not added to the
     * adapter again, then removes its failure tip.
     */
    private void resendMessage(String uuid) {
        Logger.log("[MSG]", "\u91cd\u53d1uuid:" + uuid);
        if (!TextUtils.isEmpty(uuid) && this.msgAdapter != null) {
            List list = this.messageList;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; ++i) {
                    IMMessage msg = (IMMessage) this.messageList.get(i);
                    if (msg != null && msg.getStatus() == MsgStatusEnum.fail && uuid.equals(msg.getUuid())) {
                        this.sendMessageInternal(msg, true);
                        this.deleteTipMessage(uuid, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Image picker result returns as request 2.
     */
    private void pickImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            this.startActivityForResult(intent, 2);
            BaseActivity.passCodeLocked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks (and removes the relation) or only deletes the conversation, then leaves.
     */
    private void finishChat(boolean block) {
        if (block) {
            this.closeBase();
            this.deleteConversation(block);
        } else {
            NIMClient.getService(MsgService.class).deleteRecentContact2(this.imUid, SessionTypeEnum.P2P);
            this.finish();
        }
    }

    private void clearInput() {
        TextView view = this.inputEdit;
        if (view != null) {
            view.setText("");
        }
    }

    /**
     * Picks a video or JPEG/PNG image. The pick intent is sent to the photos package named in the
     * code when it resolves, otherwise to any handler; the result returns as request 3.
     */
    private void pickVideoFromGallery() {
        if (AppHelper.hasGooglePhotos(AppApplication.getInstance())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/jpeg", "image/png"});
            List<ResolveInfo> resolveList = AppApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0);
            for (int i = 0; i < resolveList.size(); i++) {
                if (resolveList.get(i) != null) {
                    String pName = resolveList.get(i).activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(pName)) {
                        intent.setComponent(new ComponentName(pName, resolveList.get(i).activityInfo.name));
                        this.startActivityForResult(intent, 3);
                        BaseActivity.passCodeLocked = true;
                        return;
                    }
                }
            }
            // When no handler exists, a dialog offers the store page.
            try {
                this.startActivityForResult(intent, 3);
                BaseActivity.passCodeLocked = true;
            } catch (ActivityNotFoundException anfe) {
                this.showConfirmDialog(this, "", "You don't have Google Photos installed! Download it from the play store today.",
                        ResourceUtils.getString(StringIds.ok), ResourceUtils.getString(StringIds.cancel), true, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                AppHelper.openUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                anfe.printStackTrace();
            }
        } else {
            this.showConfirmDialog(this, "", "You don't have Google Photos installed! Download it from the play store today.",
                    ResourceUtils.getString(StringIds.ok), ResourceUtils.getString(StringIds.cancel), true, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            AppHelper.openUrl(AppApplication.getInstance(), "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * Menu actions: 1 copy, 2 recall, 3 delete.
     */
    private void handleMenuAction(int action) {
        IMMessage message = this.touchedMessage;
        if (message == null) {
            return;
        }
        try {
            switch (action) {
                case 1:
                    this.copyMessage(message);
                    break;
                case 2:
                    this.revokeMessage(message);
                    break;
                case 3:
                    this.deleteMessage(message);
                    // The tip tied to the deleted message is removed too.
                    this.deleteTipMessage(this.touchedMessage.getUuid(), true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onVoiceSent() {
    }

    /**
     * Verify type 1 runs the certification check, 2 shows the review dialog, other values do
     * nothing.
     */
    private void checkForceVerification() {
        Logger.log("[CheckScammer]", "\u8df3\u8f6c\u5230\u5f3a\u5236\u8ba4\u8bc1!!!");
        int verifyType = AppGlobal.getChatForbidAction();
        if (verifyType != 1) {
            if (verifyType == 2) {
                this.showReviewDialog();
            }
        } else {
            this.checkCertification();
        }
    }

    /**
     * Scrolls to the newest item; an empty adapter does nothing.
     */
    private void scrollToBottom() {
        try {
            if (this.msgRecyclerView != null) {
                MsgAdapter adapter = this.msgAdapter;
                if (adapter != null && adapter.getItemCount() > 0) {
                    this.msgRecyclerView.scrollToPosition(this.msgAdapter.getItemCount() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureItemsLoaded() {
        ArrayList list = this.riskList;
        if (list == null || list != null && list.size() == 0) {
            this.loadItems(true);
        }
    }

    private void openVerification(boolean isBan, int status) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_register", false);
        bundle.putBoolean("is_ban", isBan);
        bundle.putBoolean("is_from_edit", true);
        bundle.putInt("status", status);
        this.openActivityWithBundle(VerificationActivity.class, bundle);
    }

    /**
     * The result arrives at onUnmatchSuccess or onUnmatchFailure; closeBase shows the loading
     * indicator meanwhile.
     */
    private void unmatchRequest() {
        if (this.unmatchPresenter != null) {
            this.closeBase();
            CommonUIDRequest request = new CommonUIDRequest();
            request.setUid(this.imUid);
            this.unmatchPresenter.unmatch(request);
        }
    }

    /**
     * The bar shows remaining time, so 100 is the start state.
     */
    private void resetVoiceProgress() {
        TextView timeText = this.voicePlayTimeText;
        if (timeText != null) {
            timeText.setText(TimeUtils.formatDuration(0L));
        }
        ProgressBar progressBar = this.voiceProgressBar;
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
    }

    /**
     * Animates the voice button between the 40dp circle and the wide voice bar.
     */
    private void toggleInputAnimation() {
        if (this.isAnimating || this.switchToVoiceImage == null) {
            return;
        }
        Logger.log("[AAC]", "toggleAnimation");
        // Text input stays disabled for the whole animation; only the collapse end enables it
        // again.
        this.inputEdit.setEnabled(false);
        int startButtonWidth = this.switchToVoiceImage.getWidth();
        int startButtonHeight = this.switchToVoiceImage.getHeight();
        float startCornerRadius = this.switchButtonSize / 2f;
        // Start values are the button's current size; the end is the circle when expanded and the
        // wide bar otherwise.
        int endButtonWidth = isInputExpanded ? this.switchButtonSize : this.expandedWidth;
        int endButtonHeight = isInputExpanded ? this.switchButtonSize : this.expandedHeight;
        float endCornerRadius = isInputExpanded ? this.switchButtonSize / 2f : this.cornerRadiusPx;
        isAnimating = true;
        ValueAnimator rateValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        rateValueAnimator.setDuration(300L);
        rateValueAnimator.addUpdateListener(animation -> P2PMessageActivity.this.onToggleAnimationUpdate(startButtonWidth, endButtonWidth, startCornerRadius, endCornerRadius, startButtonHeight, endButtonHeight, animation));
        rateValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // State flips only here, so a cancelled run would leave isAnimating set.
                    P2PMessageActivity.this.isInputExpanded = !P2PMessageActivity.this.isInputExpanded;
                    Logger.log("[AAC]", "onAnimationEnd isExpanded=" + P2PMessageActivity.this.isInputExpanded);
                    P2PMessageActivity.this.isAnimating = false;
                    if (P2PMessageActivity.this.isInputExpanded) {
                        P2PMessageActivity.this.voiceInputBgLayout.setVisibility(View.VISIBLE);
                        P2PMessageActivity.this.inputBgLayout.setVisibility(View.GONE);
                        P2PMessageActivity.this.voiceRecordView.setVisibility(View.VISIBLE);
                        P2PMessageActivity.this.switchToTextImage.setEnabled(true);
                        P2PMessageActivity.this.switchToVoiceImage.setEnabled(false);
                    } else {
                        P2PMessageActivity.this.voiceInputBgLayout.setVisibility(View.GONE);
                        P2PMessageActivity.this.voiceRecordView.setVisibility(View.GONE);
                        P2PMessageActivity.this.switchToTextLayout.setVisibility(View.VISIBLE);
                        P2PMessageActivity.this.inputEdit.setEnabled(true);
                        P2PMessageActivity.this.switchToTextImage.setEnabled(false);
                        P2PMessageActivity.this.switchToVoiceImage.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rateValueAnimator.start();
    }

    /**
     * Converts dp to px with the display density. Example: 40 dp at density 2.75 gives 110 px.
     */
    private int dpToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.getResources().getDisplayMetrics());
    }

    /**
     * voiceAudio must already exist; releasing the shared player triggers the listener's release
     * callback.
     */
    private void resetVoice() {
        this.voicePath = "";
        this.voiceAudio.setUrl("");
        this.isVoicePlaying = false;
        AudioPlayerManager.getInstance().release();
        this.updatePlayIcon();
        this.resetVoiceProgress();
    }

    /**
     * Hides loading, removes the recent contact and closes.
     */
    private void leaveChat() {
        this.hideLoading();
        NIMClient.getService(MsgService.class).deleteRecentContact2(this.imUid, SessionTypeEnum.P2P);
        this.finish();
    }

    private void loadItems(boolean requestRemote) {
    }

    /**
     * Recalls an own message on the server with the recall text as notice and push payload, then
     * replaces it with a local recall tip.
     */
    private void revokeMessage(final IMMessage message) {
        if (message == null) {
            return;
        }
        Logger.log("[MSG]\u64a4\u56de\u6d88\u606f\uff1a" + message.getContent());
        super.showLoading();
        HashMap payload = this.buildPushPayload(ResourceUtils.getString(StringIds.tip_msg_recalled));
        NIMClient.getService(MsgService.class).revokeMessageEx(message, ResourceUtils.getString(StringIds.tip_msg_recalled), payload)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        P2PMessageActivity.super.hideLoading();
                        List list = P2PMessageActivity.this.messageList;
                        // The position is found before deleteMessage removes the message, so the
                        // tip goes where the message was; the last equal entry wins.
                        int position = -1;
                        if (list != null) {
                            int size = P2PMessageActivity.this.messageList.size();
                            for (int i = 0; i < size; i++) {
                                if (((IMMessage) P2PMessageActivity.this.messageList.get(i)).equals(message)) {
                                    position = i;
                                }
                            }
                        }
                        P2PMessageActivity.this.deleteMessage(message);
                        P2PMessageActivity.this.sendTip(message.getSessionId(), message.getSessionType(), message.getTime(),
                                ResourceUtils.getString(StringIds.tip_msg_recalled), message.getUuid(), position);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        P2PMessageActivity.super.hideLoading();
                    }

                    @Override
                    public void onFailed(int code) {
                        P2PMessageActivity.super.hideLoading();
                        // Code 508 shows the specific recall-failed message; other codes show the
                        // code.
                        if (code == 508) {
                            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.tip_withdraw_fail));
                        } else {
                            ToastUtils.showAppToast("Revoke message failed! code:" + code);
                        }
                    }
                });
    }

    /**
     * Falls back to the feedback dialog when no email app takes the message.
     */
    private void openGeneralQuestion() {
        if (!AppHelper.sendEmailWithSubject(this, ResourceUtils.getString(StringIds.general_question))) {
            this.showFeedbackDialog();
        }
    }

    /**
     * Linear scan by uuid; -1 when absent, which callers treat as "not here".
     */
    private int indexOfUuid(String uuid) {
        for (int i = 0; i < this.messageList.size(); i++) {
            if (TextUtils.equals(((IMMessage) this.messageList.get(i)).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tells the partner whether this side is typing.
     */
    private void sendInputting(boolean inputting) {
        try {
            if (TextUtils.isEmpty(this.imUid)) {
                return;
            }
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(this.imUid);
            notification.setSessionType(SessionTypeEnum.P2P);
            JSONObject jsonObject = new JSONObject();
            // Content format matches what customNotifyObserver parses: "1" typing, "0" stopped.
            jsonObject.put("input", inputting ? "1" : "0");
            notification.setContent(jsonObject.toString());
            notification.setSendToOnlineUserOnly(false);
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
            Logger.log("[IM]\u53d1\u9001\u6b63\u5728\u8f93\u5165\u3002\u3002\u3002");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePlayIcon() {
        ImageView icon = this.voicePlayPauseImage;
        if (icon != null) {
            if (this.isVoicePlaying) {
                icon.setImageResource(DrawableIds.ic_voice_pause);
            } else {
                icon.setImageResource(DrawableIds.ic_voice_play);
            }
        }
    }

    /**
     * toMe 1 writes superFlip "1", any other value "2", into the contact's recent-session
     * extension.
     */
    private void updateUnreadCountExt(String contactId, int toMe) {
        if (!TextUtils.isEmpty(contactId)) {
            Logger.log("[IM]", "\u66f4\u65b0\u4f1a\u8bdd\u6269\u5c55\u5b57\u6bb5SF Chat contactId=" + contactId + ",toMe=" + toMe);
            IMUpdateRecentExtEvent event = new IMUpdateRecentExtEvent();
            Map<String, Object> map = new HashMap<>();
            if (toMe == 1) {
                map.put("superFlip", "1");
            } else {
                map.put("superFlip", "2");
            }
            event.setContactId(contactId);
            event.setExtension(map);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Enables the input, then picks the send or voice button from the current keyboard state.
     */
    private void refreshSendButton() {
        try {
            this.setInputEnabled(true);
            if (this.inputEdit == null) {
                return;
            }
            this.updateSendIcon(this.isKeyboardHidden);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the countdown flag for this contact's entry in the recent list.
     */
    private void updateShowCountdownExt(String contactId, boolean isShow) {
        if (!TextUtils.isEmpty(contactId)) {
            Logger.log("[IM]", "\u66f4\u65b0\u4f1a\u8bdd\u6269\u5c55\u5b57\u6bb5 ShowCountDownEvent  Chat contactId=" + contactId + ",isShow=" + isShow);
            IMUpdateRecentExtEvent event = new IMUpdateRecentExtEvent();
            Map<String, Object> map = new HashMap<>();
            map.put("need_show_countdown", isShow);
            event.setContactId(contactId);
            event.setExtension(map);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Skipped when the ice is already broken. The first chat time is stored once, in server
     * seconds, and the server is then told of the first message.
     */
    private void syncFirstChatTime(String contactId) {
        if (this.iceBroken) {
            return;
        }
        if (this.firstChatTime <= 0L) {
            this.firstChatTime = DateUtils.getServerTime();
            UserRepository repository = new UserRepository(this);
            try {
                repository.updateFirstChatTime(contactId, this.firstChatTime, false, new UserRepository.UserCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.log("\u540c\u6b65\u7b2c\u4e00\u6b21\u804a\u5929\u65f6\u95f4\u5230\u672c\u5730");
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                repository.close();
            }
        }
        RelationService.startFirstSendMsg(AppApplication.getInstance(), contactId);
    }

    /**
     * Without permission the request is made with passLocation cleared, so the grant opens the
     * picker.
     */
    private void openChatLocation() {
        if (this.hasLocationPermission()) {
            this.openActivityForResult(GetLocationActivity.class, 3001);
        } else {
            this.passLocation = false;
            this.requestLocationPermission();
        }
    }

    /**
     * Checks run in order: scammer block, then chat status, then file existence.
     */
    private void sendImage(File imageFile, String imagePath, boolean deleteAfterOpen) {
        if (this.checkScammer_Risk()) {
            return;
        }
        if (this.isChatAllowed()) {
            if (!imageFile.exists()) {
                return;
            }
            IMMessage message = MessageBuilder.createImageMessage(this.imUid, SessionTypeEnum.P2P, imageFile, null);
            // Scored on the original path; 1.1 when the model is not ready.
            float nsfwScore = this.getNsfwScore(imagePath);
            ((ImageAttachment) message.getAttachment()).setPath(imagePath);
            if (deleteAfterOpen) {
                extraParams.put("snapchat", "1");
                extraParams.put("snapchat_dur", String.valueOf(snapDuration));
                Map typeMap = new HashMap<>();
                typeMap.put("\u5c5e\u6027", "\u9605\u540e\u5373\u711a");
                BaseActivity.trackEvent("\u804a\u5929-\u56fe\u7247\u6d88\u606f-\u7c7b\u578b", typeMap);
                Map durationMap = new HashMap<>();
                // A duration of zero or less is tracked as unlimited.
                if (snapDuration <= 0) {
                    durationMap.put("\u5c5e\u6027", "\u221e\u79d2");
                } else {
                    durationMap.put("\u5c5e\u6027", snapDuration + "\u79d2");
                }
                BaseActivity.trackEvent("\u804a\u5929-\u56fe\u7247\u6d88\u606f-\u9605\u540e\u5373\u711a\u65f6\u957f", durationMap);
            } else {
                this.extraParams.put("snapchat", "0");
                this.extraParams.put("snapchat_dur", "0");
                Map typeMap = new HashMap<>();
                typeMap.put("\u5c5e\u6027", "\u666e\u901a");
                BaseActivity.trackEvent("\u804a\u5929-\u56fe\u7247\u6d88\u606f-\u7c7b\u578b", typeMap);
            }
            // The score stays in extraParams for later sends.
            this.extraParams.put("score", "" + nsfwScore);
            message.setRemoteExtension(extraParams);
            HashMap pushPayload = this.buildPushPayload("Someone sent you an image.");
            if (pushPayload != null) {
                message.setPushPayload(pushPayload);
            }
            message.setPushContent("Someone sent you an image.");
            this.sendMessage2(message);
            Map sendMap = new HashMap<>();
            sendMap.put("\u5c5e\u6027", "\u56fe\u7247\u6d88\u606f");
            BaseActivity.trackEvent("\u804a\u5929-\u53d1\u9001\u6d88\u606f", sendMap);
        }
    }

    /**
     * Works out the chat status (0 counting down, 1 activated, 2 expired) and updates the countdown view.
     */
    private void updateChatStatusUi(UserBean bean) {
        if (bean == null) {
            return;
        }
        try {
            bean.getMyLikesTime();
            bean.getLikedMeTime();
            bean.getMatchTime();
            // The luckyCardTime is the fallback start when no chat time is stored.
            long chatTime = bean.getChatTime();
            if (chatTime <= 0L) {
                chatTime = bean.getLuckyCardTime();
            }
            long responded = this.responsedTime = bean.getResponsedTime();
            this.startChatTime = chatTime;
            String chatStatus = bean.getChatStatus();
            // Any of these makes the status "1": both sides wrote, the partner has responded, or
            // the field already says activated.
            if (this.isChatActive()) {
                chatStatus = "1";
            }
            if (responded > 0L) {
                chatStatus = "1";
            }
            if (this.isRelationAccepted()) {
                chatStatus = "1";
            }
            if (this.countDownView != null && this.matchTimeText != null && this.bottomLayout != null) {
                if (!TextUtils.isEmpty(chatStatus)) {
                    // A counting-down status older than one day is treated as expired. Example:
                    // start 30 hours ago with "0" gives "2".
                    if (this.startChatTime > 0L && chatStatus.equals("0") && DateUtils.isOlderThanOneDay(this.startChatTime)) {
                        chatStatus = "2";
                    }
                    byte status;
                    switch (chatStatus) {
                        case "0":
                            status = 0;
                            break;
                        case "1":
                            status = 1;
                            break;
                        case "2":
                            status = 2;
                            break;
                        default:
                            status = -1;
                            break;
                    }
                    if (status != 0) {
                        if (status != 1) {
                            if (status == 2) {
                                this.countDownView.setVisibility(View.VISIBLE);
                                this.countDownView.setProgress(0);
                                this.chatStatusTip = ResourceUtils.getString(StringIds.tip_conversation_is_expired);
                                this.chatStatus = 2;
                            }
                        } else {
                            this.countDownView.setVisibility(View.GONE);
                            this.chatStatusTip = ResourceUtils.getString(StringIds.tip_conversation_is_activated);
                            this.chatStatus = 1;
                        }
                    } else {
                        // Status 0: the ring shows the remaining share. Example: 6 hours of 24
                        // elapsed gives 25 percent, so progress 75; then the timer is started.
                        this.calcElapsedPercent(chatTime);
                        if (this.firstChatTime > 0L || chatTime > 0L) {
                            this.countDownView.setVisibility(View.VISIBLE);
                            this.countDownView.setProgress(100 - this.calcElapsedPercent(chatTime));
                        }
                        this.chatStatusTip = ResourceUtils.getString(StringIds.tip_expire_in_24h);
                        this.chatStatus = 0;
                        this.startDownTimer();
                    }
                } else {
                    // No stored status: the window start alone decides between expired and
                    // counting down.
                    this.countDownView.setVisibility(View.GONE);
                    if (this.startChatTime > 0L) {
                        if (DateUtils.isOlderThanOneDay(chatTime)) {
                            this.countDownView.setVisibility(View.VISIBLE);
                            this.countDownView.setProgress(0);
                            this.chatStatusTip = ResourceUtils.getString(StringIds.tip_conversation_is_expired);
                            this.chatStatus = 2;
                        } else {
                            if (this.firstChatTime > 0L) {
                                this.countDownView.setVisibility(View.VISIBLE);
                                this.countDownView.setProgress(100 - this.calcElapsedPercent(chatTime));
                            }
                            this.chatStatusTip = ResourceUtils.getString(StringIds.tip_expire_in_24h);
                            this.chatStatus = 0;
                            this.startDownTimer();
                        }
                    }
                }
                this.matchTimeText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before initData has created the presenter.
     */
    private void requestUserInfo(String uid) {
        if (this.relationPresenter != null) {
            CommonUIDRequest request = new CommonUIDRequest();
            request.setUid(uid);
            this.relationPresenter.fetchUserInfo(request);
        }
    }

    /**
     * Sends the initial text once and only when it is non-empty.
     */
    private void sendInitTextMsg() {
        Logger.log("[MSG]sendInitTextMsg =" + this.initText + "<mHasSendInitMsg=" + this.hasSentInitMsg);
        if (!TextUtils.isEmpty(this.initText) && !this.hasSentInitMsg) {
            Logger.log("[MSG]sendInitTextMsg=" + this.initText);
            this.sendTextMessage(this.initText, false);
            this.hasSentInitMsg = true;
        }
    }

    /**
     * Changes the layout params in place and sets them again so a relayout runs; the drawable's
     * radius changes in step.
     */
    private void applyToggleLayout(int width, int height, float radius, int rightMargin) {
        try {
            View view = this.switchToVoiceImage;
            if (view != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.rightMargin = rightMargin;
                this.switchToVoiceImage.setLayoutParams(layoutParams);
                this.gradientDrawable.setCornerRadius(radius);
                this.switchToVoiceImage.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLikeStatus(String uid) {
        if (this.friendPresenter != null) {
            CommonUIDRequest request = new CommonUIDRequest();
            request.setUid(uid);
            this.friendPresenter.fetchUserMessages(request);
        }
    }

    /**
     * Same checks as the other sends, then the shared extension and a push payload are attached.
     */
    private void sendLocation(double lat, double lng, String address) {
        if (this.checkScammer_Risk()) {
            return;
        }
        if (this.isChatAllowed()) {
            IMMessage message = MessageBuilder.createLocationMessage(this.imUid, SessionTypeEnum.P2P, lat, lng, address);
            message.setRemoteExtension(this.extraParams);
            HashMap payload = this.buildPushPayload("Someone sent you their location.");
            if (payload != null) {
                message.setPushPayload(payload);
            }
            message.setPushContent("Someone sent you their location.");
            this.sendMessage2(message);
            Map map = new HashMap<>();
            map.put("\u5c5e\u6027", "\u4f4d\u7f6e\u6d88\u606f");
            BaseActivity.trackEvent("\u804a\u5929-\u53d1\u9001\u6d88\u606f", map);
        }
    }

    private void clearInputText() {
        if (this.riskList != null) {
            TextView view = this.inputEdit;
            if (view != null) {
                view.setText("");
            }
        }
    }

    /**
     * Moves the ring and, at zero, expires the chat unless it is already activated.
     */
    private void updateCountDown(long millisUntilFinished) {
        try {
            SimpleCircleProgressView view = this.countDownView;
            if (view != null) {
                // Integer math: 43,200,000 ms gives 43200 * 100 / 86400 = 50; 86,399,999 ms gives
                // 99.
                int progress = (int) (millisUntilFinished / 1000L * 100L / 86400L);
                view.setProgress(progress);
                if (progress <= 0) {
                    UserBean bean = this.userBean;
                    // An activated chat is never expired by the timer; the expired status is
                    // saved, and the UI refreshes after the save.
                    if (bean != null && this.chatStatus != 1) {
                        this.chatStatus = 2;
                        bean.setChatStatus("" + this.chatStatus);
                        UserRepository.saveUser(this, this.userBean, new UserRepository.UserCallback() {
                            @Override
                            public void onSuccess() {
                                P2PMessageActivity.this.updateChatStatusUi(P2PMessageActivity.this.userBean);
                            }

                            @Override
                            public void onError(Throwable error) {
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Percentage of the 24 hours that has passed since the given time (seconds).
     */
    private int calcElapsedPercent(long startTime) {
        if (startTime > 0L) {
            // Example: started 21,600 s ago gives 25; capped at 100, and a future start gives 0.
            long elapsed = System.currentTimeMillis() / 1000L - startTime;
            if (elapsed > 0L) {
                int percent = (int) (elapsed * 100L / 86400L);
                return percent > 100 ? 100 : percent;
            }
        }
        return 0;
    }

    /**
     * Updates the preview time and bar, then steps through the playlist.
     */
    private void onAudioProgress(String url, long total, long remain) {
        if (!TextUtils.isEmpty(url)) {
            if (total > 0L) {
                long played = total - remain;
                long playedSeconds = played / 1000L;
                // Shows played seconds plus one, capped at the clip length. Example: total 10,000
                // ms, 6,500 left gives 3 + 1 = 4 s.
                long seconds = (playedSeconds >= 0L ? playedSeconds : 0L) + 1L;
                long maxSeconds = this.voiceDuration;
                if (seconds > maxSeconds / 1000L) {
                    seconds = maxSeconds / 1000L;
                }
                TextView timeText = this.voicePlayTimeText;
                if (timeText != null) {
                    timeText.setText(TimeUtils.formatDuration(seconds));
                }
                // The bar shows remaining time: the example above gives 65.
                int progress = (int) ((1.0F - played * 1.0F / total) * 100.0F);
                ProgressBar progressBar = this.voiceProgressBar;
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
            // Each progress callback handles one playlist index, wrapping to zero at the end.
            List list = this.playlist;
            if (list != null) {
                int size = list.size();
                int index = this.playIndex;
                if (index >= 0 && index < size) {
                    this.onAudioIndex((Integer) this.playlist.get(index));
                    if (++this.playIndex >= size) {
                        this.playIndex = 0;
                    }
                }
            }
        }
    }

    /**
     * Builds the push payload for a message notice; empty text gives null, which callers check.
     */
    private HashMap buildPushPayload(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        HashMap payload = new HashMap<>();
        String avatar = AppGlobal.getFirstAvatarFullUrl();
        String imgUrl = TextUtils.isEmpty(avatar) ? AppGlobal.getDefColor() : avatar;
        // An APNs-style aps block with mutable content and the alert body.
        JsonObject aps = new JsonObject();
        aps.addProperty("mutable-content", "1");
        JsonObject alert = new JsonObject();
        alert.addProperty("body", body);
        aps.add("alert", alert);
        payload.put("apsField", aps);
        payload.put("im_name", AppGlobal.getImAccount());
        payload.put("imgUrl", imgUrl);
        payload.put("pushTitle", ResourceUtils.getString(StringIds.app_name));
        JsonObject androidNotification = new JsonObject();
        androidNotification.addProperty("channel_id", ResourceUtils.getString(StringIds.default_notification_channel_id));
        androidNotification.addProperty("title", ResourceUtils.getString(StringIds.app_name));
        androidNotification.addProperty("body", body);
        JsonObject notification = new JsonObject();
        notification.addProperty("title", ResourceUtils.getString(StringIds.app_name));
        notification.addProperty("body", body);
        String packageName = AppApplication.getInstance().getPackageName();
        JsonObject android = new JsonObject();
        android.addProperty("restricted_package_name", packageName);
        android.add("notification", androidNotification);
        JsonObject message = new JsonObject();
        message.add("android", android);
        message.add("notification", notification);
        // An FCM-style message block for Android, restricted to this package, with title and body.
        JsonObject fcm = new JsonObject();
        fcm.add("message", message);
        payload.put("fcmField1", fcm);
        Logger.log("[IM][PAYLOAD]", "fcmField1=" + fcm.toString());
        return payload;
    }

    /**
     * Sends a read receipt for the adapter's last message; nothing when empty.
     */
    private void sendReadReceipt() {
        MsgAdapter adapter = this.msgAdapter;
        if (adapter != null) {
            IMMessage lastMessage = adapter.getLastMessage();
            if (lastMessage != null) {
                NIMClient.getService(MsgService.class).sendMessageReceipt(this.imUid, lastMessage);
                Logger.log("[IM]\u53d1\u9001\u5df2\u8bfb\u56de\u6267 message=" + lastMessage.getContent());
            }
        }
    }

    /**
     * Records whether each side has written a normal (non custom, non tip) message.
     */
    private void updateLastMessageFlags() {
        List list = this.messageList;
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                IMMessage message = (IMMessage) iterator.next();
                if (message != null && !message.getMsgType().equals(MsgTypeEnum.custom)
                        && !message.getMsgType().equals(MsgTypeEnum.tip)) {
                    // Set once, in seconds, from the first normal message in list order.
                    if (this.firstMessageTime == 0L) {
                        this.firstMessageTime = message.getTime() / 1000L;
                    }
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        this.hasReceivedMessage = true;
                    } else {
                        this.hasSentMessage = true;
                    }
                    // Stops early once both sides have written.
                    if (this.isChatActive()) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * NSFW score of the image; 1.1 when the model is not ready.
     */
    private float getNsfwScore(String imagePath) {
        boolean ready = AppApplication.getInstance().nsfwReady;
        float nsfwScore = 1.1F;
        // When the model is not ready, setup is started for later sends; errors keep 1.1.
        if (ready) {
            Logger.log("[NSFW] path =" + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    NSFWScoreBean scores = NSFWHelper.INSTANCE.getNSFWScore(imagePath);
                    if (scores != null) {
                        float nsfw = scores.getNsfwScore();
                        float sfwScore = scores.getSfwScore();
                        Logger.log("[NSFW] nsfw =" + nsfw);
                        Logger.log("[NSFW] sfw =" + sfwScore);
                        nsfwScore = nsfw;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppApplication.getInstance().startNsfwSetup();
        }
        return nsfwScore;
    }

    /**
     * Sends the ready clip as a normal (not snap) voice message and hides the bar.
     */
    private void sendVoice() {
        this.sendAudioFile(this.voiceFile, this.voiceDuration, false);
        this.voiceReadyLayout.setVisibility(View.GONE);
    }

    private void setVoiceRecording(boolean isRecording) {
    }

    /**
     * Creates the preview audio bean and one listener registered with the shared player until
     * onDestroy. Each callback acts only when its URL equals voicePath, so other audio played
     * through the manager does not change this preview.
     */
    private void initAudioPlayer() {
        if (this.voiceAudio == null) {
            this.voiceAudio = new AudioBean();
        }
        if (this.audioListener == null) {
            this.audioListener = new AudioListener() {
                @Override
                public void onProgress(final String url, final long total, final long remain) {
                    // Progress is moved to the UI thread before the views are touched.
                    P2PMessageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (P2PMessageActivity.this.isVoicePlaying && !TextUtils.isEmpty(url)
                                    && url.equals(P2PMessageActivity.this.voicePath)) {
                                Logger.log("onAudioPlaying1\u5f53\u524d\u7ebf\u7a0b\uff1a" + Thread.currentThread().getName());
                                P2PMessageActivity.this.onAudioProgress(url, total, remain);
                            }
                        }
                    });
                }

                @Override
                public void onStop(String url) {
                    if (!TextUtils.isEmpty(url) && url.equals(P2PMessageActivity.this.voicePath)) {
                        Logger.log("onAudioStop1\u5f53\u524d\u7ebf\u7a0b\uff1a" + Thread.currentThread().getName());
                        P2PMessageActivity.this.isVoicePlaying = false;
                        P2PMessageActivity.this.updatePlayIcon();
                    }
                }

                @Override
                public void onPause(String url) {
                    if (!TextUtils.isEmpty(url) && url.equals(P2PMessageActivity.this.voicePath)) {
                        Logger.log("onAudioPause1\u5f53\u524d\u7ebf\u7a0b\uff1a" + Thread.currentThread().getName());
                        P2PMessageActivity.this.isVoicePlaying = false;
                        P2PMessageActivity.this.updatePlayIcon();
                    }
                }

                @Override
                public void onStart(String url) {
                    if (!TextUtils.isEmpty(url) && url.equals(P2PMessageActivity.this.voicePath)) {
                        Logger.log("onAudioPlay1\u5f53\u524d\u7ebf\u7a0b\uff1a" + Thread.currentThread().getName());
                        P2PMessageActivity.this.isVoicePlaying = true;
                        P2PMessageActivity.this.updatePlayIcon();
                        // Playback start resets the playlist index.
                        P2PMessageActivity.this.playIndex = 0;
                    }
                }

                @Override
                public void onRelease(String url) {
                    if (!TextUtils.isEmpty(url) && url.equals(P2PMessageActivity.this.voicePath)) {
                        Logger.log("onAudioRelease1\u5f53\u524d\u7ebf\u7a0b\uff1a" + Thread.currentThread().getName());
                        P2PMessageActivity.this.isVoicePlaying = false;
                        P2PMessageActivity.this.updatePlayIcon();
                        P2PMessageActivity.this.playIndex = 0;
                        P2PMessageActivity.this.resetVoiceProgress();
                    }
                }
            };
            AudioPlayerManager.getInstance().addListener(this.audioListener);
        }
    }

    /**
     * Applies the cached user's avatar, colour, gender, distance and level to the header.
     */
    private void updateUserUi(UserBean bean) {
        if (bean != null) {
            String lat = bean.getLat();
            String lng = bean.getLng();
            String genders = bean.getGenders();
            bean.getAvatarThumb();
            String distance = bean.getDistance();
            // A missing distance is computed from the partner's coordinates.
            String distanceText = TextUtils.isEmpty(distance)
                    ? AppGlobal.formatDistance(String.valueOf((int) AppGlobal.getDistanceBetween(lat, lng)))
                    : AppGlobal.formatDistance(distance);
            boolean likedMe = AppGlobal.isStringOne(bean.getIsLikedMe());
            boolean myLikes = AppGlobal.isStringOne(bean.getIsMyLikes());
            boolean matched = likedMe && myLikes;
            String userLevel = bean.getUserLevel();
            String avatar = bean.getAvatar();
            String defColor = bean.getDefColor();
            this.setHeaderData(avatar, TextUtils.isEmpty(defColor) ? "#b88df4" : defColor, AppGlobal.getGenderLabel(genders),
                    distanceText, userLevel, matched, likedMe, myLikes, true);
        }
    }

    /**
     * Reads the partner id and flags from the intent, then starts loading.
     */
    private void initFromIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.imUid = extras.getString("im_uid", "");
            if (TextUtils.isEmpty(this.imUid)) {
                this.imUid = extras.getString("im_name", "");
            }
            this.isNotVerifiedWoman = extras.getBoolean("is_not_ver_woman");
            this.extensionBean = (IMExtensionBean) extras.getParcelable("parcelable_obj");
            this.initText = extras.getString("info", "");
            this.isFromLimitedChat = extras.getBoolean("is_from_limited_chat");
            this.isUnmatched = extras.getBoolean("is_unmatched");
            this.isShowUnmatch = extras.getBoolean("is_show_unmatch");
            // The extension can also mark the chat as unmatched.
            if (!this.isUnmatched) {
                IMExtensionBean bean = this.extensionBean;
                if (bean != null) {
                    this.isUnmatched = bean.getUnmatched() == 1;
                }
            }
            if (this.isUnmatched) {
                this.isUnmatchedChat = true;
                this.unmatchLayout.setVisibility(View.VISIBLE);
            }
        }
        // Without a partner id the page closes before any request or observer is registered.
        if (TextUtils.isEmpty(this.imUid)) {
            Logger.log("contactId is null!!!");
            this.finish();
            return;
        }
        // The extension fills the header until the database or server answers.
        IMExtensionBean bean = this.extensionBean;
        if (bean != null) {
            String headerImg = bean.getHeaderImg();
            String gender = this.extensionBean.getGender();
            String userLevel = this.extensionBean.getUser_level();
            String distance = AppGlobal.formatDistance(String.valueOf((int) this.extensionBean.getDistance()));
            this.setHeaderData(headerImg, "", AppGlobal.getGenderLabel(gender), distance, userLevel, false, false, false, false);
        } else {
            this.setHeaderData("", "", "", "", "", false, false, false, false);
        }
        this.loadUserFromDb();
        // VIP users always have an activated chat.
        if (AppGlobal.isUserLevelOne()) {
            this.chatStatus = 1;
        }
        this.requestUserInfo(this.imUid);
        this.requestLikeStatus(this.imUid);
        // The extension map must be filled before history loads, because the initial text is sent
        // from the query callback.
        this.initExtension();
        // Created before the observers are registered, since their callbacks post through it.
        this.mainHandler = new Handler();
        this.registerObservers(true);
        this.queryHistory(QueryDirectionEnum.QUERY_OLD);
        this.isLoadingMessages = true;
        MsgAdapter adapter = this.msgAdapter;
        if (adapter != null) {
            adapter.setImAccount(this.avatarUrl);
        }
    }

    /**
     * Reads duration and size with MediaPlayer; if creation fails or returns null, zeros are sent.
     */
    private void sendVideo(File videoFile, String path) {
        if (this.checkScammer_Risk()) {
            return;
        }
        if (this.isChatAllowed()) {
            if (!videoFile.exists()) {
                return;
            }
            MediaPlayer player;
            try {
                player = MediaPlayer.create(this, Uri.fromFile(videoFile));
            } catch (Exception e) {
                e.printStackTrace();
                player = null;
            }
            long duration = player == null ? 0L : player.getDuration();
            int height = player == null ? 0 : player.getVideoHeight();
            int width = player == null ? 0 : player.getVideoWidth();
            if (player != null) {
                player.release();
            }
            IMMessage message = MessageBuilder.createVideoMessage(this.imUid, SessionTypeEnum.P2P, videoFile, duration, width, height, null);
            ((VideoAttachment) message.getAttachment()).setPath(path);
            this.extraParams.put("snapchat", "0");
            this.extraParams.put("snapchat_dur", "0");
            Map map = new HashMap<>();
            map.put("\u5c5e\u6027", "\u666e\u901a");
            BaseActivity.trackEvent("\u804a\u5929-\u56fe\u7247\u6d88\u606f-\u7c7b\u578b", map);
            message.setRemoteExtension(this.extraParams);
            message.setPushContent("Someone sent you an video.");
            HashMap payload = this.buildPushPayload("Someone sent you an video.");
            if (payload != null) {
                message.setPushPayload(payload);
            }
            this.sendMessage2(message);
        }
    }

    /**
     * Also sets up the marker snapshot; the level decides the VIP mark.
     */
    private void setHeaderData(String imgUrl, String color, String gender, String distance, String userLevel,
                               boolean matched, boolean likedMe, boolean myLikes, boolean fromServer) {
        this.createAvatarMarker();
        this.avatarView.setData(imgUrl, color, false, AppGlobal.isStringOneArg(userLevel), this.isUnmatchedChat, fromServer);
        this.avatarUrl = imgUrl;
    }

    /**
     * Fills the sender identity keys reused by every send.
     */
    private void initExtension() {
        if (this.extraParams == null) {
            this.extraParams = new HashMap<>();
        }
        String avatar = AppGlobal.getFirstAvatarFullUrl();
        String imgUrl = TextUtils.isEmpty(avatar) ? AppGlobal.getDefColor() : avatar;
        this.extraParams.put("headerImg", imgUrl);
        this.extraParams.put("gender", String.valueOf(AppGlobal.getUserGender()));
        this.extraParams.put("x", "0");
        this.extraParams.put("y", "0");
        this.extraParams.put("im_name", AppGlobal.getImAccount());
    }

    /**
     * The duration is checked before the file; a short clip only shows the toast.
     */
    private void sendAudioFile(File file, long duration, boolean snapchat) {
        if (this.checkRecordDuration(duration) && file != null) {
            if (this.checkScammer_Risk()) {
                return;
            }
            if (this.isChatAllowed()) {
                IMMessage message = MessageBuilder.createAudioMessage(this.imUid, SessionTypeEnum.P2P, file, duration);
                if (snapchat) {
                    this.extraParams.put("snapchat", "1");
                    this.extraParams.put("snapchat_dur", "0");
                    Map map = new HashMap<>();
                    map.put("\u5c5e\u6027", "\u9605\u540e\u5373\u711a");
                    BaseActivity.trackEvent("\u804a\u5929-\u8bed\u97f3\u6d88\u606f-\u7c7b\u578b", map);
                } else {
                    this.extraParams.put("snapchat", "0");
                    this.extraParams.put("snapchat_dur", "0");
                    Map map = new HashMap<>();
                    map.put("\u5c5e\u6027", "\u666e\u901a");
                    BaseActivity.trackEvent("\u804a\u5929-\u8bed\u97f3\u6d88\u606f-\u7c7b\u578b", map);
                }
                message.setRemoteExtension(this.extraParams);
                HashMap payload = this.buildPushPayload("Someone sent you their voice.");
                if (payload != null) {
                    message.setPushPayload(payload);
                }
                message.setPushContent("Someone sent you their voice.");
                this.sendMessage2(message);
                Map sendMap = new HashMap<>();
                sendMap.put("\u5c5e\u6027", "\u8bed\u97f3\u6d88\u606f");
                BaseActivity.trackEvent("\u804a\u5929-\u53d1\u9001\u6d88\u606f", sendMap);
            }
        }
    }

    /**
     * Short clips are dropped.
     */
    private void setRecordedFile(File file, long duration) {
        if (!this.checkRecordDuration(duration)) {
            return;
        }
        this.recordedFile = file;
        this.recordedLength = duration;
        this.onRecordFinished();
    }

    /**
     * Menu item ids: 1 copy, 2 recall, 3 delete; all four menus are 210 dp wide and built once.
     */
    private void buildMenus() {
        int menuWidth = DensityUtils.dp2px(this, 210.0F);
        if (this.copyRecallDeleteMenu == null) {
            this.copyRecallDeleteMenu = new CustomPowerMenu.Builder(this, new IconMenuAdapter())
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_copy), DrawableIds.chat_copy, 1))
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_recall), DrawableIds.chat_reply, 2))
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_del), DrawableIds.chat_trash, 3))
                    .setOnMenuItemClickListener(this.menuClickListener).setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F).setWidth(menuWidth)
                    .setFocusable(true).build();
        }
        if (this.copyDeleteMenu == null) {
            this.copyDeleteMenu = new CustomPowerMenu.Builder(this, new IconMenuAdapter())
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_copy), DrawableIds.chat_copy, 1))
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_del), DrawableIds.chat_trash, 3))
                    .setOnMenuItemClickListener(this.menuClickListener).setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F)
                    .setFocusable(true).setWidth(menuWidth).build();
        }
        if (this.recallDeleteMenu == null) {
            this.recallDeleteMenu = new CustomPowerMenu.Builder(this, new IconMenuAdapter())
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_recall), DrawableIds.chat_reply, 2))
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_del), DrawableIds.chat_trash, 3))
                    .setOnMenuItemClickListener(this.menuClickListener).setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F)
                    .setFocusable(true).setWidth(menuWidth).build();
        }
        if (this.deleteMenu == null) {
            this.deleteMenu = new CustomPowerMenu.Builder(this, new IconMenuAdapter())
                    .addItem(new IconMenuItem(ResourceUtils.getString(StringIds.menu_del), DrawableIds.chat_trash, 3))
                    .setOnMenuItemClickListener(this.menuClickListener)
                    .setAnimation(MenuAnimation.DROP_DOWN).setMenuRadius(15.0F).setFocusable(true).setWidth(menuWidth).build();
        }
    }

    /**
     * With text: show the send button; without text: show the voice button when the keyboard is hidden.
     */
    private void updateSendIcon(boolean keyboardHidden) {
        // Whitespace-only text counts as empty; with the keyboard up, a grey send button shows
        // instead.
        if (TextUtils.isEmpty(StringTrimUtils.trimWhitespace(this.inputEdit.getText().toString()))) {
            if (keyboardHidden) {
                this.sendImage.setVisibility(View.GONE);
                this.switchToVoiceImage.setVisibility(View.VISIBLE);
            } else {
                this.sendImage.setVisibility(View.VISIBLE);
                this.switchToVoiceImage.setVisibility(View.GONE);
                this.sendImage.setBackground(ResourceUtils.getDrawable(DrawableIds.shape_radius_100_bababa));
            }
        } else {
            this.sendImage.setVisibility(View.VISIBLE);
            this.switchToVoiceImage.setVisibility(View.GONE);
            this.sendImage.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_gradient_chat_send_circle));
        }
    }

    /**
     * Long press menus: own messages can be recalled within 105 seconds, only text can be copied.
     */
    private void setMsgAdapterListener() {
        MsgAdapter adapter = this.msgAdapter;
        if (adapter != null) {
            adapter.setMessageActionListener(new MsgAdapter.OnMessageActionListener() {
                @Override
                public void onTopTipClick() {
                    P2PMessageActivity.this.openWebPage("https://www.datingapp.example/custom/html/be-smart.html",
                            ResourceUtils.getString(StringIds.chat_top_tip_web_title));
                }

                @Override
                public boolean onMessageLongClick(IMMessage msg, View anchor) {
                    if (msg != null && anchor != null) {
                        try {
                            P2PMessageActivity.this.touchedView = anchor;
                            P2PMessageActivity.this.touchedMessage = msg;
                            MsgDirectionEnum direction = msg.getDirect();
                            MsgTypeEnum type = msg.getMsgType();
                            long timestamp = msg.getTime();
                            if (MsgDirectionEnum.Out.equals(direction)) {
                                // Server seconds times 1000 are compared with the message time in
                                // ms. Example: 100,000 ms old allows recall; 105,001 does not.
                                if (DateUtils.getServerTime() * 1000L - timestamp > 105000L) {
                                    if (MsgTypeEnum.text.equals(type)) {
                                        if (P2PMessageActivity.this.copyDeleteMenu != null) {
                                            P2PMessageActivity.this.copyDeleteMenu.showAsDropDown(anchor);
                                        }
                                    } else if (P2PMessageActivity.this.deleteMenu != null) {
                                        P2PMessageActivity.this.deleteMenu.showAsDropDown(anchor);
                                    }
                                } else if (MsgTypeEnum.text.equals(type)) {
                                    if (P2PMessageActivity.this.copyRecallDeleteMenu != null) {
                                        P2PMessageActivity.this.copyRecallDeleteMenu.showAsDropDown(anchor);
                                    }
                                } else if (P2PMessageActivity.this.recallDeleteMenu != null) {
                                    P2PMessageActivity.this.recallDeleteMenu.showAsDropDown(anchor);
                                }
                            } else if (MsgTypeEnum.text.equals(type)) {
                                if (P2PMessageActivity.this.copyDeleteMenu != null) {
                                    P2PMessageActivity.this.copyDeleteMenu.showAsDropDown(anchor);
                                }
                            } else if (P2PMessageActivity.this.deleteMenu != null) {
                                P2PMessageActivity.this.deleteMenu.showAsDropDown(anchor);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns false in every case.
                    return false;
                }
            });
        }
    }

    private void onAudioIndex(int index) {
    }

    private void onStoragePermissionAllowed() {
    }

    /**
     * Only when the global paste limit is enabled.
     */
    private void initPasteLimit() {
        if (AppGlobal.isChatForbidCopy()) {
            this.pasteLimitEnabled = PasteGuard.isEnabled();
            this.inputEdit.setNoMenu(true);
        }
    }

    /**
     * Screenshot observer and its debounce handler, needed before onResume registers it.
     */
    private void initTools() {
        this.screenshotObserver = ScreenshotObserver.newInstance(this);
        this.screenshotHandler = new Handler();
    }

    private void setInputEnabled(boolean enabled) {
        View view = this.inputEdit;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Computes the toggle sizes in px and gives the voice button its gradient; it needs
     * switchToVoiceImage, so it runs after the view lookup.
     */
    private void initAnimationValues() {
        this.switchButtonSize = this.dpToPx(40);
        this.marginPx = this.dpToPx(10);
        this.expandedWidth = this.dpToPx(315);
        this.expandedHeight = this.dpToPx(55);
        this.cornerRadiusPx = this.dpToPx(25);
        this.zeroOffset = 0;
        this.gradientDrawable = new GradientDrawable();
        this.gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        this.gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        int[] colors = new int[]{-6626090, -10957129};
        this.gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        this.gradientDrawable.setColors(colors);
        this.gradientDrawable.setCornerRadius(this.switchButtonSize / 2.0F);
        this.switchToVoiceImage.setBackground(this.gradientDrawable);
    }

    private void updateUser(UserBean bean) {
        if (bean != null) {
            this.updateUserUi(bean);
            this.updateChatStatusUi(bean);
        }
    }

    /**
     * Creates the list when needed and appends the tip.
     */
    private void addTipMessage(IMMessage message) {
        if (message != null) {
            if (this.tipMessages == null) {
                this.tipMessages = new ArrayList<>();
            }
            Logger.log("[MSG]\u52a0\u5165Tips\u6d88\u606f\u5217\u8868:" + message.getUuid() + ",\u5185\u5bb9\uff1a" + message.getContent());
            this.tipMessages.add(message);
        }
    }

    /**
     * Shows the full clip length and an empty bar before playback.
     */
    private void resetVoiceTimer() {
        TextView timeText = this.voicePlayTimeText;
        if (timeText != null) {
            timeText.setText(TimeUtils.formatDuration(this.voiceDuration / 1000L));
        }
        ProgressBar progressBar = this.voiceProgressBar;
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    /**
     * voiceAudio must exist; the input then switches back to text mode.
     */
    private void setVoiceFile(File file, long duration) {
        this.voiceReadyLayout.setVisibility(View.VISIBLE);
        this.voiceFile = file;
        this.voiceDuration = duration;
        this.voicePlayTimeText.setText(TimeUtils.formatMinutesSeconds(duration / 1000L));
        this.voicePath = file.getAbsolutePath();
        this.voiceAudio.setUrl(this.voicePath);
        this.isVoicePlaying = false;
        this.updatePlayIcon();
        this.resetVoiceTimer();
        this.switchToText();
    }

    /**
     * Inserts the "[TopTip]" custom message at the top unless it is already there.
     */
    private void addTopTip() {
        List list = this.messageList;
        if (list != null) {
            IMMessage first;
            boolean needTip;
            // A tip is needed only when the list is non-empty and its first entry is not custom.
            if (list.size() > 0 && (first = (IMMessage) this.messageList.get(0)) != null) {
                MsgTypeEnum type = first.getMsgType();
                needTip = type != MsgTypeEnum.custom;
                String content = first.getContent();
                Logger.log("[HHH]", "type=" + type + ",content=" + content);
            } else {
                needTip = false;
            }
            if (needTip) {
                IMMessage tip = MessageBuilder.createCustomMessage(this.imUid, SessionTypeEnum.P2P, null);
                tip.setContent("[TopTip]");
                this.messageList.add(0, tip);
                this.msgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up the list, adapter, input and emoji row; it must run before initFromIntent, which
     * uses the adapter and the list.
     */
    private void initViews3() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        registerKeyboardListener();
        this.msgRecyclerView.setLayoutManager(new OffsetLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.msgRecyclerView.requestDisallowInterceptTouchEvent(true);
        this.msgRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The absolute offset is read instead of summing dy.
                P2PMessageActivity.this.totalScrollDy = P2PMessageActivity.this.msgRecyclerView.computeVerticalScrollOffset();
                Logger.log("SSS:mTotalScrollDy=" + P2PMessageActivity.this.totalScrollDy);
                Logger.log("SSS:mTotalScrollDy2=" + P2PMessageActivity.this.totalScrollDy);
                // The match time label fades out over the first 150px of scrolling.
                double scrolled = P2PMessageActivity.this.totalScrollDy;
                // Example: 60 px scrolled gives alpha (150 - 60) / 150 = 0.6.
                float toAlpha = 0.0F;
                if (scrolled <= 150.0) {
                    float alpha = (float) ((150.0 - P2PMessageActivity.this.totalScrollDy) / 150.0);
                    if (alpha > 1.0F) {
                        toAlpha = 1.0F;
                    } else if (!(alpha < 0.0F)) {
                        toAlpha = alpha;
                    }
                    View label = P2PMessageActivity.this.matchTimeText;
                    if (label != null) {
                        label.setAlpha(toAlpha);
                    }
                } else {
                    View label = P2PMessageActivity.this.matchTimeText;
                    if (label != null) {
                        label.setAlpha(0.0F);
                    }
                }
            }
        });
        this.msgRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The same list object is given to the adapter.
        ArrayList list = new ArrayList<>();
        this.messageList = list;
        this.msgAdapter = new MsgAdapter(this, list);
        this.msgAdapter.setImAccount(this.avatarUrl);
        // Older pages load when the adapter asks.
        this.msgAdapter.setLoadMoreListener(new MsgAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore() {
                P2PMessageActivity.this.queryHistory(QueryDirectionEnum.QUERY_OLD);
            }
        });
        // With permission the location opens in view mode, passing the sender when it is not this
        // user; otherwise the tap is remembered and permission requested.
        this.msgAdapter.setLocationClickListener(new MsgAdapter.OnLocationClickListener() {
            @Override
            public void onLocationClick(double lat, double lng, String label, String accountId) {
                if (P2PMessageActivity.this.hasLocationPermission()) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", lat);
                    bundle.putDouble("lng", lng);
                    bundle.putBoolean("is_view", true);
                    bundle.putString("address", label);
                    if (!AppGlobal.getImAccount().equals(accountId)) {
                        bundle.putString("im_uid", accountId);
                    }
                    P2PMessageActivity.this.openActivityWithBundle(GetLocationActivity.class, bundle);
                } else {
                    P2PMessageActivity.this.passLocation = true;
                    P2PMessageActivity.this.pendingLat = lat;
                    P2PMessageActivity.this.pendingLng = lng;
                    P2PMessageActivity.this.pendingAddress = label;
                    P2PMessageActivity.this.requestLocationPermission();
                }
            }
        });
        this.buildMenus();
        this.setMsgAdapterListener();
        this.msgRecyclerView.setAdapter(this.msgAdapter);
        ((SimpleItemAnimator) this.msgRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Sends typing state, enforces the paste limit and updates the send button.
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    Logger.log("[ABB]", "\u5904\u7406\u524d\u7684\u6570\u636e=" + editable.toString());
                    // Large insertions (over 30 chars at once) are removed again.
                    if (P2PMessageActivity.this.changeCount > 30) {
                        // Example: 45 characters pasted at offset 10 removes 10..55.
                        editable.delete(P2PMessageActivity.this.selectionStart, P2PMessageActivity.this.selectionEnd);
                        Logger.log("[ABB]", "\u5904\u7406\u540e\u7684\u6570\u636e=" + editable.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                P2PMessageActivity.this.refreshSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset before every change, so only the current change counts.
                P2PMessageActivity.this.changeCount = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    P2PMessageActivity.this.sendInputting(true);
                    // Records the range only when both paste-limit switches are on.
                    if (AppGlobal.isChatForbidCopy() && P2PMessageActivity.this.pasteLimitEnabled) {
                        P2PMessageActivity.this.selectionStart = start;
                        P2PMessageActivity.this.selectionEnd = start + count;
                        P2PMessageActivity.this.changeCount = count;
                    }
                }
            }
        });
        this.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Logger.log("FOCUS:" + hasFocus);
                // Focusing the input opens the pay page when payment is needed.
                if (hasFocus && P2PMessageActivity.this.needPayment()) {
                    P2PMessageActivity.this.openPay(3);
                }
            }
        });
        this.msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still scrolls.
                P2PMessageActivity.this.hideSoftKeyboard();
                return false;
            }
        });
        this.emojiList = new ArrayList<>();
        this.emojiList.add("\u2764\ufe0f");
        this.emojiList.add("\ud83d\ude0e\ufe0f");
        this.emojiList.add("\ud83d\udc4b");
        this.emojiList.add("\ud83c\udf39\ufe0f");
        this.emojiList.add("\ud83d\udc93\ufe0f");
        this.emojiList.add("\ud83d\ude0a\ufe0f");
        this.emojiList.add("\ud83d\udc90");
        this.emojiAdapter = new MsgEmojiListAdapter(this, this.emojiList);
        this.emojiAdapter.setOnEmojiClickListener(new MsgEmojiListAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                try {
                    // Appends the emoji and moves the cursor to the end.
                    String text = P2PMessageActivity.this.inputEdit.getText().toString() + emoji;
                    if (!TextUtils.isEmpty(text)) {
                        P2PMessageActivity.this.inputEdit.append(emoji);
                        P2PMessageActivity.this.inputEdit.setSelection(text.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.emojiRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.emojiRecyclerView.setAdapter(this.emojiAdapter);
        // Last, because it needs the views looked up.
        this.initAnimationValues();
    }

    private void onRecordFinished() {
    }

    /**
     * Anchor message for history queries.
     */
    private IMMessage getLastMessage() {
        // With an empty list, the anchor or an empty message at time 0 is used.
        if (this.messageList.size() == 0) {
            IMMessage anchor = this.anchorMessage;
            return anchor == null ? MessageBuilder.createEmptyMessage(this.imUid, SessionTypeEnum.P2P, 0L) : anchor;
        }
        // Newer queries anchor on the last entry, older ones on the first that is not the top tip.
        int index = this.queryDirection == QueryDirectionEnum.QUERY_NEW ? this.messageList.size() - 1 : 0;
        IMMessage anchorEntry = (IMMessage) this.messageList.get(index);
        if (index == 0 && this.messageList.size() > 1 && anchorEntry.getMsgType() == MsgTypeEnum.custom
                && "[TopTip]".equals(anchorEntry.getContent())) {
            anchorEntry = (IMMessage) this.messageList.get(1);
        }
        return anchorEntry;
    }

    /**
     * True only for the activated status.
     */
    private boolean isRelationAccepted() {
        return this.chatStatus == 1;
    }

    private void showToast(final String toast) {
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    /**
     * Ends the relation on the server, removes the recent contact and, when blocking, blocks
     * locally and broadcasts type 4.
     */
    private void deleteConversation(boolean block) {
        this.removeRecentRelation();
        UserRepository repository = new UserRepository(this);
        try {
            Logger.log("\u540c\u6b65\u66f4\u65b0\u5230\u6570\u636e\u5e93");
            NIMClient.getService(MsgService.class).deleteRecentContact2(this.imUid, SessionTypeEnum.P2P);
            if (block) {
                repository.blockUser(this.imUid, null);
                RelationChangeEvent event = new RelationChangeEvent();
                event.setType(4);
                event.setImName(this.imUid);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repository.close();
        }
    }

    private void showBlockDialog() {
        if (this.blockDialog == null) {
            String title = ResourceUtils.getString(StringIds.dlg_block);
            String positive = ResourceUtils.getString(StringIds.yes);
            String negative = ResourceUtils.getString(StringIds.cancel);
            this.blockDialog = new CommonBottomDialog(this, title, "", negative, positive, new CommonBottomDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    P2PMessageActivity.this.finishChat(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        this.blockDialog.applyTheme(AppGlobal.getThemeMode());
        this.blockDialog.show();
    }

    private void removeRecentRelation() {
        RelationService.startBlock(AppApplication.getInstance(), this.imUid);
    }

    /**
     * P2P, this partner and not a tip.
     */
    private boolean isCurrentSession(IMMessage msg) {
        return msg.getSessionType() == SessionTypeEnum.P2P && msg.getSessionId() != null
                && msg.getSessionId().equals(this.imUid) && !msg.getMsgType().equals(MsgTypeEnum.tip);
    }

    /**
     * Blocking ends the chat; reporting opens the report flow with type 2.
     */
    private void showReportDialog() {
        if (this.reportDialog == null) {
            this.reportDialog = new BlockReportDialog(this, new BlockReportDialog.BlockReportListener() {
                @Override
                public void onBlock() {
                    P2PMessageActivity.this.finishChat(true);
                }

                @Override
                public void onReport() {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", P2PMessageActivity.this.imUid);
                    bundle.putInt("type", 2);
                    P2PMessageActivity.this.openActivityWithBundle(ReportStep1Activity.class, bundle);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        this.reportDialog.applyTheme(AppGlobal.getThemeMode());
        this.reportDialog.show();
    }

    /**
     * Stores the current input text.
     */
    private void saveDraftText() {
        AppCompatEditText text = this.inputEdit;
        if (text != null) {
            this.pendingText = text.getText().toString();
        }
    }

    private boolean isVerificationRequired() {
        return false;
    }

    /**
     * Built once, then themed and shown each time.
     */
    private void showAttachmentDialog() {
        if (this.attachmentDialog == null) {
            this.attachmentDialog = new PhotoChoiceDialog(this, new PhotoChoiceDialog.PhotoChoiceListener() {
                @Override
                public void onCameraRoll() {
                    if (P2PMessageActivity.this.checkStoragePermission(false)) {
                        P2PMessageActivity.this.pickImage();
                    }
                }

                @Override
                public void onTakePhoto() {
                    if (P2PMessageActivity.this.checkCanChat()) {
                        P2PMessageActivity.this.takePhoto();
                    } else {
                        P2PMessageActivity.this.pendingCamera = true;
                    }
                }

                @Override
                public void onLocation() {
                    P2PMessageActivity.this.openChatLocation();
                }

                @Override
                public void onGooglePhotos() {
                    if (P2PMessageActivity.this.checkStoragePermission(true)) {
                        P2PMessageActivity.this.pickVideoFromGallery();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            this.attachmentDialog.showCameraOption();
        }
        this.attachmentDialog.applyTheme(AppGlobal.getThemeMode());
        this.attachmentDialog.show();
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    @Override
    public void onRecordReady() {
    }

    /**
     * Applies the server's chat window and ice state, saves the user, and refreshes.
     */
    @Override
    public void onOtherUserMessageInfoLoaded(OtherUserMessageInfoResponse response) {
        if (response != null) {
            String uid = response.getUid();
            final MediaBean avatar = response.getAvatar();
            final String otherImUid = response.getImUid();
            int breakIce = response.getBreakIce();
            long stopTime = response.getSessionStopTime();
            this.iceBroken = breakIce == 1;
            Logger.log("[IM][Message][MSG]", "==========getOtherUserMessageInfo=============");
            Logger.log("[IM][Message][MSG]", "uid=" + uid);
            Logger.log("[IM][Message][MSG]", "breakIce=" + breakIce);
            Logger.log("[IM][Message][MSG]", "sessionStopTime=" + stopTime);
            this.sessionStopTime = stopTime;
            // A missing bean is created with the server uid.
            if (this.userBean == null) {
                this.userBean = new UserBean();
                this.userBean.setImName(uid);
            }
            if (this.userBean != null) {
                long now = DateUtils.getServerTime() * 1000L;
                Logger.log("[IM][Message][MSG]", "curTime=" + now);
                // Window still open: it started 24 h before stopTime. Example: ending in 6 h means
                // it started 18 h ago.
                if (stopTime > now) {
                    this.startChatTime = (stopTime - 86400000L) / 1000L;
                    Logger.log("[IM][Message][MSG]", "mStartChatTime=" + this.startChatTime);
                    this.userBean.setChatTime(this.startChatTime);
                    this.userBean.setFirstChatTime(this.startChatTime);
                    if (breakIce == 1) {
                        this.chatStatus = 1;
                    } else {
                        this.chatStatus = 0;
                    }
                } else if (stopTime <= 0L) {
                    this.chatStatus = 0;
                    this.startChatTime = now / 1000L;
                } else {
                    Logger.log("[IM][Message][MSG]", "\u5df2\u7ecf\u8fc7\u671f=" + (stopTime - now) / 1000L + "\u79d2");
                    this.chatStatus = 2;
                    // Expired: the start is set 24 h plus 10 s before the stop, so elapsed exceeds
                    // 24 h.
                    this.startChatTime = stopTime / 1000L - 86410L;
                }
                this.userBean.setChatTime(this.startChatTime);
                // VIP or broken ice forces activated with a response time just before the stop.
                if (AppGlobal.isUserLevelOne() || this.iceBroken) {
                    this.chatStatus = 1;
                    this.userBean.setResponsedTime(stopTime / 1000L - 100L);
                }
                this.userBean.setChatStatus("" + this.chatStatus);
                Logger.log("[IM][Message][MSG]", "mChatStatus=" + this.chatStatus);
                Logger.log("[IM][Message][MSG]", "mStartChatTime=" + this.startChatTime);
                // The UI refreshes only after the save.
                UserRepository.saveUser(this, this.userBean, new UserRepository.UserCallback() {
                    @Override
                    public void onSuccess() {
                        P2PMessageActivity.this.updateChatStatusUi(P2PMessageActivity.this.userBean);
                        RefreshAvatarEvent event = new RefreshAvatarEvent();
                        if (avatar != null) {
                            event.setAvatar(avatar.getUrl());
                        }
                        event.setImName(otherImUid);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
            }
            Logger.log("[IM][Message][MSG]", "==========getOtherUserMessageInfo=============");
        }
    }

    /**
     * Appends this session's messages, sorts, and refreshes.
     */
    public void onMessagesAdded(List messages) {
        List added = new ArrayList<>(messages.size());
        boolean hasNew = false;
        for (IMMessage message : (List<IMMessage>) messages) {
            if (this.isCurrentSession(message)) {
                this.messageList.add(message);
                added.add(message);
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    this.msgAdapter.mergeCustomMessages();
                }
                hasNew = true;
            }
        }
        if (hasNew) {
            // Sorting by time places late arrivals in order.
            this.sortMessages(this.messageList);
            this.msgAdapter.notifyDataSetChanged();
            this.sendReadReceipt();
            this.sendTypingState(false);
            this.scrollToBottom();
            this.msgAdapter.setShowReadReceipts(false);
            // A partner message activates the chat, as in onMessageLoaded.
            if (this.chatStatus != 1) {
                this.hasReceivedMessage = true;
                UserBean bean = this.userBean;
                if (bean != null) {
                    this.chatStatus = 1;
                    bean.setChatStatus("" + this.chatStatus);
                    this.userBean.setResponsedTime(DateUtils.getServerTime());
                    this.updateShowCountdownExt(this.imUid, false);
                    this.clearPendingState();
                    UserRepository.saveUser(this, this.userBean, new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            P2PMessageActivity.this.updateChatStatusUi(P2PMessageActivity.this.userBean);
                            RefreshAvatarEvent event = new RefreshAvatarEvent();
                            event.setImName(P2PMessageActivity.this.imUid);
                            String avatar = P2PMessageActivity.this.userBean.getAvatar();
                            if (avatar != null) {
                                event.setAvatar(avatar);
                            }
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Finds views and sets this activity as their click listener.
     */
    @Override
    public void initViews() {
        this.unmatchIllImage = (ImageView) this.findViewById(ResourceIds.iv_ill_unmatch);
        this.switchToTextImage = (ImageView) this.findViewById(ResourceIds.iv_switch_to_text);
        this.matchTimeText = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_match_or_like_time);
        this.voiceSendImage = (ImageView) this.findViewById(ResourceIds.iv_voice_send);
        this.msgContainer = (FrameLayout) this.findViewById(ResourceIds.layout_msg_container);
        this.inputEdit = (FontEditText) this.findViewById(ResourceIds.et_msg);
        this.unmatchInputLayout = (LinearLayout) this.findViewById(ResourceIds.layout_chat_input_bg_unmatch);
        this.superFlipLayout = (LinearLayout) this.findViewById(ResourceIds.layout_op_super_flip);
        this.voiceRecordView = (VoiceRecordViewForChat2) this.findViewById(ResourceIds.voice_record_2_view);
        this.avatarView = (AvatarView) this.findViewById(ResourceIds.iv_avatar);
        this.voicePlayTimeText = (FontMediueTextView) this.findViewById(ResourceIds.tv_voice_play_time);
        this.emojiRecyclerView = (RecyclerView) this.findViewById(ResourceIds.recycler_view_emoji);
        this.voiceDelImage = (ImageView) this.findViewById(ResourceIds.iv_voice_del);
        this.sendTipLayout = (RelativeLayout) this.findViewById(ResourceIds.layout_send_tip);
        this.inputtingLayout = (MsgInputtingLayout) this.findViewById(ResourceIds.mil);
        this.unmatchTipText = (FontMediueTextView) this.findViewById(ResourceIds.tv_unmatch_chat_tip);
        this.bottomLayout = (LinearLayout) this.findViewById(ResourceIds.layout_bottom);
        this.voiceProgressBar = (ProgressBar) this.findViewById(ResourceIds.pb_voice_play);
        this.leftLayout = (LinearLayout) this.findViewById(ResourceIds.layout_left);
        this.countDownView = (SimpleCircleProgressView) this.findViewById(ResourceIds.scpv);
        this.voiceInputBgLayout = (FrameLayout) this.findViewById(ResourceIds.layout_chat_input_voice_bg);
        this.switchToVoiceImage = (ImageView) this.findViewById(ResourceIds.iv_switch_to_voice);
        this.voicePlayPauseImage = (ImageView) this.findViewById(ResourceIds.iv_voice_play_pause);
        this.leftImage = (ImageView) this.findViewById(ResourceIds.iv_left);
        this.msgRecyclerView = (RecyclerView) this.findViewById(ResourceIds.recycler_view_msg);
        this.sendImage = (ImageView) this.findViewById(ResourceIds.iv_send);
        this.voiceReadyLayout = (FrameLayout) this.findViewById(ResourceIds.layout_chat_input_voice_ready_bg);
        this.attachmentEditLayout = (LinearLayout) this.findViewById(ResourceIds.layout_attachment_and_et);
        this.topLayout = (RelativeLayout) this.findViewById(ResourceIds.top_layout);
        this.moreImage = (ImageView) this.findViewById(ResourceIds.iv_more);
        this.attachmentImage = (ImageView) this.findViewById(ResourceIds.iv_attachment);
        this.semicircleView = (AnimatedSemicircleView) this.findViewById(ResourceIds.voice_record_2_view_anim);
        this.unmatchSupportInfo = (FontMediueTextView) this.findViewById(ResourceIds.tv_unmatch_support_info);
        this.inputBgLayout = (FrameLayout) this.findViewById(ResourceIds.layout_chat_input_bg);
        this.switchToTextLayout = (FrameLayout) this.findViewById(ResourceIds.layout_switch_to_text);
        this.unmatchSupportLayout = (LinearLayout) this.findViewById(ResourceIds.layout_unmatch_support);
        this.unmatchSupportTitle = (FontBoldTextView) this.findViewById(ResourceIds.tv_unmatch_support_title);
        this.rootLayout = (RelativeLayout) this.findViewById(ResourceIds.layout_root);
        this.unmatchLayout = (RelativeLayout) this.findViewById(ResourceIds.layout_unmatch);
        this.voiceReadyLayout.setOnClickListener(this);
        this.voiceSendImage.setOnClickListener(this);
        this.voiceDelImage.setOnClickListener(this);
        this.voicePlayPauseImage.setOnClickListener(this);
        this.switchToVoiceImage.setOnClickListener(this);
        this.switchToTextImage.setOnClickListener(this);
        this.unmatchLayout.setOnClickListener(this);
        this.leftLayout.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.moreImage.setOnClickListener(this);
        this.sendTipLayout.setOnClickListener(this);
        this.superFlipLayout.setOnClickListener(this);
        this.sendImage.setOnClickListener(this);
        this.attachmentImage.setOnClickListener(this);
    }

    /**
     * Creates the presenters; requests before this do nothing.
     */
    @Override
    public void initData() {
        this.relationPresenter = new UserInfoPresenter(this);
        this.friendPresenter = new UserMessagePresenter(this);
        this.statusPresenter = new DeleteRelationPresenter(this);
        this.unmatchPresenter = new UnmatchPresenter(this);
    }

    /**
     * Non-VIP users get a limit check after each add.
     */
    public void addMessageToAdapter(IMMessage message) {
        try {
            new ArrayList<>(1).add(message);
            this.msgAdapter.addMessage(message);
            if (!AppGlobal.isUserLevelOne()) {
                this.msgAdapter.notifyPendingPositions();
            }
            this.scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative positions are ignored.
     */
    public void insertMessage(IMMessage message, int position) {
        if (position >= 0) {
            try {
                this.messageList.add(position, message);
                this.msgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag registers or removes all six observers together.
     */
    public void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(this.msgStatusObserver, register);
        service.observeAttachmentProgress(this.attachmentObserver, register);
        service.observeReceiveMessage(this.receiveObserver, register);
        service.observeRevokeMessage(this.revokeObserver, register);
        service.observeMessageReceipt(this.receiptObserver, register);
        service.observeCustomNotification(this.customNotifyObserver, register);
    }

    /**
     * Broadcasts unmatch type 11, drops the user from the cached match ids and leaves.
     */
    @Override
    public void onUnmatchSuccess() {
        BasePresenter presenter = this.unmatchPresenter;
        if (presenter != null) {
            presenter.detachView();
        }
        RelationChangeEvent event = new RelationChangeEvent();
        event.setType(11);
        event.setImName(this.imUid);
        EventBus.getDefault().post(event);
        List<String> matchIds = AppGlobal.getCacheMatchIdList();
        matchIds.remove(this.imUid);
        AppGlobal.saveCacheMatchIds(matchIds);
        this.leaveChat();
    }

    /**
     * Example: 25 percent elapsed gives 75 * 86,400,000 / 100 = 64,800,000 ms.
     */
    public void startDownTimer() {
        this.countDownMillis = (100 - this.calcElapsedPercent(this.startChatTime)) * 86400000L / 100L;
        Logger.log("[IM][Message][MSG]", "startDownTimer mMillis=" + this.countDownMillis);
        this.startCountDown();
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onOtherUserMessageInfoFailed(HttpResponse response) {
        if (response != null) {
            super.onRequestFailed(response.getCode(), response.getMessage());
        }
    }

    /**
     * Hides loading and removes the user locally.
     */
    @Override
    public void onRequestSucceeded() {
        super.hideLoading();
        this.unmatchUser(this.imUid);
    }

    /**
     * Mode 1 applies dark colours, any other mode light.
     */
    @Override
    public void applyThemeMode(int mode) {
        try {
            if (mode == 1) {
                ThemeUtils.setDarkStatusBar(this);
                this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                this.leftImage.setImageResource(DrawableIds.arrow_back_2_w);
                this.moreImage.setImageResource(DrawableIds.ic_more_dark);
                this.inputBgLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_chat_input_dark));
                this.inputEdit.setTextColor(ResourceUtils.getColor(ColorRes.white));
                this.sendTipLayout.setBackgroundResource(DrawableIds.im_send_tip_bg_dark);
                this.unmatchLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                this.unmatchIllImage.setImageResource(DrawableIds.ill_unmatch_dark);
                this.unmatchSupportLayout.setBackgroundResource(DrawableIds.bg_common_chat_unmatch_support_dark);
                this.unmatchInputLayout.setBackgroundResource(DrawableIds.bg_common_chat_input_dark_2);
                this.unmatchSupportTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
                this.unmatchSupportInfo.setTextColor(ResourceUtils.getColor(ColorRes.white));
                this.unmatchTipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            } else {
                ThemeUtils.setLightStatusBar(this);
                this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                this.leftImage.setImageResource(DrawableIds.arrow_back_2);
                this.moreImage.setImageResource(DrawableIds.ic_more_b);
                this.inputBgLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_chat_input));
                this.inputEdit.setTextColor(ResourceUtils.getColor(ColorRes.black));
                this.sendTipLayout.setBackgroundResource(DrawableIds.im_send_tip_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached partner and applies it.
     */
    public void loadUserFromDb() {
        Logger.log("\u83b7\u53d6\u7528\u6237\u4fe1\u606f");
        UserRepository repository = new UserRepository(this);
        try {
            UserBean bean = repository.findUserByImName(this.imUid);
            this.userBean = bean;
            if (bean != null) {
                try {
                    if (!TextUtils.isEmpty(bean.getChatStatus())) {
                        // A bad number skips firstChatTime, but updateUser still runs.
                        this.chatStatus = Integer.parseInt(this.userBean.getChatStatus());
                        if (AppGlobal.isUserLevelOne()) {
                            this.chatStatus = 1;
                        }
                    }
                    this.firstChatTime = this.userBean.getFirstChatTime();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                this.updateUser(this.userBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repository.close();
        }
    }

    /**
     * Reads the cached partner; null on error.
     */
    public UserBean getUserBean() {
        Logger.log("\u83b7\u53d6\u7528\u6237\u4fe1\u606f");
        UserRepository repository = new UserRepository(this);
        try {
            return repository.findUserByImName(this.imUid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repository.close();
        }
        return null;
    }

    /**
     * Logs the denial by request code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] \u5df2\u62d2\u7eddREAD_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] \u5df2\u62d2\u7eddACCESS_FINE_LOCATION\u548cACCESS_COARSE_LOCATION\u6743\u9650");
                break;
            case 102:
                Logger.log("[Permissions] \u5df2\u62d2\u7eddWRITE_EXTERNAL_STORAGE\u548cREAD_EXTERNAL_STORAGE\u6743\u9650");
                ResourceUtils.getString(StringIds.rationale_camera_roll_rejected);
                break;
            case 103:
                Logger.log("[Permissions] \u5df2\u62d2\u7eddCAMERA\u6743\u9650");
                ResourceUtils.getString(StringIds.rationale_camera_rejected);
                break;
            case 104:
            case 105:
                Logger.log("[Permissions] \u5df2\u62d2\u7eddRECORD_AUDIO\u6743\u9650");
                ResourceUtils.getString(StringIds.rationale_record_audio_rejected);
                break;
            case 106:
                Logger.log("[Permissions] \u5df2\u62d2\u7eddSTORAGE_AND_RECORD_CAMERA\u6743\u9650");
                break;
            default:
                break;
        }
        // Permanently denied permissions open the settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("").setThemeResId(StyleRes.MyAlertDialog).build().show();
        }
    }

    @Override
    public void onUserInfoV3Failed(HttpResponse response) {
    }

    /**
     * Creates the folder each call.
     */
    protected String getCompressDir() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        new File(path).mkdirs();
        return path;
    }

    /**
     * A first send, not a resend.
     */
    public void sendMessage2(IMMessage msg) {
        this.sendMessageInternal(msg, false);
    }

    /**
     * Order matters: views before the intent, tools before onResume.
     */
    @Override
    public void init() {
        this.initViews3();
        this.initFromIntent();
        this.initAudioPlayer();
        this.applyThemeMode(AppGlobal.getThemeMode());
        this.initTools();
        this.checkNotificationPermission();
        this.initPasteLimit();
    }

    /**
     * Sends through the SDK, adds the message at once, and handles the result.
     */
    public void sendMessageInternal(final IMMessage message, boolean resend) {
        if (TextUtils.isEmpty(message.getFromAccount())) {
            Logger.log("[IM][Message][MSG]", "\u53d1\u9001\u65b9id\u4e3anull\uff0c\u91cd\u65b0\u8bbe\u7f6e\uff01");
            message.setFromAccount(AppGlobal.getImAccount());
        }
        final MsgTypeEnum msgType = message.getMsgType();
        NIMClient.getService(MsgService.class).sendMessage(message, resend).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                try {
                    Logger.log("[MSG]", "onSuccess !!!!!");
                    // Rating: a match always triggers it; a flip by this user counts one chat on
                    // the first send.
                    if (!AppGlobal.isRateAndReviewDone()) {
                        if (P2PMessageActivity.this.isMatched) {
                            AppGlobal.setHasSendMsgInitiative(true);
                            EventBus.getDefault().post(new CheckRateEvent(100));
                        } else if (P2PMessageActivity.this.isFlippedByMe && P2PMessageActivity.this.shouldCountChat
                                && !P2PMessageActivity.this.hasSentMessage) {
                            P2PMessageActivity.this.shouldCountChat = false;
                            AppGlobal.setRandomFlipSendMsgCount(AppGlobal.getRandomFlipSendMsgCount() + 1);
                            EventBus.getDefault().post(new CheckRateEvent(100));
                        }
                    }
                    if (msgType.equals(MsgTypeEnum.text)) {
                        P2PMessageActivity.this.clearInput();
                    } else if (!msgType.equals(MsgTypeEnum.image) && !msgType.equals(MsgTypeEnum.location)) {
                        msgType.equals(MsgTypeEnum.audio);
                    }
                    if (AppGlobal.isUserLevelOne()) {
                        int status = P2PMessageActivity.this.chatStatus;
                    }
                    // The first send stores the first chat time.
                    if (P2PMessageActivity.this.firstChatTime <= 0L) {
                        P2PMessageActivity.this.syncFirstChatTime(P2PMessageActivity.this.imUid);
                    }
                    // A send after a partner message activates the chat and saves it.
                    if (P2PMessageActivity.this.chatStatus != 1) {
                        P2PMessageActivity.this.hasSentMessage = true;
                        if (P2PMessageActivity.this.isChatActive()) {
                            P2PMessageActivity.this.msgAdapter.setShowReadReceipts(false);
                            P2PMessageActivity.this.msgAdapter.notifyDataSetChanged();
                            if (P2PMessageActivity.this.userBean != null) {
                                P2PMessageActivity.this.chatStatus = 1;
                                P2PMessageActivity.this.userBean.setChatStatus("" + P2PMessageActivity.this.chatStatus);
                                P2PMessageActivity.this.userBean.setIsCongratulationDlgShow("1");
                                P2PMessageActivity.this.userBean.setResponsedTime(DateUtils.getServerTime());
                                P2PMessageActivity.this.clearPendingState();
                                UserRepository.saveUser(P2PMessageActivity.this, P2PMessageActivity.this.userBean, new UserRepository.UserCallback() {
                                    @Override
                                    public void onSuccess() {
                                        P2PMessageActivity.this.updateChatStatusUi(P2PMessageActivity.this.userBean);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                    }
                                });
                            }
                        }
                    }
                    AppGlobal.setHasSendMsg(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Throwable exception) {
                message.setStatus(MsgStatusEnum.fail);
            }

            // Failure marks the message failed and adds an explanatory tip.
            @Override
            public void onFailed(int code) {
                message.setStatus(MsgStatusEnum.fail);
                Logger.log("[MSG]", "onFailed code = " + code);
                String tipStr;
                // 7101 blocked; 408/415 timeout; 404 other; 422 self; 423 forbidden.
                if (code == 7101) {
                    tipStr = ResourceUtils.getString(StringIds.tip_msg_blocked);
                    P2PMessageActivity.this.requestUserInfo(P2PMessageActivity.this.imUid);
                } else if (code != 408 && code != 415) {
                    if (code == 404) {
                        tipStr = ResourceUtils.getString(StringIds.tip_msg_send_fail_other);
                    } else if (code == 422) {
                        tipStr = ResourceUtils.getString(StringIds.tip_msg_send_fail_self);
                    } else if (code == 423) {
                        tipStr = ResourceUtils.getString(StringIds.tip_msg_im_forbind_chat);
                    } else {
                        tipStr = ResourceUtils.getString(StringIds.tip_msg_send_fail);
                    }
                } else {
                    tipStr = ResourceUtils.getString(StringIds.tip_msg_network_connection_timeout);
                }
                // The tip's parent uuid lets a resend remove it.
                if (!TextUtils.isEmpty(tipStr)) {
                    P2PMessageActivity.this.sendTipMessage(message.getSessionId(), message.getSessionType(), message.getTime(), tipStr, message.getUuid());
                }
            }
        });
        // Resends are already listed.
        if (!resend) {
            this.addMessageToAdapter(message);
        }
        // Clears input or voice preview by type.
        if (msgType.equals(MsgTypeEnum.image)) {
            this.clearInput();
            this.clearPendingText();
            this.refreshSendButton();
        } else if (msgType.equals(MsgTypeEnum.text)) {
            this.clearInput();
        } else if (msgType.equals(MsgTypeEnum.audio)) {
            this.resetVoice();
        }
        this.sendInputting(false);
    }

    /**
     * Empty, so only super.showLoading() shows the indicator.
     */
    @Override
    public void showLoading() {
    }

    /**
     * Applies the relations from the user info: likes, match, super flip, unmatch and the limited chat state.
     */
    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response response) {
        if (response != null) {
            // Converts, then applies relations.
            final UserBean bean = UserBean.userInfoV3BeanConvertToUserBean(response);
            if (bean != null) {
                Logger.log("\u7f13\u5b58\u7528\u6237\u4fe1\u606f");
                // Top tip is skipped for unverified women.
                if (!this.isNotVerifiedWoman && AppGlobal.isUnverifiedFemale(bean)) {
                    this.addTopTip();
                }
                // VIP: always activated; empty relations count as limited.
                if (AppGlobal.isUserLevelOne()) {
                    bean.setChatStatus("1");
                    bean.setResponsedTime(DateUtils.getServerTime());
                    List<RelationBean> relations = response.getRelations();
                    boolean limited;
                    if (relations != null && relations.size() > 0) {
                        limited = false;
                        for (RelationBean relation : relations) {
                            if (relation == null) {
                                continue;
                            }
                            int type = relation.getType();
                            int status = relation.getStatus();
                            int toMe = relation.getToMe();
                            long timeAt = relation.getTimeAt();
                            // Types: 1 like, 6 flip, 7 super flip, 10 match, 11 unmatch.
                            switch (AppGlobal.getRelationType(type, status)) {
                                case 1:
                                    if (toMe == 0) {
                                        bean.setIsMyLikes("1");
                                        bean.setMyLikesTime(timeAt);
                                    } else {
                                        bean.setIsLikedMe("1");
                                        bean.setLikedMeTime(timeAt);
                                    }
                                    break;
                                case 6:
                                    if (toMe == 0) {
                                        limited = true;
                                    }
                                    break;
                                case 7:
                                    this.isSuperFlipped = true;
                                    this.updateUnreadCountExt(response.getImUid(), toMe);
                                    break;
                                case 10:
                                    this.isShowUnmatch = true;
                                    bean.setIsMyLikes("1");
                                    bean.setIsLikedMe("1");
                                    bean.setMatchTime(timeAt);
                                    break;
                                case 11:
                                    if (toMe == 1) {
                                        this.isUnmatched = true;
                                        this.isShowUnmatch = true;
                                    } else {
                                        this.isUnmatched = false;
                                        this.isShowUnmatch = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // Empty relations make a VIP chat limited.
                        limited = true;
                    }
                    // Limited bubble shows once per partner.
                    if (limited && !this.isSuperFlipped) {
                        this.updateSuperFlipVisible(true);
                        if (!AppGlobal.isOnlineAccount(this.imUid) && !AppGlobal.isUserLevelOne()) {
                            if (this.userBean != null) {
                                if (!"1".equals(this.userBean.getIsShowLimitedTip())) {
                                    View view = this.superFlipLayout;
                                    if (view != null) {
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                P2PMessageActivity.this.showLimitedBubble();
                                            }
                                        }, 1000L);
                                    }
                                }
                                bean.setIsShowLimitedTip("1");
                                AppGlobal.addRecentAccount(this.imUid);
                            }
                        }
                    }
                } else {
                    // Non-VIP: derives free chat from relations.
                    List<RelationBean> relations = response.getRelations();
                    if (relations != null && relations.size() > 0) {
                        boolean matched = false;
                        boolean flippedByMe = false;
                        boolean superFlipped = false;
                        boolean limited = false;
                        for (RelationBean relation : relations) {
                            if (relation == null) {
                                continue;
                            }
                            int type = relation.getType();
                            int status = relation.getStatus();
                            int toMe = relation.getToMe();
                            long timeAt = relation.getTimeAt();
                            switch (AppGlobal.getRelationType(type, status)) {
                                case 1:
                                    if (toMe == 0) {
                                        bean.setIsMyLikes("1");
                                        bean.setMyLikesTime(timeAt);
                                    } else {
                                        bean.setIsLikedMe("1");
                                        bean.setLikedMeTime(timeAt);
                                    }
                                    break;
                                case 6:
                                    if (toMe == 0) {
                                        flippedByMe = true;
                                        limited = true;
                                    }
                                    break;
                                case 7:
                                    this.isSuperFlipped = true;
                                    this.updateUnreadCountExt(response.getImUid(), toMe);
                                    superFlipped = true;
                                    break;
                                case 10:
                                    this.isShowUnmatch = true;
                                    bean.setIsMyLikes("1");
                                    bean.setIsLikedMe("1");
                                    bean.setMatchTime(timeAt);
                                    matched = true;
                                    break;
                                case 11:
                                    if (toMe == 1) {
                                        this.isUnmatched = true;
                                        this.isShowUnmatch = true;
                                    } else {
                                        this.isUnmatched = false;
                                        this.isShowUnmatch = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (matched) {
                            this.isMatched = true;
                        }
                        if (flippedByMe) {
                            this.isFlippedByMe = true;
                        }
                        // Only an own flip without match or super flip needs the countdown.
                        if (flippedByMe && !superFlipped && !matched) {
                            Logger.log("[MSG]\u6211\u7ffb\u4e2d\u7684\uff0c\u9700\u8981\u68c0\u6d4b\u5012\u8ba1\u65f6");
                            this.canChatFreely = false;
                        } else {
                            this.canChatFreely = true;
                            Logger.log("[MSG]\u4e0d\u662f\u6211\u7ffb\u7684\uff0c\u4e0d\u9700\u8981\u68c0\u6d4b\u5012\u8ba1\u65f6\uff01\uff01\uff01");
                            bean.setChatStatus("1");
                            bean.setResponsedTime(DateUtils.getServerTime());
                        }
                        if (limited && !this.isSuperFlipped) {
                            this.updateSuperFlipVisible(true);
                            if (!AppGlobal.isOnlineAccount(this.imUid)) {
                                if (this.userBean != null) {
                                    if (!"1".equals(this.userBean.getIsShowLimitedTip())) {
                                        View view = this.superFlipLayout;
                                        if (view != null) {
                                            view.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    P2PMessageActivity.this.showLimitedBubble();
                                                }
                                            }, 1000L);
                                        }
                                    }
                                    bean.setIsShowLimitedTip("1");
                                    AppGlobal.addRecentAccount(this.imUid);
                                }
                            }
                        }
                    } else if (this.isFromLimitedChat) {
                        this.updateSuperFlipVisible(true);
                        if (!AppGlobal.isOnlineAccount(this.imUid)) {
                            if (this.userBean != null) {
                                if (!"1".equals(this.userBean.getIsShowLimitedTip())) {
                                    View view = this.superFlipLayout;
                                    if (view != null) {
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                P2PMessageActivity.this.showLimitedBubble();
                                            }
                                        }, 1000L);
                                    }
                                }
                                bean.setIsShowLimitedTip("1");
                                AppGlobal.addRecentAccount(this.imUid);
                            }
                        }
                    }
                }
                // Unmatched: overlay and broadcast.
                if (this.isUnmatched) {
                    this.isUnmatchedChat = true;
                    this.unmatchLayout.setVisibility(View.VISIBLE);
                    UnMatchIMEvent event = new UnMatchIMEvent();
                    event.setImName(this.imUid);
                    EventBus.getDefault().post(event);
                }
                // Saved, then UI and list refresh.
                UserRepository.saveUser(this, bean, new UserRepository.UserCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            P2PMessageActivity.this.updateUserUi(bean);
                            String avatar = bean.getAvatar();
                            String itemAvatar = AppGlobal.isEmptyOrNull(avatar) ? bean.getDefColor() : avatar;
                            EventBus.getDefault().post(new RefreshMessageItemEvent(P2PMessageActivity.this.imUid, bean.getLat(),
                                    bean.getLng(), bean.getGenders(), itemAvatar, bean.getUserLevel()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
            }
        }
    }

    /**
     * Failure also removes the user locally.
     */
    @Override
    public void onHttpFailed(HttpResponse response) {
        super.hideLoading();
        this.unmatchUser(this.imUid);
    }

    /**
     * Always returns true.
     */
    public boolean sendTextMessage(final String msg, boolean isSnapChat) {
        if (this.checkScammer_Risk()) {
            return true;
        }
        if (this.isChatAllowed()) {
            IMMessage message = MessageBuilder.createTextMessage(this.imUid, SessionTypeEnum.P2P, msg);
            if (isSnapChat) {
                this.extraParams.put("snapchat", "1");
                this.extraParams.put("snapchat_dur", "0");
            } else {
                this.extraParams.put("snapchat", "0");
                this.extraParams.put("snapchat_dur", "0");
            }
            message.setRemoteExtension(this.extraParams);
            HashMap payload = this.buildPushPayload(msg);
            if (payload != null) {
                message.setPushPayload(payload);
            }
            message.setPushContent("" + msg);
            this.sendMessage2(message);
            Map map = new HashMap<>();
            map.put("\u5c5e\u6027", "\u6587\u672c\u6d88\u606f");
            BaseActivity.trackEvent("\u804a\u5929-\u53d1\u9001\u6d88\u606f", map);
            // Scammer check after the send.
            this.checkScammer(msg);
        }
        return true;
    }

    /**
     * Handles camera, gallery and location results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Camera: sends the saved file.
            if (requestCode == 2001) {
                BaseActivity.scheduleLockReset();
                File file = this.photoFile;
                if (file == null) {
                    return;
                }
                String path = file.getAbsolutePath();
                Logger.log(String.format("take photo success, saved as:%s", path));
                if (!new File(path).exists()) {
                    return;
                }
                this.sendPhotoMessage(path, this.snapPhotoEnabled);
            } else if (requestCode == 2 || requestCode == 3) {
                try {
                    BaseActivity.scheduleLockReset();
                    if (data != null) {
                        // Copies to cache first, then falls back to the path.
                        Uri cacheUri = MediaPathUtils.copyUriToCache(data.getData(), this);
                        String path = null;
                        if (cacheUri != null) {
                            path = cacheUri.getPath();
                        }
                        if (TextUtils.isEmpty(path)) {
                            path = MediaPathUtils.getPathFromUri(this, data.getData());
                        }
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                return;
                            }
                            // Non-image suffixes go as video.
                            String lowerPath = path.toLowerCase(Locale.ROOT);
                            if (!lowerPath.endsWith(".png") && !lowerPath.endsWith(".jpg") && !lowerPath.endsWith(".jpeg")
                                    && !lowerPath.endsWith(".gif") && !lowerPath.endsWith(".webp")
                                    && !lowerPath.endsWith(".heic") && !lowerPath.endsWith(".heif")) {
                                this.sendVideo(file, path);
                            } else {
                                this.sendPhotoMessage(path, false);
                            }
                        } else {
                            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.toast_cannot_retrieve_selected_image));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 3000 && requestCode == 3001) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            double lng = extras.getDouble("lng", AppGlobal.getLocationLngDouble());
            double lat = extras.getDouble("lat", AppGlobal.getLocationLatDouble());
            String country = extras.getString("country", AppGlobal.getLocationCountry());
            String region = extras.getString("region", AppGlobal.getLocationRegion());
            String city = extras.getString("city", AppGlobal.getLocationCity());
            String label = extras.getString("address", AppGlobal.joinAddressParts(country, city, region));
            this.sendLocation(lat, lng, label);
        }
    }

    /**
     * Routes clicks by id.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ResourceIds.layout_chat_input_voice_ready_bg) {
            return;
        }
        if (vId == ResourceIds.iv_voice_send) {
            this.sendVoice();
        } else if (vId == ResourceIds.iv_voice_play_pause) {
            this.togglePlayback();
        } else if (vId == ResourceIds.iv_voice_del) {
            this.clearVoiceInput();
        } else if (vId == ResourceIds.iv_switch_to_voice) {
            // 500 ms debounce.
            if (!ClickUtils.isFastClickWithin(500L)) {
                this.switchToVoice();
            }
        } else if (vId == ResourceIds.iv_switch_to_text) {
            if (!ClickUtils.isFastClickWithin(500L)) {
                this.switchToText();
            }
        } else if (vId == ResourceIds.layout_unmatch) {
            // Swallows clicks on the unmatch overlay.
        } else if (vId == ResourceIds.tv_unmatch_support) {
            this.openGeneralQuestion();
        } else if (vId == ResourceIds.layout_left) {
            this.finish();
        } else if (vId == ResourceIds.iv_avatar) {
            this.showHeaderTime();
        } else if (vId == ResourceIds.iv_more) {
            this.showMoreDialog();
        } else if (vId == ResourceIds.iv_attachment) {
            // Pay check before attachments.
            if (this.needPayment()) {
                this.openPay(3);
                return;
            }
            this.showAttachmentDialog();
        } else if (vId == ResourceIds.layout_op_super_flip) {
            this.superFlip();
        } else if (vId != ResourceIds.layout_send_tip && vId == ResourceIds.iv_send) {
            if (this.needPayment()) {
                this.openPay(3);
                return;
            }
            String msg = this.inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            this.sendTextMessage(msg, this.snapTextEnabled);
        }
    }

    /**
     * Releases handlers, observers, the audio listener and timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppGlobal.chatVisible = false;
        Handler handler = this.screenshotHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.screenshotHandler = null;
        }
        // Snap messages deleted.
        this.deleteReadMessages();
        AudioRecorder recorder = this.audioRecorder;
        if (recorder != null) {
            recorder.destroyAudioRecorder();
        }
        Handler main = this.mainHandler;
        if (main != null) {
            main.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }
        Handler input = this.inputHandler;
        if (input != null) {
            input.removeCallbacksAndMessages(null);
            this.inputHandler = null;
        }
        Handler unmatch = this.unmatchHandler;
        if (unmatch != null) {
            unmatch.removeCallbacksAndMessages(null);
            this.unmatchHandler = null;
        }
        View root = this.rootLayout;
        if (root != null && this.keyboardListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardListener);
        }
        // Observers removed.
        this.registerObservers(false);
        // The shared player outlives the page, so the listener is taken off it.
        AudioPlayerManager.getInstance().removeListener(this.audioListener);
        this.cancelCountDown();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Report success closes.
     */
    @Subscribe
    public void onEventMainThread(ReportSuccessEvent event) {
        Logger.log("######ReportSuccessEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            this.finish();
        }
    }

    /**
     * Cancels recording and clears session.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.audioRecorder != null) {
            this.finishRecording(true);
        }
        this.hideSoftKeyboard();
        // No foreground session.
        NIMClient.getService(MsgService.class)
                .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        this.unregisterScreenshotListener();
    }

    @Override
    public void onRecordCancel() {
        Logger.log("onRecordCancel!!!!!!\uff01\uff01\uff01");
    }

    @Override
    public void onRecordFail() {
        Logger.log("onRecordFail!!!!!!\uff01\uff01\uff01started=" + this.recordStarted);
        this.showToast(ResourceUtils.getString(StringIds.tip_tap_and_hold_to_record_audio));
    }

    /**
     * Ends at max time.
     */
    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        this.stopRecordUi();
        this.audioRecorder.handleEndRecord(true, maxTime);
    }

    /**
     * Recording started.
     */
    @Override
    public void onRecordStart(File recordFile, RecordType recordType) {
        Logger.log("onRecordStart!!!!!!touched=" + this.isTouched);
        this.recordStarted = true;
        // Released early: no UI.
        if (!this.isTouched) {
            Logger.log("onRecordStart!!!!!!\u91ca\u653e\u4e86\uff01\uff01\uff01");
            return;
        }
        this.setVoiceRecording(false);
        this.prepareRecordUi();
    }

    /**
     * Sends or keeps the clip.
     */
    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        Logger.log("onRecordSuccess audioFile = " + audioFile.getAbsolutePath());
        Logger.log("onRecordSuccess audioLength = " + audioLength);
        // Slide sends at once.
        if (this.isSlideToSend) {
            this.sendAudioFile(audioFile, audioLength, false);
            this.onVoiceSent();
            Map map = new HashMap<>();
            map.put("\u5c5e\u6027", "\u4e0a\u6ed1\u53d1\u9001");
            BaseActivity.trackEvent("\u804a\u5929-\u8bed\u97f3\u6d88\u606f-\u53d1\u9001\u65b9\u5f0f", map);
        } else {
            this.setRecordedFile(audioFile, audioLength);
        }
        if (audioLength < 1000L) {
            Map map = new HashMap<>();
            map.put("\u5c5e\u6027", "\u65e0\u6548\u5f55\u97f3");
            BaseActivity.trackEvent("\u804a\u5929-\u8bed\u97f3\u6d88\u606f", map);
        } else {
            Map map = new HashMap<>();
            map.put("\u5c5e\u6027", "\u6709\u6548\u5f55\u97f3");
            BaseActivity.trackEvent("\u804a\u5929-\u8bed\u97f3\u6d88\u606f", map);
        }
        // Sets the preview path.
        this.voicePath = audioFile.getAbsolutePath();
        this.voiceAudio.setUrl(this.voicePath);
    }

    /**
     * Notification result, code 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[Notify]", "onRequestPermissionResult requestCode=" + requestCode);
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                Log.i("[IM][Message][MSG]", "User interaction was cancelled.");
            } else if (grantResults[0] != 0) {
                Log.i("[Notify]", "onRequestPermissionResult \u88ab\u7981\u6b62\uff0c\u5e76\u4e14\u4e0d\u5f39\u51fa\u63d0\u793a!");
            }
        }
    }

    /**
     * Sets foreground session.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppGlobal.chatVisible = true;
        NIMClient.getService(MsgService.class).setChattingAccount(this.imUid, SessionTypeEnum.P2P);
        this.registerScreenshotListener();
    }

    /**
     * Registers for events.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows failure code.
     */
    @Override
    public void onUnmatchFailure(int code, String message) {
        BasePresenter presenter = this.unmatchPresenter;
        if (presenter != null) {
            presenter.detachView();
        }
        ToastUtils.showAppToast("Unmatch failure. code: " + code);
    }

    /**
     * Detaches presenters.
     */
    @Override
    public void releaseResources() {
        BasePresenter userInfo = this.relationPresenter;
        if (userInfo != null) {
            userInfo.detachView();
        }
        BasePresenter userMessage = this.friendPresenter;
        if (userMessage != null) {
            userMessage.detachView();
        }
        BasePresenter deleteRelation = this.statusPresenter;
        if (deleteRelation != null) {
            deleteRelation.detachView();
        }
        BasePresenter unmatch = this.unmatchPresenter;
        if (unmatch != null) {
            unmatch.detachView();
        }
    }

    /**
     * Keeps the list at the bottom while the soft keyboard is shown and switches the send/voice button.
     */
    public void registerKeyboardListener() {
        if (this.keyboardListener == null) {
            this.keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (P2PMessageActivity.this.rootLayout != null) {
                            Rect rect = new Rect();
                            P2PMessageActivity.this.rootLayout.getWindowVisibleDisplayFrame(rect);
                            int height = P2PMessageActivity.this.rootLayout.getRootView().getHeight();
                            // More than a quarter hidden means the keyboard is up. Example: root
                            // 2000, bottom 1200: 800 > 500.
                            if (P2PMessageActivity.this.rootLayout.getRootView().getHeight() - rect.bottom > height / 4) {
                                // Scrolls to the end if not visible.
                                if (P2PMessageActivity.this.msgRecyclerView != null && P2PMessageActivity.this.msgAdapter != null
                                        && P2PMessageActivity.this.msgAdapter.getItemCount() > 0
                                        && !P2PMessageActivity.isLastItemVisible(P2PMessageActivity.this.msgRecyclerView)) {
                                    P2PMessageActivity.this.msgRecyclerView.scrollToPosition(P2PMessageActivity.this.msgAdapter.getItemCount() - 1);
                                }
                                Logger.log("[IM]\u8f6f\u952e\u76d8\u5f39\u8d77~~~~~~~~");
                                P2PMessageActivity.this.isKeyboardHidden = false;
                                P2PMessageActivity.this.updateSendIcon(false);
                            } else {
                                // Closed: typing off, voice button.
                                Logger.log("[IM]\u8f6f\u952e\u76d8\u5173\u95ed~~~~~~~~");
                                P2PMessageActivity.this.sendInputting(false);
                                P2PMessageActivity.this.isKeyboardHidden = true;
                                P2PMessageActivity.this.updateSendIcon(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // Added on every call.
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
    }

    /**
     * Sending is blocked only in an expired chat of a non-VIP user.
     */
    protected boolean isChatAllowed() {
        return this.chatStatus != 2 || AppGlobal.isUserLevelOne();
    }

    /**
     * Relation events for this partner.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######\u5173\u7cfb\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        int type = event.getType();
        String imName = event.getImName();
        if (!this.imUid.equals(imName)) {
            return;
        }
        // Type 10: activated, reload.
        if (type == 10) {
            if (this.imUid.equals(imName)) {
                UserBean bean = this.userBean;
                if (bean != null) {
                    bean.setChatStatus(String.valueOf(1));
                }
                this.requestUserInfo(this.imUid);
                this.requestLikeStatus(this.imUid);
            }
        } else if (type == 2) {
            this.startChatTime = this.firstChatTime;
            Logger.log("FirstSendMsgRequest!!! mStartChatTime=" + this.startChatTime);
            this.hasSentInitMsgFlag2 = true;
            this.requestUserInfo(this.imUid);
            this.requestLikeStatus(this.imUid);
        } else if (type == 4 || type == 5) {
            this.unmatchHandler.removeCallbacksAndMessages(null);
            this.unmatchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        P2PMessageActivity.this.hideLoading();
                    } catch (Exception e) {
                    }
                    P2PMessageActivity.this.finish();
                }
            }, 2000L);
        }
        if (type == 6) {
            event.getStatus();
        }
    }

    /**
     * Super flip failure rollback.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeFailureEvent event) {
        Logger.log("######RelationChangeFailureEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            try {
                int type = event.getType();
                String imName = event.getImName();
                event.getToMe();
                // Type 6, status 2.
                if (type == 6 && event.getStatus() == 2) {
                    Logger.log("superflip \u7528\u6237\u5931\u8d25\uff01\uff01\uff01imName=" + imName);
                    if (this.imUid.equals(imName)) {
                        this.updateSuperFlipVisible(true);
                        this.chatStatus = this.previousChatStatus;
                        this.userBean.setChatStatus("" + this.chatStatus);
                        this.updateChatStatusUi(this.userBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removed user closes the chat.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent\u4e8b\u4ef6\u63a5\u6536:########");
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid) && uid.equals(this.imUid)) {
            NIMClient.getService(MsgService.class).deleteRecentContact2(this.imUid, SessionTypeEnum.P2P);
            this.finish();
        }
    }

    /**
     * Local voice clip.
     */
    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        Logger.log("######MediaGetLocalSuccessEvent\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        if (AppGlobal.isPhotoViewShowing()) {
            return;
        }
        int type = event.getType();
        String localPath = event.getLocalPath();
        if (type == 3) {
            // Seconds to ms.
            int length = event.getLength() * 1000;
            File file = new File(localPath);
            if (!file.exists()) {
                return;
            }
            this.setVoiceFile(file, length);
        }
    }

    /**
     * Payment refresh.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######PaySuccessEvent\u4e8b\u4ef6\u63a5\u6536:########" + event.toString());
        RecyclerView.Adapter adapter = this.msgAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resend by uuid.
     */
    @Subscribe
    public void onEventMainThread(ResendMsgEvent event) {
        Logger.log("######ResendMsgEvent\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        this.resendMessage(event.getMsgUUID());
    }
}
