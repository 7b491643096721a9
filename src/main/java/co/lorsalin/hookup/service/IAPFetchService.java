/*
 * Runs in-app purchase bookkeeping requests on a background IntentService: static starters pack an
 * action string and a parcelable request into an Intent, and onHandleIntent routes each action to
 * a lazily created presenter. The service itself is the callback for every presenter, so each
 * result handler turns the server's answer into an event posted on EventBus, updates
 * AppGlobal where needed, and detaches the presenter that made the call. A check that finds no
 * server record chains into an upload by sending a new intent to this same service, so check and
 * upload run as two separate requests.
 */
package co.lorsalin.hookup.service;

import org.greenrobot.eventbus.EventBus;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.PayInfoCheckEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.GetOrderIdResponse;
import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

import app.util.Logger;

import app.presenter2.IapUploadContract;
import app.presenter2.IapUploadPresenter;
import app.presenter2.UserInfoByUidContract;
import app.presenter2.OrderIdPresenter;
import app.presenter2.IapTransferApi;
import app.presenter2.IapTransferPresenter;
import app.presenter2.IapUploadApi;
import app.presenter2.IapUploadPresenter2;
import app.presenter2.IapUploadContract2;
import app.presenter2.IapUploadPresenter3;

import app.presenter.callback.IapCheckExistCallback;
import app.presenter.callback.OrderIdCallback;
import app.presenter.callback.IapTransferCallback;
import app.presenter.callback.IapUploadInfoCallback;
import app.presenter.callback.IapUploadResultCallback;

/**
 * One instance receives the callbacks of five different presenters, so each success or error
 * handler must detach only the presenter field that matches its own request kind.
 */
public class IAPFetchService extends IntentService implements IapCheckExistCallback, IapUploadResultCallback, OrderIdCallback, IapTransferCallback, IapUploadInfoCallback {

    /**
     * Each presenter field starts null and is created on first use. It is reused by later intents
     * only while this service instance stays alive.
     */
    private IapUploadContract checkExistTask;
    private IapUploadContract2 uploadTask;
    private IapUploadApi consumeTask;
    private UserInfoByUidContract orderIdTask;
    private IapTransferApi transferTask;

    public IAPFetchService() {
        super("IAPFetchService");
    }

    /**
     * A null request skips the network call but still creates transferTask. No action in this file
     * posts an event for that case.
     */
    private void transferIAPInfo(IAPTransferRequest iapInfoRequest) {
        if (transferTask == null) {
            transferTask = new IapTransferPresenter(this);
        }

        if (iapInfoRequest != null) {
            Logger.log("[IAP][Billing]", "transferIAPInfo request=" + iapInfoRequest.toString());
            transferTask.transferIap(iapInfoRequest);
        }
    }


    /**
     * Posts a successful transfer event keyed by purchase token, then removes that token from
     * AppGlobal's recharge tokens so it is not handed over again.
     */
    @Override
    public void onIapTransferSucceeded(IAPTransferRequest iapInfoRequest) {
        IAPInfoTransferSuccessEvent event = new IAPInfoTransferSuccessEvent();
        event.setPurchaseToken(iapInfoRequest.getPurchaseToken());
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        AppGlobal.removeRechargeToken(iapInfoRequest.getPurchaseToken());

        if (transferTask != null) {
            transferTask.detachView();
        }
    }

    /**
     * Failure carries no purchase token, so listeners only learn that a transfer failed, not which
     * one.
     */
    @Override
    public void onRequestError20(int code, String msg) {
        IAPInfoTransferSuccessEvent event = new IAPInfoTransferSuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (transferTask != null) {
            transferTask.detachView();
        }
    }

    /**
     * Catching every exception keeps a failed startService call from reaching the caller. The
     * request is dropped silently apart from the stack trace.
     */
    public static void startCheckExist(Context context, String receiptMd5, IAPUploadInfoRequest iapInfoRequest) {
        try {
            Intent intent = new Intent(context, IAPFetchService.class);
            intent.setAction("co.lorsalin.hookup.service.action.iap.check");
            // The receipt hash travels under "data" while the full upload request rides along
            // under "parcelable_obj". It is needed later if the server turns out not to know the
            // purchase.
            intent.putExtra("data", receiptMd5);
            intent.putExtra("parcelable_obj", iapInfoRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the receipt hash goes into the check request. The upload request is passed through to
     * the presenter so it comes back unchanged in onIapCheckExistLoaded.
     */
    private void checkIAPExist(String receiptMd5, IAPUploadInfoRequest iapInfoRequest) {
        if (checkExistTask == null) {
            checkExistTask = new IapUploadPresenter(this);
        }
        Logger.log("[IAP][Billing]", "checkIAPExist receiptMd5=" + receiptMd5 + ",uploadRequest=" + iapInfoRequest.toString());
        IAPCheckExistRequest request = new IAPCheckExistRequest();
        request.setReceiptMd5(receiptMd5);
        checkExistTask.uploadIapInfo(request, iapInfoRequest);
    }

    /**
     * The error path only detaches the check presenter. No PayInfoCheckEvent is posted, and no
     * upload is started.
     */
    @Override
    public void onRequestError22(int code, String msg) {
        if (checkExistTask != null) {
            checkExistTask.detachView();
        }
    }

    /**
     * The check event is always posted first, whatever the answer, and carries the original upload
     * request. Listeners therefore see both outcomes.
     */
    @Override
    public void onIapCheckExistLoaded(IAPCheckExistResponse iapCheckExistResponse, IAPCheckExistRequest request, IAPUploadInfoRequest iapInfoRequest) {
        Logger.log("[IAP][Billing]", "[IAP][Billing]====================FIAPCheckExistSuccess=====================");
        PayInfoCheckEvent event = new PayInfoCheckEvent();
        // Only an exact value of 1 counts as existing. For example, 0 or 2 both give false here
        // and both lead to an upload below.
        event.setExist(iapCheckExistResponse.getExist() == 1);
        event.setReceiptMd5(request.getReceiptMd5());
        event.setRequest(iapInfoRequest);
        EventBus.getDefault().post(event);
        // Upload the purchase only when the server has no record of it yet
        if (iapCheckExistResponse.getExist() != 1) {
            Logger.log("[IAP][Billing]", "[IAP][Billing]不存在订单，上传!!!!!");
            // The upload is sent as a fresh intent through the application context rather than
            // called directly. It therefore runs as its own queued request, after this handler
            // returns.
            startUpload(AppApplication.getInstance(), iapInfoRequest);
        } else {
            Logger.log("[IAP][Billing]", "[IAP][Billing]存在订单，不用上传");
        }
        Logger.log("[IAP][Billing]", "[IAP][Billing]====================IAPCheckExistSuccess E=====================");

        if (checkExistTask != null) {
            checkExistTask.detachView();
        }
    }

    /**
     * This consume path uses IapUploadPresenter2 and reports through the single-argument
     * onIapUploadSucceeded, which posts an event but writes no account state.
     */
    private void uploadIAPConsume(IAPUploadInfoRequest iapInfoRequest) {
        if (consumeTask == null) {
            consumeTask = new IapUploadPresenter2(this);
        }

        if (iapInfoRequest != null) {
            Logger.log("[IAP][Billing]", "uploadIAPConsume request=" + iapInfoRequest.toString());
            consumeTask.uploadIapInfo(iapInfoRequest);
        }
    }

    /**
     * A null argument is passed to fetchUserInfoByUid. The reply arrives through onOrderIdLoaded
     * or onOrderIdFailed.
     */
    private void getOrderId() {
        if (orderIdTask == null) {
            orderIdTask = new OrderIdPresenter(this);
        }
        orderIdTask.fetchUserInfoByUid(null);
    }

    public static void startConsumeUpload(Context context, IAPUploadInfoRequest iapInfoRequest) {
        try {
            Intent intent = new Intent(context, IAPFetchService.class);
            intent.setAction("co.lorsalin.hookup.service.action.iap.consume.upload");
            intent.putExtra("parcelable_obj", iapInfoRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain upload path uses IapUploadPresenter3, whose success goes through the overload that
     * also receives an IAPInfoBean and updates the account state.
     */
    private void uploadIAPExist(IAPUploadInfoRequest iapInfoRequest) {
        if (uploadTask == null) {
            uploadTask = new IapUploadPresenter3(this);
        }

        if (iapInfoRequest != null) {
            Logger.log("[IAP][Billing]", "uploadIAPExist request=" + iapInfoRequest.toString());
            uploadTask.uploadIapInfo(iapInfoRequest);
        }
    }

    public static void startUpload(Context context, IAPUploadInfoRequest iapInfoRequest) {
        try {
            Intent intent = new Intent(context, IAPFetchService.class);
            intent.setAction("co.lorsalin.hookup.service.action.iap.upload");
            intent.putExtra("parcelable_obj", iapInfoRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("co.lorsalin.hookup.service.action.iap.check".equals(action)) {
                final String receiptMd5 = intent.getStringExtra("data");
                // A missing extra yields a null request, which the upload, consume and transfer
                // paths check before calling their presenter.
                final IAPUploadInfoRequest uploadRequest = intent.getParcelableExtra("parcelable_obj");
                checkIAPExist(receiptMd5, uploadRequest);
            } else if ("co.lorsalin.hookup.service.action.iap.upload".equals(action)) {
                final IAPUploadInfoRequest uploadRequest = intent.getParcelableExtra("parcelable_obj");
                uploadIAPExist(uploadRequest);
            } else if ("co.lorsalin.hookup.service.action.iap.consume.upload".equals(action)) {
                final IAPUploadInfoRequest uploadRequest = intent.getParcelableExtra("parcelable_obj");
                uploadIAPConsume(uploadRequest);
            } else if ("co.lorsalin.hookup.service.action.iap.getOrderId".equals(action)) {
                getOrderId();
            } else if ("co.lorsalin.hookup.service.action.iap.transfer".equals(action)) {
                final IAPTransferRequest iapTransferRequest = intent.getParcelableExtra("parcelable_obj");
                transferIAPInfo(iapTransferRequest);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
    }

    /**
     * Posts a failed pay event and detaches the consume presenter. The upload path has its own
     * error handler, onRequestError21.
     */
    @Override
    public void onRequestError(int code, String msg) {
        PaySuccessEvent event = new PaySuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (consumeTask != null) {
            consumeTask.detachView();
        }
    }

    /**
     * Mirrors onRequestError but for the upload presenter, so a failed upload and a failed consume
     * both reach listeners as an unsuccessful PaySuccessEvent.
     */
    @Override
    public void onRequestError21(int code, String msg) {
        PaySuccessEvent event = new PaySuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (uploadTask != null) {
            uploadTask.detachView();
        }
    }

    @Override
    public void onIapUploadSucceeded(IAPUploadInfoRequest uploadRequest, IAPInfoBean infoBean) {
        int isVip = infoBean.getVip();
        long expiredAt = infoBean.getVipExpiredAt();
        int vipProduct = infoBean.getVipProduct();
        int boostCount = infoBean.getBoostCount();
        int superFlipCount = infoBean.getSuperFlipCount();

        int unlockCount = infoBean.getUnlockCount();
        int unlockOrderCount = infoBean.getUnlockOrderCount();

        long giveSuperFlipExpiredAt = infoBean.getGiveSuperFlipExpiredAt();

        Logger.log("[IAP][Billing]", "superFlipCount=" + superFlipCount);
        Logger.log("[IAP][Billing]", "boost count=" + boostCount);
        Logger.log("[IAP][Billing]", "expiredAt=" + expiredAt);
        Logger.log("[IAP][Billing]", "isVip=" + isVip);
        Logger.log("[IAP][Billing]", "vipProduct=" + vipProduct);
        Logger.log("[IAP][Billing]", "unlockCount  =" + unlockCount);
        Logger.log("[IAP][Billing]", "unlockOrderCount  =" + unlockOrderCount);

        Logger.log("[Unlock]", "Dlg IAPUploadInfoSuccess unlockCount=" + unlockCount);
        Logger.log("[Unlock]", "Dlg IAPUploadInfoSuccess unlockOrderCount=" + unlockOrderCount);

        AppGlobal.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);

        AppGlobal.setExpiredAt(expiredAt);
        // The same expiry value is written both to the stored expiry and to the one used for
        // display.
        AppGlobal.setExpiredAtDisplay(expiredAt);

        AppGlobal.setVipProduct(vipProduct);
        // The VIP flag is stored as text. For example, isVip 1 becomes the user level "1".
        AppGlobal.setUserLevel(String.valueOf(isVip));

        // The super-flip count from the server is stored as the extra-turn count.
        AppGlobal.setExtraTurn(superFlipCount);
        AppGlobal.setGetBoostCount(boostCount);

        AppGlobal.setUnlockCount(unlockCount);
        AppGlobal.setUnlockOrderCount(unlockOrderCount);


        PaySuccessEvent event = new PaySuccessEvent();
        event.setPurchaseToken(uploadRequest.getPurchaseToken());
        event.setSubscriptionId(uploadRequest.getSubscriptionId());
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        // The token is removed only after the success event has gone out, so listeners still
        // receive it in the event.
        AppGlobal.removeRechargeToken(uploadRequest.getPurchaseToken());

        // A separate SuperFlipFetchEvent follows the pay event, so code that shows super-flip
        // counts can react to the refreshed value.
        SuperFlipFetchEvent superFlipEvent = new SuperFlipFetchEvent(true);
        EventBus.getDefault().post(superFlipEvent);

        if (uploadTask != null) {
            uploadTask.detachView();
        }
    }

    @Override
    public void onIapUploadSucceeded(IAPUploadInfoRequest uploadRequest) {
        PaySuccessEvent event = new PaySuccessEvent();
        event.setPurchaseToken(uploadRequest.getPurchaseToken());
        event.setSubscriptionId(uploadRequest.getSubscriptionId());
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        AppGlobal.removeRechargeToken(uploadRequest.getPurchaseToken());

        if (consumeTask != null) {
            consumeTask.detachView();
        }
    }

    @Override
    public void onOrderIdFailed(HttpResponse failure) {
        Logger.log("[IAP][Billing]", "====================getOrderIdFailure=====================");

        GetOrderIdEvent event = new GetOrderIdEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (orderIdTask != null) {
            orderIdTask.detachView();
        }
    }

    /**
     * Success and the order id are set only when the response is non-null and its order number is
     * non-empty. Otherwise the event is still posted without either, so waiting listeners always
     * get an answer.
     */
    @Override
    public void onOrderIdLoaded(GetOrderIdResponse response) {
        Logger.log("[IAP][Billing]", "====================getOrderIdSuccess=====================");
        GetOrderIdEvent event = new GetOrderIdEvent();
        if (response != null) {
            String orderNo = response.getOrderNo();
            if (!TextUtils.isEmpty(orderNo)) {
                event.setOrderId(orderNo);
                event.setSuccess(true);
            }
        }
        EventBus.getDefault().post(event);

        if (orderIdTask != null) {
            orderIdTask.detachView();
        }
    }
}
