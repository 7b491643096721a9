/*
 * Runs relationship actions against the server on an IntentService worker thread. Static start*
 * helpers pack a user id and options into an Intent under an action string. onHandleIntent matches
 * that action and calls a private method, which builds the matching presenter on first use and
 * sends a request. Each presenter is built with this service as its callback, so results come back
 * into the callback methods below. Those methods hand events to EventBus.getDefault().post, update AppGlobal or the
 * local user database, and then detach the presenter. Super flips also send a text message with
 * push disabled to the flipped user.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.db.migration.UserRepository;
import app.presenter2.BlockAndReportPresenter;
import app.presenter2.BlockContract;
import app.presenter2.BlockPresenter;
import app.presenter2.BlockReportView;
import app.presenter2.CommonUidPresenter;
import app.presenter2.FirstMessageView;
import app.presenter2.FirstSendMsgPresenter;
import app.presenter2.FlipContract;
import app.presenter2.FlipPresenter;
import app.presenter2.LikeContract;
import app.presenter2.LikePresenter;
import app.presenter2.OrderIdApi;
import app.presenter2.RelationReadContract;
import app.presenter2.RelationReadPresenter;
import app.presenter2.RiskReportContract;
import app.presenter2.RiskReportPresenter;
import app.presenter2.SessionListPresenter;
import app.presenter2.SessionListView;
import app.presenter2.SuperFlipPresenter2;
import app.presenter2.SuperFlipRequestContract;
import app.presenter.callback.BlockAndReportCallback;
import app.presenter.callback.BlockCallback;
import app.presenter.callback.CommonResponseAltCallback;
import app.presenter.callback.CommonUidRequestCallback;
import app.presenter.callback.FirstSendMsgCallback;
import app.presenter.callback.FlipCallback;
import app.presenter.callback.LikeCallback;
import app.presenter.callback.ListCallback;
import app.presenter.callback.SuperFlipPurchaseCallback;
import app.presenter.callback.TaskCallback;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.FetchSessionSimpleEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;
import co.lorsalin.hookup.entity.request.BlockRequest;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;
import co.lorsalin.hookup.entity.request.FlipRequest;
import co.lorsalin.hookup.entity.request.LikeRequest;
import co.lorsalin.hookup.entity.request.RelationReadRequest;
import co.lorsalin.hookup.entity.request.RiskReportRequest;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.entity.response.LikeResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import app.res.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;

/**
 * Implements every callback interface its presenters report to, so one instance both receives
 * requests, by Intent, and handles their results. As an IntentService, it handles intents one at a
 * time on a worker thread and stops itself once its queue is empty.
 */
public class RelationService extends IntentService implements FlipCallback, LikeCallback,
        BlockCallback, BlockAndReportCallback, FirstSendMsgCallback, SuperFlipPurchaseCallback, CommonUidRequestCallback,
        ListCallback, TaskCallback, CommonResponseAltCallback {

    /**
     * Presenter fields start null, and each is created the first time its request method runs.
     * Callbacks detach them but never set them back to null, so a later request reuses the same
     * instance. A callback's null check only passes after its request method has run at least
     * once.
     */
    private LikeContract likeService;
    private BlockContract blockService;
    private BlockReportView blockAndReportService;
    private FirstMessageView firstSendMsgService;
    private SessionListView sessionSyncService;
    private FlipContract flipService;
    private SuperFlipRequestContract superFlipService;
    /**
     * Declared as OrderIdApi but built as CommonUidPresenter for the cancel-unlike request. Its
     * results arrive in onCommonUidRequestSucceeded and onCommonUidRequestFailed, which both
     * detach it.
     */
    private OrderIdApi cancelUnlikeService;
    /**
     * Results arrive in onCompleted on success and onReadRelationFailed on failure; both only
     * detach it.
     */
    private RelationReadContract readService;
    /**
     * Results arrive in onCommonResponseReceived and onRequestError, and both detach it.
     */
    private RiskReportContract riskReportService;

    /**
     * Sends a flip for uid, storing the boolean as 1 for a super flip and 0 otherwise.
     * onFlipPurchaseSucceeded and onFlipFailed read this value back from the request to pick the
     * event status: 1 becomes status 2 and 0 becomes status 1.
     */
    private void flipUser(String uid, boolean isSuperFlip) {

        if (flipService == null) {
            flipService = new FlipPresenter(this);
        }
        FlipRequest request = new FlipRequest();
        request.setFlipUid(uid);
        request.setSuperFlip(isSuperFlip?1:0);
        flipService.flip(request);

    }

    /**
     * Separate from flipUser with isSuperFlip true: it uses its own presenter and request type.
     * Results come back in onSuperFlipPurchaseSucceeded or onSuperFlipFailed.
     */
    private void superFlipUser(String uid) {
        if (superFlipService == null) {
            superFlipService = new SuperFlipPresenter2(this);
        }
        SuperFlipRequest request = new SuperFlipRequest();
        request.setSuperFlipUid(uid);
        superFlipService.superFlip(request);
    }

    /**
     * Asks the server to record the first message to uid. On success, onFirstSendMsgSucceeded
     * publishes a type 2 event for the same uid.
     */
    private void sendFirstMsg(String uid) {
        if (firstSendMsgService == null) {
            firstSendMsgService = new FirstSendMsgPresenter(this);
        }

        Logger.log("FirstSendMsgRequest!!! imName=" + uid);

        FirstSendMsgRequest request = new FirstSendMsgRequest();
        request.setToUid(uid);
        firstSendMsgService.sendFirstMessage(request);

    }

    /**
     * A null or empty list returns at once. No presenter is created and no FetchSessionSimpleEvent
     * is published, neither success nor failure, so listeners hear nothing for that intent.
     */
    private void syncSessions(ArrayList imIds) {
        if (imIds != null && imIds.size() > 0) {
            if (sessionSyncService == null) {
                sessionSyncService = new SessionListPresenter(this);
            }
            FetchSessionSimpleRequest request = new FetchSessionSimpleRequest();
            request.setImIds(imIds);
            sessionSyncService.fetchSessions(request);
        }
    }

    /**
     * unBlock 0 marks a block, and onBlockSucceeded turns it into status 1. unblockUser below
     * sends 1 through the same blockService, which becomes status 0.
     */
    private void blockUser(String uid) {
        if (blockService == null) {
            blockService = new BlockPresenter(this);
        }
        BlockRequest request = new BlockRequest();
        request.setBlockUid(uid);
        request.setUnBlock(0);
        blockService.block(request);
    }

    private void unblockUser(String uid) {
        if (blockService == null) {
            blockService = new BlockPresenter(this);
        }
        BlockRequest request = new BlockRequest();
        request.setBlockUid(uid);
        request.setUnBlock(1);
        blockService.block(request);
    }

    /**
     * blockId becomes the report uid that onBlockAndReportSucceeded later reads back for both of
     * its events. reportType arrives as 1 when the intent carried no type extra.
     */
    private void blockAndReportUser(String blockId, int reportType, String reason) {
        if (blockAndReportService == null) {
            blockAndReportService = new BlockAndReportPresenter(this);
        }
        BlockAndReportRequest request = new BlockAndReportRequest();
        request.setReason(reason);
        request.setReportUid(blockId);
        request.setType(reportType);
        blockAndReportService.blockAndReport(request);
    }

    /**
     * unLike 0 marks a like. onLikeSucceeded branches on this same value to pick the database
     * update and event type, and onLikeRequestFailed uses it to pick the failure type.
     */
    private void likeUser(String likedImName, boolean isLikedMe) {
        if (likeService == null) {
            likeService = new LikePresenter(this);
        }
        LikeRequest request = new LikeRequest();
        request.setLikeUid(likedImName);
        request.setUnLike(0);
        likeService.sendLike(request, isLikedMe);
    }

    /**
     * unLike 1 marks an unlike and shares likeService with likeUser. Success leads to markUnLike
     * and a type 0 event.
     */
    private void unlikeUser(String unlikeImName, boolean isLikedMe) {
        if (likeService == null) {
            likeService = new LikePresenter(this);
        }
        LikeRequest request = new LikeRequest();
        request.setLikeUid(unlikeImName);
        request.setUnLike(1);
        likeService.sendLike(request, isLikedMe);
    }

    /**
     * Sends imName as a CommonUIDRequest through cancelUnlikeService. Its success callback
     * publishes a CancelUnlikeEvent and sets the use-rewind flag.
     */
    private void cancelUnlikeUser(String imName) {

        if (cancelUnlikeService == null) {
            cancelUnlikeService = new CommonUidPresenter(this);
        }
        CommonUIDRequest request = new CommonUIDRequest();
        request.setUid(imName);
        cancelUnlikeService.queryOrderId(request);

    }

    /**
     * A negative type counts as missing. onHandleIntent defaults type to -1 when the extra is
     * absent, so such an intent sends nothing and creates no presenter. A null or empty uid leaves
     * the request uid unset, but the request is still sent with its type.
     */
    private void markRead(String uid, int type) {
        if (type < 0) {
            return;
        }
        if (readService == null) {
            readService = new RelationReadPresenter(this);
        }
        RelationReadRequest request = new RelationReadRequest();
        if (!TextUtils.isEmpty(uid)) {
            request.setUid(uid);
        }
        request.setType(type);
        readService.readRelation(request);
    }

    /**
     * The server's answer comes back in onCommonResponseReceived, where a nonzero action turns on
     * the chat-forbid state.
     */
    private void reportRisk(int type, String reason) {
        if (riskReportService == null) {
            riskReportService = new RiskReportPresenter(this);
        }
        RiskReportRequest request = new RiskReportRequest();
        request.setType(type);
        request.setReason(reason);
        riskReportService.reportRisk(request);
    }

    /**
     * IntentService uses this name to label its worker thread.
     */
    public RelationService() {
        super("RelationService");
    }

    /**
     * Reads the IM name and liked-me flag for every action, then dispatches on exact action-string
     * matches. A null intent or an unknown action does nothing. Extras used by only some actions
     * are read inside their own branch, each with its own default: type 1 for block-and-report, -1
     * for read, 0 for the scammer report, and false for the super-flip flag.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            String imName = intent.getStringExtra(KEY_IM_NAME);
            boolean isLikeMe = intent.getBooleanExtra(KEY_LIKE_ME, false);

            if ("co.lorsalin.hookup.service.action.relation.liked".equals(action)) {
                likeUser(imName, isLikeMe);
            } else if ("co.lorsalin.hookup.service.action.relation.unliked".equals(action)) {
                unlikeUser(imName, isLikeMe);
            } else if ("co.lorsalin.hookup.service.action.relation.cancel.unliked".equals(action)) {
                cancelUnlikeUser(imName);
            } else if ("co.lorsalin.hookup.service.action.relation.block".equals(action)) {
                blockUser(imName);
            } else if ("co.lorsalin.hookup.service.action.relation.unblock".equals(action)) {
                unblockUser(imName);
            } else if ("co.lorsalin.hookup.service.action.relation.blockandreport".equals(action)) {
                // Reads the literal keys "reason" and "type", which startBlockAndReport writes;
                // KEY_REPORT_TYPE is the same string "type".
                String URLSafe = intent.getStringExtra("reason");
                blockAndReportUser(imName, intent.getIntExtra("type", 1), URLSafe);
            } else if ("co.lorsalin.hookup.service.action.relation.flip".equals(action)) {
                boolean isSuperFlip = intent.getBooleanExtra("is_super_flip", false);
                flipUser(imName, isSuperFlip);
            } else if ("co.lorsalin.hookup.service.action.relation.superflip".equals(action)) {
                superFlipUser(imName);
            } else if ("co.lorsalin.hookup.service.action.relation.firstsendmsg".equals(action)) {
                sendFirstMsg(imName);
            } else if ("co.lorsalin.hookup.service.action.relation.session.simple".equals(action)) {
                // The IM ids travel as a string ArrayList under EXTRA_PARCELABLE_LIST_OBJ, written
                // by startSyncSessions with putStringArrayListExtra.
                ArrayList list = intent.getStringArrayListExtra(EXTRA_PARCELABLE_LIST_OBJ);
                syncSessions(list);
            } else if ("co.lorsalin.hookup.service.action.relation.read".equals(action)) {
                String id = intent.getStringExtra("id");
                // The -1 default makes markRead return without a request when the caller left out
                // the type.
                int type = intent.getIntExtra("type", -1);
                markRead(id, type);
            } else if ("co.lorsalin.hookup.service.action.report.scammer".equals(action)) {
                String reason = intent.getStringExtra("reason");
                // A missing type extra is sent to the server as type 0.
                int type = intent.getIntExtra("type", 0);
                reportRisk(type, reason);
            }
        }
    }

    /**
     * Empty: the service shows no progress indicator for any request.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Empty: this generic failure publishes nothing and changes no state.
     */
    @Override
    public void onRequestFailed(int code, String errStr) {

    }

    /**
     * Publishes a failure event of type 6, the same type the success path uses for flips. The
     * status comes from the stored flag: a request built with isSuperFlip true stored 1, which
     * gives status 2, while a plain flip gives status 1.
     */
    @Override
    public void onFlipFailed(HttpResponse response, FlipRequest request) {
        RelationChangeFailureEvent event = new RelationChangeFailureEvent();
        event.setType(6);
        event.setImName(request.getFlipUid());
        event.setStatus(request.getSuperFlip() == 1 ? 2:1);
        EventBus.getDefault().post(event);

        if (flipService != null) {
            flipService.detachView();
        }
    }

    /**
     * When IAP info is present, copies the account counters into AppGlobal. Unless the flipped uid
     * is "0", it then publishes a success event with the remaining flip count and flip expiry. For
     * a super flip it also messages the other user and records that user's super-flip status in
     * the local database.
     */
    @Override
    public void onFlipPurchaseSucceeded(IAPInfoBean iapInfoBean,FlipRequest request) {
        if (iapInfoBean != null) {
            Logger.log("[Flip]","====================SuperFlip信息获取成功=====================");

            int userLevel = iapInfoBean.getVip();
            long expiredTime=  iapInfoBean.getVipExpiredAt();
            int boost = iapInfoBean.getBoostCount();
            int superFlipCount = iapInfoBean.getSuperFlipCount();
            long giveSuperFlipExpiredAt = iapInfoBean.getGiveSuperFlipExpiredAt();

            Logger.log("[Flip]","superFlipCount="+superFlipCount);
            Logger.log("[Flip]","boost count="+boost);
            Logger.log("[Flip]","expiredAt="+expiredTime);
            Logger.log("[Flip]","isVip="+userLevel);

            // The VIP expiry goes into both setExpiredAt and setExpiredAtDisplay, and the
            // super-flip count is stored as the extra-turn count.
            AppGlobal.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);
            AppGlobal.setExpiredAt(expiredTime);
            AppGlobal.setExpiredAtDisplay(expiredTime);
            AppGlobal.setUserLevel(String.valueOf(userLevel));
            AppGlobal.setExtraTurn(superFlipCount);
            AppGlobal.setGetBoostCount(boost);

            Logger.log("[Flip]","====================SuperFlip信息获取成功E=====================");

        }

        String suserId = request.getFlipUid();
        // A uid of "0" skips the event, the message and the database update, and only detaches
        // flipService.
        if (!"0".equals(suserId)) {
            final RelationChangeEvent event = new RelationChangeEvent();
            event.setType(6);
            event.setSuccess(true);
            event.setImName(request.getFlipUid());
            if (iapInfoBean != null) {
                event.setExpiredTurnCardTime(iapInfoBean.getFlipExpiredAt());
                event.setSurplusTurnCardCount(iapInfoBean.getFlipCount());
            }
            // Status 2 for a super flip and 1 for a plain one, as in onFlipFailed, so listeners
            // can match success and failure on the same pair.
            event.setStatus(request.getSuperFlip() == 1 ? 2:1);
            EventBus.getDefault().post(event);


            // Only a super flip, stored as 1, sends the IM message and updates the database. A
            // plain flip ends after the event above, and in that case flipService is not detached
            // here.
            if(request.getSuperFlip() == 1){
                try {
                    // These fields travel with the text so the receiver can show the sender. They
                    // hold the own avatar, or the fallback when it is empty, plus gender, own IM
                    // name and superFlip "1". The remaining fields are fixed at "0".
                    Map<String, Object> remoteExtension = new HashMap<String, Object>();
                    String avatar = AppGlobal.getFirstAvatarFullUrl();
                    remoteExtension.put("headerImg", TextUtils.isEmpty(avatar) ? AppGlobal.getDefColor() : avatar);
                    remoteExtension.put("gender", String.valueOf(AppGlobal.getUserGender()));
                    remoteExtension.put("x", "0");
                    remoteExtension.put("y", "0");
                    remoteExtension.put("im_name", AppGlobal.getImAccount());
                    remoteExtension.put("superFlip", "1");
                    remoteExtension.put("snapchat", "0");
                    remoteExtension.put("snapchat_dur", "0");

                    String content = ResourceUtils.getString(StringIds.im_sf_tip_msg_receive_text);

                    IMMessage message = MessageBuilder.createTextMessage(suserId, SessionTypeEnum.P2P, content);
                    message.setRemoteExtension(remoteExtension);

                    CustomMessageConfig config = new CustomMessageConfig();
                    // The message goes out with push disabled. Any exception from building or
                    // sending it is printed and does not stop the database update below.
                    config.enablePush = false;
                    message.setConfig(config);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The repository is created here and closed in the finally, even when
                // updateExtraStatus throws. Its callback detaches flipService on both success and
                // error.
                UserRepository userRepository = new UserRepository(this);
                try {
                    //那个人已经变成super翻用户了
                    Logger.log("super翻用户同步 同步更新到数据库");
                    // Stores "1" as the flipped user's extra status in the local user database.
                    userRepository.updateExtraStatus(request.getFlipUid(), "1", new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            if (flipService != null) {
                                flipService.detachView();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (flipService != null) {
                                flipService.detachView();
                            }
                        }
                    });

                    // Published as soon as updateExtraStatus returns, whether or not its callback
                    // has run yet.
                    ShowTipExtraTurnEvent tipEvent = new ShowTipExtraTurnEvent();
                    EventBus.getDefault().post(tipEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
            }
        } else {
            if (flipService != null) {
                flipService.detachView();
            }
        }
    }

    /**
     * Maps the request back to a failure event: unLike 1 gives type 0 and unLike 0 gives type 1.
     * These are the same types onLikeSucceeded publishes for unlike and like.
     */
    @Override
    public void onLikeRequestFailed(int code, String errStr, final LikeRequest request) {

        int likeType = request.getUnLike();
        RelationChangeFailureEvent event = new RelationChangeFailureEvent();
        event.setType(likeType == 1 ? 0 : 1);
        event.setImName(request.getLikeUid());
        EventBus.getDefault().post(event);

        if (likeService != null) {
            likeService.detachView();
        }
    }

    /**
     * Branches on unLike. With 0, it stores my like with the current server time and publishes a
     * type 1 event carrying that same time and the match flag. Any other value stores the unlike
     * and publishes a type 0 event. The presenter is detached in the database callbacks and again
     * at the end; a null request skips straight to that final detach.
     */
    @Override
    public void onLikeSucceeded(LikeResponse data, final LikeRequest request, boolean haveLiked) {

        if (request != null) {
            int likeType = request.getUnLike();
            final String suserId = request.getLikeUid();

            if (likeType == 0) {
                UserRepository userRepository = new UserRepository(this);
                try {
                    Logger.log("likeUserSuccess同步更新到数据库");

                    // Read once, so the database row and the published event carry the same liked
                    // time.
                    final long myLikedTime = DateUtils.getServerTime();
                    userRepository.markMyLike(suserId, "1",myLikedTime, new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            if (likeService != null) {
                                likeService.detachView();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (likeService != null) {
                                likeService.detachView();
                            }
                        }
                    });

                    final RelationChangeEvent event = new RelationChangeEvent();
                    event.setType(1);
                    event.setImName(suserId);
                    event.setHaveLiked(haveLiked);
                    if (data != null) {
                        // isMatch is set to "1" only when the response reports a match. A null
                        // response or any other value leaves the event's own default.
                        if (data.getIsMatched() == 1) {
                            event.setIsMatch("1");
                        }
                    }
                    //like 成功 返回 当前喜欢时间
                    event.setMyLikedTime(myLikedTime);
                    EventBus.getDefault().post(event);

                    // Only a count of zero or below is raised, by one. For example, 0 becomes 1
                    // and -2 becomes -1, while a count of 3 stays 3.
                    if (AppGlobal.getLikePeopleCount() <= 0) {
                        AppGlobal.setLikePeopleCount((AppGlobal.getLikePeopleCount() + 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
            } else {
                UserRepository userRepository = new UserRepository(this);
                try {
                    Logger.log("unlikeUserSuccess同步更新到数据库");
                    // Takes a fresh server time for the unlike row. The type 0 event below carries
                    // no time.
                    userRepository.markUnLike(suserId, "1", DateUtils.getServerTime(), new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            if (likeService != null) {
                                likeService.detachView();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (likeService != null) {
                                likeService.detachView();
                            }
                        }
                    });

                    final RelationChangeEvent event = new RelationChangeEvent();
                    event.setType(0);
                    event.setImName(suserId);
                    event.setHaveLiked(haveLiked);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
            }
        }

        // Runs on every path, including a null request, after any database callback that may
        // already have detached.
        if (likeService != null) {
            likeService.detachView();
        }
    }

    /**
     * Event type 4, with status 1 after a block (unBlock 0) and status 0 after an unblock (unBlock
     * 1).
     */
    @Override
    public void onBlockSucceeded(BlockRequest request) {

        final RelationChangeEvent event = new RelationChangeEvent();
        event.setType(4);
        if (request.getUnBlock() == 0) {
            event.setStatus(1);
        } else {
            event.setStatus(0);
        }
        event.setImName(request.getBlockUid());
        EventBus.getDefault().post(event);

        if (blockService != null) {
            blockService.detachView();
        }
    }

    /**
     * Publishes the type 5 relation event first, then a RemoveCardUserEvent for the same report
     * uid, before detaching.
     */
    @Override
    public void onBlockAndReportSucceeded(BlockAndReportRequest request) {

        final RelationChangeEvent event = new RelationChangeEvent();
        event.setType(5);
        event.setImName(request.getReportUid());
        EventBus.getDefault().post(event);

        final RemoveCardUserEvent removeCardUserEvent = new RemoveCardUserEvent();
        removeCardUserEvent.setUid(request.getReportUid());
        EventBus.getDefault().post(removeCardUserEvent);

        if (blockAndReportService != null) {
            blockAndReportService.detachView();
        }
    }

    /**
     * Publishes a type 2 event for the recipient uid taken from the request.
     */
    @Override
    public void onFirstSendMsgSucceeded(FirstSendMsgRequest request) {

        final RelationChangeEvent event = new RelationChangeEvent();
        event.setType(2);
        event.setImName(request.getToUid());
        EventBus.getDefault().post(event);

        if (firstSendMsgService != null) {
            firstSendMsgService.detachView();
        }
    }

    /**
     * Publishes the loaded sessions with success true. onFetchSessionsFailed publishes the same
     * event type with success false and no list.
     */
    @Override
    public void onListLoaded(List objects) {
        Logger.log("[Session]","同步成功~");
        FetchSessionSimpleEvent event = new FetchSessionSimpleEvent();
        event.setSuccess(true);
        event.setSessionBeans(objects);
        EventBus.getDefault().post(event);
        if (sessionSyncService != null) {
            sessionSyncService.detachView();
        }
    }

    /**
     * A successful read publishes nothing; it only detaches readService.
     */
    @Override
    public void onCompleted() {
        if (readService != null) {
            readService.detachView();
        }
    }

    /**
     * Publishes the CancelUnlikeEvent, then sets AppGlobal's use-rewind flag. The failure callback
     * below publishes the same event shape but leaves that flag alone.
     */
    @Override
    public void onCommonUidRequestSucceeded(CommonUIDRequest request) {
        CancelUnlikeEvent event = new CancelUnlikeEvent();
        event.setSuccess(true);
        event.setUid(request.getUid());
        EventBus.getDefault().post(event);
        AppGlobal.setUseRewind(true);
        if (cancelUnlikeService != null) {
            cancelUnlikeService.detachView();
        }
    }

    @Override
    public void onCommonUidRequestFailed(CommonUIDRequest request, int code, String msg) {
        CancelUnlikeEvent event = new CancelUnlikeEvent();
        event.setSuccess(false);
        event.setUid(request.getUid());
        EventBus.getDefault().post(event);

        if (cancelUnlikeService != null) {
            cancelUnlikeService.detachView();
        }
    }

    /**
     * Detaches first, then reads the action. Any nonzero action turns on the chat-forbid flag and
     * stores the action; 0 leaves both values as they were.
     */
    @Override
    public void onCommonResponseReceived(CommonResponse data) {

        if (riskReportService != null) {
            riskReportService.detachView();
        }
        int action = data.getAction();
        if (action != 0) {
            AppGlobal.setChatForbidFlag(true);
            AppGlobal.setChatForbidAction(action);
        }
    }

    /**
     * Applies the same AppGlobal update as onFlipPurchaseSucceeded. It then always publishes a
     * type 6 event with status 2, sends the super-flip text message and marks extra status "1"
     * locally. There is no "0" uid check here, and a plain-flip path does not exist. Message
     * sending and the database update each have their own try, so a message failure still lets the
     * update run.
     */
    @Override
    public void onSuperFlipPurchaseSucceeded(IAPInfoBean iapInfoBean, SuperFlipRequest request) {
        if (iapInfoBean != null) {
            Logger.log("[Super][Flip]","====================SuperFlip信息获取成功=====================");
            int userLevel = iapInfoBean.getVip();
            long expiredTime=  iapInfoBean.getVipExpiredAt();
            int boost = iapInfoBean.getBoostCount();
            int superFlipCount = iapInfoBean.getSuperFlipCount();
            long giveSuperFlipExpiredAt = iapInfoBean.getGiveSuperFlipExpiredAt();

            Logger.log("[Super][Flip]","superFlipCount="+superFlipCount);
            Logger.log("[Super][Flip]","boost count="+boost);
            Logger.log("[Super][Flip]","expiredAt="+expiredTime);
            Logger.log("[Super][Flip]","isVip="+userLevel);

            AppGlobal.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);
            AppGlobal.setExpiredAt(expiredTime);
            AppGlobal.setExpiredAtDisplay(expiredTime);
            AppGlobal.setUserLevel(String.valueOf(userLevel));
            AppGlobal.setExtraTurn(superFlipCount);
            AppGlobal.setGetBoostCount(boost);
            Logger.log("[Super][Flip]","====================SuperFlip信息获取成功E=====================");
        }

        RelationChangeEvent event = new RelationChangeEvent();
        event.setType(6);
        event.setImName(request.getSuperFlipUid());
        event.setStatus(2);
        EventBus.getDefault().post(event);

        // Closed in the outer finally after both inner blocks, even if either throws.
        UserRepository userRepository = new UserRepository(this);
        try {
            //super 发送tip
            try {

                Map<String, Object> remoteExtension = new HashMap<String, Object>();
                String avatar = AppGlobal.getFirstAvatarFullUrl();
                remoteExtension.put("headerImg", TextUtils.isEmpty(avatar) ? AppGlobal.getDefColor() : avatar);
                remoteExtension.put("gender", String.valueOf(AppGlobal.getUserGender()));
                remoteExtension.put("x", "0");
                remoteExtension.put("y", "0");
                remoteExtension.put("im_name", AppGlobal.getImAccount());
                remoteExtension.put("superFlip", "1");
                remoteExtension.put("snapchat", "0");
                remoteExtension.put("snapchat_dur", "0");

                String content = ResourceUtils.getString(StringIds.im_sf_tip_msg_receive_text);

                IMMessage message = MessageBuilder.createTextMessage(request.getSuperFlipUid(), SessionTypeEnum.P2P, content);
                message.setRemoteExtension(remoteExtension);

                CustomMessageConfig config = new CustomMessageConfig();
                config.enablePush = false;
                message.setConfig(config);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //那个人已经变成super翻用户了
                Logger.log("super翻用户同步 同步更新到数据库");
                // The callback detaches flipService, while superFlipService is detached at the end
                // of this method.
                userRepository.updateExtraStatus(request.getSuperFlipUid(), "1", new UserRepository.UserCallback() {
                    @Override
                    public void onSuccess() {
                        if (flipService != null) {
                            flipService.detachView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (flipService != null) {
                            flipService.detachView();
                        }
                    }
                });

                ShowTipExtraTurnEvent tipEvent = new ShowTipExtraTurnEvent();
                EventBus.getDefault().post(tipEvent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            userRepository.close();
        }

        if (superFlipService != null) {
            superFlipService.detachView();
        }
    }

    /**
     * A failed risk report only detaches; the chat-forbid state stays unchanged.
     */
    @Override
    public void onRequestError(int code, String msg) {
        if (riskReportService != null) {
            riskReportService.detachView();
        }
    }

    /**
     * This callback and the block, block-and-report, read and first-message failure callbacks
     * below only detach their presenter. Unlike onFlipFailed and onLikeRequestFailed, they publish
     * no failure event.
     */
    @Override
    public void onSuperFlipFailed(int code, String msg) {
        if (superFlipService != null) {
            superFlipService.detachView();
        }
    }

    @Override
    public void onBlockAndReportFailed(int code, String msg) {
        if (blockAndReportService != null) {
            blockAndReportService.detachView();
        }
    }

    @Override
    public void onBlockFailed(int code, String msg) {
        if (blockService != null) {
            blockService.detachView();
        }
    }

    @Override
    public void onReadRelationFailed(int code, String msg) {
        if (readService != null) {
            readService.detachView();
        }
    }

    /**
     * Publishes the session event with success false so listeners can stop waiting, then detaches.
     */
    @Override
    public void onFetchSessionsFailed(int code, String msg) {
        Logger.log("[Session]","同步失败~");
        FetchSessionSimpleEvent event = new FetchSessionSimpleEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
        if (sessionSyncService != null) {
            sessionSyncService.detachView();
        }
    }

    @Override
    public void onFirstSendMsgFailed(int code, String errStr) {
        if (firstSendMsgService != null) {
            firstSendMsgService.detachView();
        }
    }

    /**************
     * intent kv
     ****************************/

    private static final String KEY_IM_NAME = "im_name";
    /**
     * onHandleIntent reads this key with a default of false, so an intent built without it counts
     * as not liked-me.
     */
    private static final String KEY_LIKE_ME = "is_liked_me";
    /**
     * The same string as the literal "type" that the block-and-report, read and scammer branches
     * read.
     */
    private static final String KEY_REPORT_TYPE = "type";
    /**
     * Key for the string ArrayList of IM ids, written and read with the string-list Intent
     * methods.
     */
    private static final String EXTRA_PARCELABLE_LIST_OBJ = "parcelable_list_obj";
    /**
     * The same string as the literal "is_super_flip" that onHandleIntent reads in the flip branch.
     */
    private static final String KEY_IS_SUPER_FLIP = "is_super_flip";

    //---------------------------------------------------------------------------------------
    public static void startLike(Context context, String imName) {
        // Every starter builds an explicit Intent for this service and sets an action string that
        // onHandleIntent matches exactly. Any exception from startService is printed and
        // swallowed, so the caller gets no sign that the start failed. This one puts no liked-me
        // flag, so the like request carries false.
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.setAction("co.lorsalin.hookup.service.action.relation.liked");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the liked-me flag through to unlikeUser and then to the like presenter.
     */
    public static void startUnlike(Context context, String imName, boolean isLikeMe) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.putExtra(KEY_LIKE_ME, isLikeMe);
            intent.setAction("co.lorsalin.hookup.service.action.relation.unliked");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results come back as a CancelUnlikeEvent for imName.
     */
    public static void startCancelUnlike(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.setAction("co.lorsalin.hookup.service.action.relation.cancel.unliked");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares its action handling with startUnblock. Only the action string differs, and that
     * string decides unBlock 0 or 1.
     */
    public static void startBlock(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.setAction("co.lorsalin.hookup.service.action.relation.block");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leads to unBlock 1, which onBlockSucceeded publishes as status 0.
     */
    public static void startUnblock(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.setAction("co.lorsalin.hookup.service.action.relation.unblock");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the type under KEY_REPORT_TYPE and the reason under the literal "reason", which are
     * the two keys the block-and-report branch reads.
     */
    public static void startBlockAndReport(Context context, String imName, int type, String reason) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.putExtra(KEY_REPORT_TYPE, type);
            intent.putExtra("reason", reason);
            intent.setAction("co.lorsalin.hookup.service.action.relation.blockandreport");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag under KEY_IS_SUPER_FLIP; false runs a plain flip, with status 1 in the
     * resulting events.
     */
    public static void startFlip(Context context, String imName, boolean isSuperFlip) {
        try {

            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.putExtra(KEY_IS_SUPER_FLIP, isSuperFlip);
            intent.setAction("co.lorsalin.hookup.service.action.relation.flip");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the separate super-flip presenter, not startFlip with true. Its success always
     * publishes status 2.
     */
    public static void startSuperFlip(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.setAction("co.lorsalin.hookup.service.action.relation.superflip");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results come back as a type 2 relation event on success. Failure only detaches.
     */
    public static void startFirstSendMsg(Context context, String imName) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra(KEY_IM_NAME, imName);
            intent.setAction("co.lorsalin.hookup.service.action.relation.firstsendmsg");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list still starts the service, but syncSessions then sends nothing and
     * publishes no event.
     */
    public static void startSyncSessions(Context context, ArrayList imIds) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putStringArrayListExtra(EXTRA_PARCELABLE_LIST_OBJ, imIds);
            intent.setAction("co.lorsalin.hookup.service.action.relation.session.simple");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative type starts the service, but markRead sends nothing. A null id still sends the
     * request without a uid.
     */
    public static void startRead(Context context, String id, int type) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            intent.setAction("co.lorsalin.hookup.service.action.relation.read");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores reason and type under the literal keys the scammer branch reads, where a missing type
     * would fall back to 0.
     */
    public static void startReportScammer(Context context, int type, String reason) {
        try {
            Intent intent = new Intent(context, RelationService.class);
            intent.putExtra("reason", reason);
            intent.putExtra("type", type);
            intent.setAction("co.lorsalin.hookup.service.action.report.scammer");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
