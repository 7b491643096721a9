/*
 * Keeps one connection to the Play Billing service for the whole app. It loads product details
 * into per-category caches, starts purchase flows, and finishes completed purchases by consuming
 * or acknowledging them before passing their tokens to IAPFetchService. A successful setup
 * triggers both the product-details queries and the owned-purchases queries. Every product query
 * reports to onProductDetailsResponse, which files the results into gift, unblur, boost or
 * subscription caches and publishes SkuListBean lists through AppGlobal. New purchases arrive
 * through onPurchasesUpdated and owned ones through the queryPurchases listeners; both paths meet
 * in processPurchases, and outcomes reach the rest of the app only as events posted on
 * EventBus.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.PaySkuDataFetchSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.service.IAPFetchService;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.res.StringIds;

import org.greenrobot.eventbus.EventBus;

import app.util.HashUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import io.sentry.android.core.SentryLogcatAdapter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager  implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {
    private static final String TAG = "[Billing]BillingManager";
    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a partly built
     * manager to another thread. onDestroy sets it back to null so the next getInstance builds a
     * new one.
     */
    private static volatile BillingManager instance;
    // 主线程Handler，用于延迟重连
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 按价格从低到高排序商品
    private static Comparator<SkuBean> priceComparator = new Comparator<SkuBean>() {
        @Override
        public int compare(SkuBean first, SkuBean second) {
            // The long difference is reduced to its sign instead of being cast to int, which could
            // truncate large micros values. For example, 990000 against 1990000 gives -1000000, so
            // this returns -1 and the cheaper bean sorts first.
            long diff = first.getPriceAmountMicros() - second.getPriceAmountMicros();
            return diff == 0L ? 0 : diff < 0L ? -1 : 1;
        }
    };
    /**
     * 查询 subs和inApp类型订单的结果监听
     */
    private PurchasesResponseListener inAppQueryListener;
    /**
     * Both query listeners are built lazily on the first queryPurchases call and reused for every
     * later query, so each product type always reports through the same object.
     */
    private PurchasesResponseListener subsQueryListener;
    /**
     * Delay before the next reconnection attempt; doubles after each attempt.
     */
    private long retryDelayMillis = 1000;
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms. Its negation is the initial and reset value of
     * lastQueryTime, which places the last successful product query one full window before the
     * elapsed-realtime origin.
     */
    static final long RQ_RECONNECT_DELAY_MS = 4L * 60 * 60 * 1000; //4h
    //上次成功查询商品的时间
    private long lastQueryTime = -RQ_RECONNECT_DELAY_MS;
    /**
     * True if billing service is connected now.
     */
    private boolean connected = false;

    /**
     * Purchases whose consumption is in progress; used to avoid consuming the same purchase twice.
     */
    private final Set processingPurchases = new HashSet<>();

    /**
     * 商品信息集合
     */
    private List skuDetailsCache = new ArrayList<>();
    private List
            otherInAppDetails = new ArrayList<>(); //非送礼和解锁模糊的其他boost等内购商品
    private List
            giftDetails = new ArrayList<>(); //送礼的商品信息
    private List
            unblurDetails = new ArrayList<>(); //解锁模糊的商品信息
    /**
     * 缓存购买订单
     */
    private List purchaseCache = new ArrayList<>();
    private List subsDetailsCache = new ArrayList<>();
    private List productCache = new ArrayList<>();
    /**
     * Each subscription product is held as one ProductDetails object, not a list. Both are set in
     * onProductDetailsResponse and returned directly by findProductDetails, and querySkuDetails
     * re-queries a subscription only while its field is still null.
     */
    private List giftBeans = new ArrayList<>();
    private List unblurBeans = new ArrayList<>();
    private ProductDetails eliteDetails = null;
    private ProductDetails elite35offDetails = null;
    /**
     * False after the product query reported the feature as unsupported.
     */
    private boolean productQuerySupported = true;
    /**
     * Built in the constructor and rebuilt by connect() only when null. onDestroy ends it and
     * drops the singleton, so a later getInstance creates a manager with a new client.
     */
    private BillingClient billingClient;

    /**
     * The id lists are fixed at construction from ProductIds. Membership in them decides a
     * product's category in findProductDetails, processPurchases, syncPurchaseToServer and
     * onProductDetailsResponse.
     */
    private final List
            boostSkuIds;
    private final List
            giftSkuIds;
    private final List
            unblurSkuIds;
    private final List
            eliteSkuIds;
    private final List
            elite35offSkuIds;


    /**
     * Registers this object as the purchase listener with pending purchases enabled, then starts
     * connecting at once; the result arrives later in onBillingSetupFinished or
     * onBillingServiceDisconnected. An exception from startConnection is only printed, which
     * leaves an unconnected client that connect() can start again.
     */
    private BillingManager(Application application) {
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            Logger.log(TAG, "BillingClient: Start connection...");
            try{
                billingClient.startConnection(this); //启动连接
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        boostSkuIds = ProductIds.getBoostIds();
        giftSkuIds = ProductIds.getGiftIds();
        unblurSkuIds = ProductIds.getUnblurIds();
        eliteSkuIds = ProductIds.getEliteIds();
        elite35offSkuIds = ProductIds.getElite35offIds();
    }

    /**
     * Posts startConnection on the main looper after the current delay, then doubles the delay for
     * the next call, capped at 900,000 ms. Starting from 1000, the posted delays are 1000, 2000,
     * 4000 … 512000, then 900000 on every further call, because 1,024,000 exceeds the cap.
     */
    private void reconnect() {
        Logger.log(TAG, "重连。。。");
        if(mainHandler==null||billingClient==null)
            return;
        //1秒执行一次，乘以2后得到2秒，再乘以2后得到4秒，再乘以2后得到8秒
        mainHandler.postDelayed(() -> startConnection(), retryDelayMillis);
        //最大值是15分钟
        retryDelayMillis = Math.min(retryDelayMillis * 2, 15* 60 * 1000L);
    }

    /**
     * The MD5 of the purchase token is the lookup key, and the full request travels with it so the
     * service can upload it afterwards. A null request does nothing.
     */
    private void checkAndUploadIap(IAPUploadInfoRequest iapUploadInfoRequest) {

        if (iapUploadInfoRequest != null){
            Log.d(TAG, "[IAP][Billing]main checkIAPExist:" + iapUploadInfoRequest.toString());
            String md5Token = HashUtils.md5(iapUploadInfoRequest.getPurchaseToken());                        //支付凭证的md5
            Log.d(TAG,"[IAP][Billing]main checkIAPExist receiptMd5=" + md5Token);

            // 提交支付凭证，检查是否是已处理的支付凭证
            IAPFetchService.startCheckExist(AppApplication.getInstance(), md5Token, iapUploadInfoRequest);
        }
    }

    /**
     * Consumes a one-time purchase. The purchase goes into processingPurchases before the async
     * call and leaves it in onConsumeResponse whatever the result. A second delivery of the same
     * purchase while a consume is pending, for example from queryPurchases and onPurchasesUpdated
     * together, is therefore dropped, while a failed consume can run again on a later query.
     */
    private void consumePurchase(Purchase purchase) {
        // Skip purchases whose consumption is already in progress
        if (processingPurchases.contains(purchase)) {
            return;
        }
        processingPurchases.add(purchase);
        //缓存订单
        AppGlobal.savePurchase(purchase);
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The lambda captures the Purchase itself so the callback can remove that exact object
        // from processingPurchases and sync it to the server.
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> onConsumeResponse(purchase, billingResult, purchaseToken));
    }


    /**
     * 上传支付凭证
     *  @param purchase 支付订单
     */
    private void syncPurchaseToServer(Purchase purchase) {
        // Sends one request per product id, all sharing the purchase's token and package name. The
        // two subscription ids go through the existence check in checkAndUploadIap, and ids in the
        // boost, gift or unblur lists are uploaded directly. Any other id is skipped without a
        // log.
        Logger.log(TAG,"同步至服务器");
        long time = purchase.getPurchaseTime();
        String packageName = purchase.getPackageName();
        Date purchaseTime = new Date(time);
        String purchaseToken = purchase.getPurchaseToken();
        List<String> skuIds = purchase.getProducts();
        for (String productId: skuIds) {
            if (!TextUtils.isEmpty(productId)) {
                Logger.log(TAG,"[IAP][Billing]productId=" + productId);
                if (productId.equals("kasual.elite") || productId.equals("kasual.elite.35off")) {
                    // Per the log messages, isUserLevelOne() returning true marks a user who is
                    // already VIP, and no request is built for the subscription in that case.
                    if (!AppGlobal.isUserLevelOne()) {
                        //当前用户不是vip时，检测后决定是否上传支付凭证
                        Logger.log(TAG, "[IAP][Billing]当前用户存在订阅，用户不是vip，检测后决定是否上传支付凭证！");
                        IAPUploadInfoRequest IAPUploadInfoRequest = new IAPUploadInfoRequest();
                        IAPUploadInfoRequest.setPackageName(packageName);
                        IAPUploadInfoRequest.setPurchaseToken(purchaseToken);
                        IAPUploadInfoRequest.setSubscriptionId(productId);
                        checkAndUploadIap(IAPUploadInfoRequest);
                    } else {
                        Logger.log(TAG, "[IAP][Billing]当前用户存在订阅，用户已经是vip，不在上传支付凭证！");
                    }
                } else {
                    IAPUploadInfoRequest InappUploadInfoRequest = new IAPUploadInfoRequest();
                    InappUploadInfoRequest.setPackageName(packageName);
                    InappUploadInfoRequest.setPurchaseToken(purchaseToken);
                    InappUploadInfoRequest.setSubscriptionId(productId);
                    // All three branches send the same request through startUpload; the checks
                    // only limit direct uploads to ids in the known one-time lists.
                    if(boostSkuIds.contains(productId)) {
                        //boost订单提交支付凭证
                        Logger.log(TAG, "[IAP][Billing]boost订单直接上传！");
                        IAPFetchService.startUpload(AppApplication.getInstance(), InappUploadInfoRequest);
                    }else if(giftSkuIds.contains(productId)){
                        Logger.log(TAG, "[IAP][Billing]gift订单直接上传！");
                        IAPFetchService.startUpload(AppApplication.getInstance(), InappUploadInfoRequest);
                    }else if(unblurSkuIds.contains(productId)){
                        Logger.log(TAG, "[IAP][Billing]UnBlur订单直接上传！");
                        IAPFetchService.startUpload(AppApplication.getInstance(), InappUploadInfoRequest);
                    }
                }
            }
        }
    }

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * lock stops two threads from each building a manager. The application argument matters only
     * for the call that creates the instance.
     */
    public static BillingManager getInstance(Application application) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(application);
                }
            }
        }
        return instance;
    }


    /**
     * Formats raw price to locale based one.
     */
    private String formatPriceLabel(String productType, String productId, String basePlanId, int selectedOfferIndex, String price, String currencyCode, long priceAmountMicros, String billingPeriod) {
        // Builds a per-unit label from the micros amount. Subscription base plans divide by their
        // month count and append the month unit, multi-pack in-app ids divide by pack size and
        // append the each unit, and 1.boost.android keeps Play's formatted price. Empty type or
        // id, unknown ids or plans, and the 1m-elite-android plan all give an empty string.
        // Currency.getInstance throws for a code that is not an ISO 4217 currency.
        Currency currency = Currency.getInstance(currencyCode);
        if (currency == null) {
            return "";
        }

        String cuerrencySymbol = currency.getSymbol();
        //如果是自动续订的id，则显示一个月的价钱
        double priceValue = ((double) (priceAmountMicros * 1.0 / 1000000));
        // The format uses the device's default locale for symbol placement and decimal separator,
        // and the product's own currency for the symbol.
        NumberFormat goodsFmt = NumberFormat.getCurrencyInstance();
        goodsFmt.setMinimumFractionDigits(0);
        goodsFmt.setMaximumFractionDigits(2);
        // With grouping off, the only comma a locale can insert is the decimal separator, which
        // the replace before the return turns into a dot.
        goodsFmt.setGroupingUsed(false);
        goodsFmt.setCurrency(currency);
        String monthUnit = ResourceUtils.getString(StringIds.unit_mo);
        String decimalRM = "";
        //最多显示2位小数位
        goodsFmt.setRoundingMode(RoundingMode.DOWN);
        if (!TextUtils.isEmpty(productType)&&!TextUtils.isEmpty(productId)) {

            // BillingClient.SkuType.SUBS and INAPP are the same strings
            // ProductDetails.getProductType returns, which is what onProductDetailsResponse passes
            // in.
            if (productType.equals(BillingClient.SkuType.SUBS)) {
                switch (productId) {

                    case "kasual.elite.35off":
                        switch (basePlanId) {
                            case "6m-elite35off-android":

                                decimalRM = goodsFmt.format(priceValue / 6);
                                decimalRM = decimalRM + "/" + monthUnit;
                                break;
                            // On the one-month plan the full price is already the monthly price,
                            // so it is formatted without division.
                            case "1m-elite35off-android":
                                decimalRM = goodsFmt.format(priceValue);
                                decimalRM = decimalRM + "/" + monthUnit;
                                break;
                            case "3m-elite35off-android":
                                //一个月的价钱
                                decimalRM = goodsFmt.format(priceValue / 3);
                                decimalRM = decimalRM + "/" + monthUnit;
                                break;
                        }
                        break;

                    case "kasual.elite":
                        switch (basePlanId) {
                            case "6m-elite-android":
                                decimalRM = goodsFmt.format(priceValue / 6);
                                decimalRM = decimalRM + "/" + monthUnit;
                                break;
                            // This case sets nothing, so the label for this plan stays the empty
                            // string.
                            case "1m-elite-android":
                                break;
                            case "3m-elite-android":
                                decimalRM = goodsFmt.format(priceValue / 3);
                                decimalRM = decimalRM + "/" + monthUnit;
                                break;
                        }
                        break;

                }


            } else if (productType.equals(BillingClient.SkuType.INAPP)) {

                switch (productId) {
                    // Pack of 5: a price of 4.99 (4,990,000 micros) divides to 0.998 and is
                    // truncated to 0.99 per unit.
                    case "5.boost.android":
                        //一个boost的价钱
                        decimalRM = goodsFmt.format(priceValue / 5);
                        decimalRM = decimalRM + "/" + ResourceUtils.getString(StringIds.unit_ea);
                        break;
                    case "1.boost.android":
                        // The single boost keeps Play's own formatted string with no unit suffix.
                        // Any comma in it is still replaced with a dot below.
                        decimalRM = price;
                        break;
                    case "10.boost.android":
                        decimalRM = goodsFmt.format(priceValue / 10);
                        decimalRM = decimalRM + "/" + ResourceUtils.getString(StringIds.unit_ea);
                        break;
                    case "5.superflip":
                        decimalRM = goodsFmt.format(priceValue / 5);
                        decimalRM = decimalRM + "/" + ResourceUtils.getString(StringIds.unit_ea);
                        break;
                    case "25.superflip":
                        decimalRM = goodsFmt.format(priceValue / 25);
                        decimalRM = decimalRM + "/" + ResourceUtils.getString(StringIds.unit_ea);
                        break;
                    case "60.superflip":
                        decimalRM = goodsFmt.format(priceValue / 60);
                        decimalRM = decimalRM + "/" + ResourceUtils.getString(StringIds.unit_ea);
                        break;
                }


            }
        }
        //有些国家的小数点是','，统一替换为'.'

         decimalRM =  decimalRM.replace(",",".");

        return decimalRM;
    }

    /**
     * 在google play 商品配置里找到符合条件的品
     * @param productId
     * @param productType
     * @return
     */
    private ProductDetails findProductDetails(String productId, String productType) {
        // In-app ids pick the gift, unblur or other cache by list membership, and only that cache
        // is searched. A gift id missing from giftDetails therefore returns null even if
        // otherInAppDetails holds it. Subscription ids return the cached object directly, which is
        // null until its query has answered. Any other type, or a subscription id in neither list,
        // returns null.
        if(TextUtils.isEmpty(productId)||TextUtils.isEmpty(productType))
            return null;
        List list = null;
        switch (productType){
            case BillingClient.SkuType.INAPP:
                if(giftSkuIds.contains(productId)){
                    list = giftDetails;
                }else if(unblurSkuIds.contains(productId)){
                    list = unblurDetails;
                }else{
                    list = otherInAppDetails;
                }
                break;
            case BillingClient.SkuType.SUBS:
                if(eliteSkuIds.contains(productId)){
                    return eliteDetails;
                }else if(elite35offSkuIds.contains(productId)){
                    return elite35offDetails;
                }
                break;
        }
        if(list!=null){
            // Null entries are skipped. The cast means the caches must hold only ProductDetails,
            // which holds because they are filled from the query results.
            for(Object obj:list){
                if(obj == null)
                    continue;
                ProductDetails details = (ProductDetails) obj;
                if(productId.equals(details.getProductId()))
                    return details;
            }
        }
        return null;
    }

    /**
     * Removing the in-progress entry first allows a retry after a failure. On OK the purchase is
     * synced to the server; any other code posts a PaySuccessEvent with success false for its
     * listeners.
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        processingPurchases.remove(purchase);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
           Logger.log(TAG, "Consumption successful. Delivering entitlement.");
            Logger.log(TAG, "一次性消费产品，确认成功");

            //此处上传同步支付凭证
            syncPurchaseToServer(purchase);
        } else {
            Logger.log(TAG, "Error while consuming: " + billingResult.getDebugMessage());
            PaySuccessEvent event = new PaySuccessEvent();
            event.setSuccess(false);
            EventBus.getDefault().post(event);
        }
        Logger.log(TAG, "End consumption flow.");
    }


    /**
     * Subscription counterpart of onConsumeResponse. On OK the purchase JSON is stored in
     * AppGlobal and the purchase is synced; any other code posts a failed PaySuccessEvent. No
     * in-progress set guards this path; only the isAcknowledged() check in processPurchases does.
     */
    private void onAcknowledgeResponse(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.log(TAG, "订阅类产品，确认成功");
            AppGlobal.setPurchaseJson(purchase.getOriginalJson());
            //此处上传同步支付凭证
            syncPurchaseToServer(purchase);
        }else{
            PaySuccessEvent event = new PaySuccessEvent();
            event.setSuccess(false);
            EventBus.getDefault().post(event);
        }
    }

    private void publishInappSkuList() {
        List all = new ArrayList<>(giftBeans);
        all.addAll(unblurBeans);
        SkuListBean bean = new SkuListBean();
        bean.setList(all);
        AppGlobal.setInappSkuList(bean);
    }

    /**
     * Starts connecting to the Play Billing service.
     */
    private void startConnection() {
        // Target of the delayed task posted by reconnect(). It reuses the existing client rather
        // than building a new one.
        billingClient.startConnection(this);
    }

    /**
     * 处理已购买的订单：一次性商品走消耗流程，订阅商品走确认流程
     */
    private void processPurchases(List list, boolean isInApp) {
        // Only purchases in the PURCHASED state are handled. Pending purchases are skipped here
        // and come back through a later onPurchasesUpdated or queryPurchases call. A purchase with
        // one-time ids is consumed, others are acknowledged unless already acknowledged, and
        // already acknowledged non-consumables are left alone.
        Logger.log(TAG, "[[[[[处理订单");
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                Logger.log(TAG, "" + purchase.toString());
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    //表示此次交易已经成功
                    boolean foundSingleUseProduct = false;
                    Iterator it = purchase.getProducts().iterator();
                    boolean hasSingleUseProduct = false;
                    // A one-time id sets hasSingleUseProduct and continues. A subscription id
                    // stores the token and JSON in AppGlobal. A non-one-time id that comes after a
                    // one-time id logs the mix and breaks, leaving foundSingleUseProduct false;
                    // only reaching the end copies the flag. So ids [boost, kasual.elite] are sent
                    // to acknowledgement, while [kasual.elite, boost] are consumed.
                    while (true) {
                        if (it.hasNext()) {
                            String sku = (String) it.next();
                            if (boostSkuIds.contains(sku) ||giftSkuIds.contains(sku) || unblurSkuIds.contains(sku)) {
                                hasSingleUseProduct=true;
                                continue;
                            }

                            if("kasual.elite".equals(sku) || "kasual.elite.35off".equals(sku)){
                                //非消耗品订阅品，获取可以取消订阅的凭证
                                AppGlobal.setPurchaseToken(purchase.getPurchaseToken());
                                AppGlobal.setPurchaseJson(purchase.getOriginalJson());
                            }
                            if (hasSingleUseProduct) {
                                // 一次性商品和订阅商品混在同一订单中
                                Logger.log(TAG, "Purchase cannot contain a mixture of consumableand non-consumable items: " + purchase.getProducts().toString());
                                break;
                            }
                        } else {
                            foundSingleUseProduct = hasSingleUseProduct;
                            break;
                        }
                    }

                    //一次性消费的商品采用一次性关闭的方式
                    if (foundSingleUseProduct) {
                        consumePurchase(purchase);
                    } else if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(params, billingResult -> onAcknowledgeResponse(purchase, billingResult));
                    }
                }
            }
        } else {
            Logger.log(TAG, "Empty purchase list.");
        }
        Logger.log(TAG, "]]]]]]]");
    }

    /**
     * Builds a fresh client only when the field is null, then starts a connection unless the
     * client is already ready. Unlike the constructor, this method does not catch an exception
     * thrown by startConnection.
     */
    public void connect() {
        if (billingClient == null) {
            connected = false;
            billingClient = BillingClient.newBuilder(AppApplication.getInstance())
                    .setListener(this)
                    .enablePendingPurchases().build();
        }
        if (!billingClient.isReady()) {
            Logger.log(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * BillingClientStateListener implements
     * <p>
     * 谷歌商店连接客户端响应回调
     * Called to notify that setup is complete.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any non-OK setup code schedules a retry with backoff. On OK the backoff is reset and
        // both query groups start on the new connection; their results arrive separately through
        // onProductDetailsResponse and the purchase listeners.
        int responseCode = billingResult.getResponseCode();
        Logger.log(TAG, "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            reconnect();
        } else {
            retryDelayMillis = 1000; //重置重连间隔为1秒
            connected = true;
            //连接成功后提前查询商品详情
            querySkuDetails();
            queryPurchases(); //查询已购买的订单
        }
    }

    /**
     * BillingClientStateListener implements
     * <p>
     * Called to notify that connection to billing service was lost.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // connected is cleared before the retry is scheduled, so refreshSkuDetails and onResume
        // call connect() meanwhile instead of querying a lost service.
        connected = false;
        Logger.log(TAG, "onBillingServiceDisconnected");
        reconnect();//服务断开后重连
    }

    /**
     * ProductDetailsResponseListener implements
     * <p>
     * Caches the queried product details and saves them as SkuBean lists.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List list) {//发起查询商品返回结果，所有结果信息都在list里面了
        // Shared callback for all four queries in querySkuDetails, which may answer in any order;
        // each answer is handled on its own. A batch's type is taken from its first element.
        // isRidAc ends true only for USER_CANCELED and becomes the cancel flag of the failure
        // event posted below.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        boolean isRidAc = true;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                productQuerySupported = true;
                Logger.log(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                isRidAc = false;
                // An empty OK result still counts as a successful query for lastQueryTime, yet it
                // posts a failed PaySuccessEvent.
                if (list.isEmpty()) {
                    Logger.log(TAG, "onProductDetailsResponse: Found null or empty SkuDetails. "
                            + "Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                    PaySuccessEvent event = new PaySuccessEvent();
                    event.setSuccess(false);
                    EventBus.getDefault().post(event);

                } else {//查询到了数据,保存相关在本地缓存
                    int skuSize = list.size();

                    ProductDetails productDetails = (ProductDetails) list.get(0);
                    if (productDetails != null) {
                        String productType = productDetails.getProductType();

                        if (!TextUtils.isEmpty(productType)) {

                            SkuListBean skuListBean = new SkuListBean();
                            List boostList = new ArrayList<>();
                            List giftList = new ArrayList<>();
                            List unBlurList = new ArrayList<>();

                            List eliteList = new ArrayList<>();
                            List elite35offList = new ArrayList<>();
                            SkuListBean eliteSkuListBean = new SkuListBean();
                            SkuListBean elite35offSkuListBean = new SkuListBean();
                            Logger.log(TAG, "[Billing]-----------------");
                            Logger.log(TAG, "[Billing]当前配置productType:" + productType);

                            // These flags stay true once any product in the batch matches, so
                            // every later bean in the same batch is filed the same way. This works
                            // because querySkuDetails keeps each category in its own query.
                            boolean isGiftProduct = false;
                            boolean isUnBlurProduct = false;
                            for (int i = 0; i < skuSize; i++) {//解析数据
                                ProductDetails productInfo = (ProductDetails) list.get(i);
                                if (productInfo != null) {
                                    String productId = productInfo.getProductId();
                                    if(giftSkuIds.contains(productId)){
                                        isGiftProduct = true;
                                    }else if(unblurSkuIds.contains(productId)){

                                        isUnBlurProduct = true;
                                    }

                                    switch (productType) {
                                        case BillingClient.SkuType.INAPP:
                                            // A product without a one-time offer leaves the price
                                            // and currency code empty and the micros at 0.
                                            ProductDetails.OneTimePurchaseOfferDetails oneTimeData = productInfo.getOneTimePurchaseOfferDetails();
                                            String price = "";
                                            String priceCurrencyCode = "";
                                            long priceAmount = 0;
                                            if(oneTimeData!=null){
                                                price = oneTimeData.getFormattedPrice();
                                                priceCurrencyCode = oneTimeData.getPriceCurrencyCode();
                                                priceAmount= oneTimeData.getPriceAmountMicros();
                                            }

                                            SkuBean skuBean = new SkuBean();
                                            skuBean.setType(productType);
                                            skuBean.setProductId(productId);
                                            skuBean.setSelectedOfferIndex(0);
                                            skuBean.setPrice(price); //已经格式化的价格字符串
                                            // The raw micros are kept beside the formatted strings
                                            // so beans can be ordered with priceComparator.
                                            skuBean.setPriceAmountMicros(priceAmount); //用来为自定义组装的的字符串进行转换
                                            skuBean.setPriceCurrencyCode(priceCurrencyCode);
                                            skuBean.setPriceLocalStr(formatPriceLabel(productType, productId, "", 0, price, priceCurrencyCode, priceAmount, "")); //按当前用户本地格式化后的价格
                                            if(isGiftProduct){
                                                giftList.add(skuBean);
                                            }else if(isUnBlurProduct){
                                                unBlurList.add(skuBean);
                                            }else{
                                                boostList.add(skuBean);
                                            }


                                            String msg = "[Billing]当前配置[" + (i + 1) + "]:"
                                                    + productInfo.toString();
                                            Logger.log(TAG, msg);
                                            break;

                                        case BillingClient.SkuType.SUBS:
                                            // The raw ProductDetails are kept because
                                            // launchPurchaseFlow needs the details object, not the
                                            // SkuBean, to start a flow.
                                            if(productId.equals("kasual.elite")){
                                                eliteDetails = productInfo;
                                            }else if(productId.equals("kasual.elite.35off")){
                                                elite35offDetails = productInfo;
                                            }
                                            // One SkuBean is built per offer, each priced from the
                                            // first phase of its pricing list. An offer whose
                                            // first phase is a trial or discount is therefore
                                            // labeled with that phase's price.
                                            List subsData = productInfo.getSubscriptionOfferDetails();//一个商品有多个价格，价格都放在了这个list中
                                            if (subsData != null && !subsData.isEmpty()) {
                                                int subscriptionSize = subsData.size();

                                                for (int j = 0; j < subscriptionSize; j++) {

                                                    ProductDetails.SubscriptionOfferDetails priceInfo = (ProductDetails.SubscriptionOfferDetails) subsData.get(j);
                                                    ProductDetails.PricingPhases phaseList = priceInfo.getPricingPhases();
                                                    String basePlanId = priceInfo.getBasePlanId();
                                                    List subsPricePhase = phaseList.getPricingPhaseList();
                                                    if (!subsPricePhase.isEmpty()) {
                                                        ProductDetails.PricingPhase oneSubs = (ProductDetails.PricingPhase) subsPricePhase.get(0);
                                                        if (oneSubs != null) {
                                                            String price2 = oneSubs.getFormattedPrice();
                                                            String priceCurrencyCode2 = oneSubs.getPriceCurrencyCode();
                                                            long priceAmount2 = oneSubs.getPriceAmountMicros();
                                                            String billingPeriod = oneSubs.getBillingPeriod();
                                                            SkuBean skuBean2 = new SkuBean();
                                                            skuBean2.setType(productType);
                                                            skuBean2.setProductId(productId);
                                                            skuBean2.setBasePlanId(basePlanId);
                                                            skuBean2.setSelectedOfferIndex(0);
                                                            skuBean2.setPrice(price2);
                                                            skuBean2.setPriceAmountMicros(priceAmount2); //用来为自定义组装的的字符串进行转换
                                                            skuBean2.setPriceCurrencyCode(priceCurrencyCode2);
                                                            skuBean2.setBillingPeriod(billingPeriod); //计费周期，如月P1M、年P1Y
                                                            skuBean2.setPriceLocalStr(formatPriceLabel(productType, productId, basePlanId, 0, price2, priceCurrencyCode2, priceAmount2, billingPeriod)); //按当前用户本地格式化后的价格

                                                            // A bean for any other subscription id is built but
                                                            // added to neither list.
                                                            if(productId.equals("kasual.elite")){
                                                                eliteList.add(skuBean2);
                                                            }else if(productId.equals("kasual.elite.35off")){
                                                                elite35offList.add(skuBean2);
                                                            }
                                                            String text = "[Billing]当前配置[" + (i + 1) + "]-" + (j + 1) + ":";
                                                            String msg2 = (text + productInfo.toString());
                                                            Logger.log(TAG, msg2);
                                                        }
                                                    }
                                                }
                                            }

                                            break;
                                    }
                                }
                            }
                            Logger.log(TAG, "[Billing]-----------------");

                            // Publishing step: the entire raw batch replaces the matching
                            // ProductDetails cache, and the bean list goes to AppGlobal. Gift and
                            // unblur beans share setInappSkuList, so each answer publishes both
                            // kept lists; boost results use setInappBoostSkuList.
                            switch (productType){
                                case BillingClient.SkuType.INAPP:
                                    if(isGiftProduct) {
                                        skuListBean.setList(giftList);
                                    }else if(isUnBlurProduct){
                                        skuListBean.setList(unBlurList);
                                    }else{
                                        skuListBean.setList(boostList);
                                    }

                                    if(isGiftProduct) {
                                        // A cache is recreated only if it was set to null. clear()
                                        // followed by addAll replaces the contents instead of
                                        // appending, so repeated refreshes do not duplicate
                                        // entries.
                                        if (giftDetails == null) {
                                            giftDetails = new ArrayList<>();
                                        }
                                        giftDetails.clear();
                                        giftDetails.addAll(list);
                                        //保存自定义的商品属性
                                        giftBeans = giftList;
                                        publishInappSkuList();
                                    }else if(isUnBlurProduct) {
                                        if (unblurDetails == null) {
                                            unblurDetails = new ArrayList<>();
                                        }
                                        unblurDetails.clear();
                                        unblurDetails.addAll(list);
                                        //保存自定义的商品属性
                                        unblurBeans = unBlurList;
                                        publishInappSkuList();
                                    }else {
                                        //否则保存所有符合条件的商品信息
                                        if (otherInAppDetails == null) {
                                            otherInAppDetails = new ArrayList<>();
                                        }
                                        otherInAppDetails.clear();
                                        otherInAppDetails.addAll(list);
                                        AppGlobal.setInappBoostSkuList(skuListBean);
                                    }

                                    break;
                                case BillingClient.SkuType.SUBS:

                                    // Both subscription lists are stored on every subscription
                                    // response: false goes with the kasual.elite list and true
                                    // with the kasual.elite.35off list. A batch holding only one
                                    // of the two products stores an empty list for the other.
                                    eliteSkuListBean.setList(eliteList);
                                    AppGlobal.setSkuList(eliteSkuListBean, false);

                                    elite35offSkuListBean.setList(elite35offList);
                                    AppGlobal.setSkuList(elite35offSkuListBean,true);

                                    break;
                            }


                            //全部查询完毕回调
                            PaySkuDataFetchSuccessEvent event = new PaySkuDataFetchSuccessEvent();
                            event.setSuccess(true);
                            EventBus.getDefault().post(event);

                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.log(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                productQuerySupported = false;
                Logger.log(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                isRidAc = false;
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                isRidAc = false;
                Logger.log(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                isRidAc = false;
                Logger.log(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

        }

        // elapsedRealtime counts from boot and is unaffected by wall-clock changes. Every non-OK
        // code, including USER_CANCELED, resets the time and posts a failed PaySuccessEvent.
        if(responseCode==BillingClient.BillingResponseCode.OK) {
            lastQueryTime = SystemClock.elapsedRealtime();//当前调用时的系统开机时间，ms毫秒级别
        } else
        {
            lastQueryTime = -RQ_RECONNECT_DELAY_MS; //4小时
            PaySuccessEvent event = new PaySuccessEvent();
            event.setSuccess(false);
            event.setCancel(isRidAc);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * 支付状态监听回调
     * <p>
     * Listener to the updated purchases list. This listener will be notified
     * whenever the purchases list is updated (i.e user buys a new subscription and the device has
     * been connected to the Internet).
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // The OK case returns right after handing the list to processPurchases, so this method
        // never posts an event for OK, even when the list is null. Every other code falls through
        // to the failure event at the end.
        String debugMessage = billingResult.getDebugMessage();
        int responseCode = billingResult.getResponseCode();
        Logger.log(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        boolean isRidAc = true;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:

                // Only a drop after a known connection triggers connect(). If connected is already
                // false, nothing is started here.
                if (connected) {//如果之前是连接的状态，现在断开了
                    Logger.log(TAG, "重连。。。");
                    connect();//去连接试试看
                }

                isRidAc = false;
                break;
            case BillingClient.BillingResponseCode.OK:
                if (list != null) {
                    processPurchases(list, true);
                } else {
                    isRidAc = false;
                    Logger.log(TAG, "Null Purchase List Returned from OK response!");
                }

                return;

            // USER_CANCELED is the only case that leaves isRidAc true, so only it posts the
            // failure event with the cancel flag set.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Logger.log(TAG, "onPurchasesUpdated: User canceled the purchase");
                //用户取消，标记为取消
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: //商品已经拥有了
                Logger.log(TAG, "onPurchasesUpdated: The user already owns this item");
                isRidAc = false;
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                isRidAc = false;
                Logger.log(TAG, "onPurchasesUpdated: Developer error means that Google Play "
                        + "does not recognize the configuration. If you are just getting started, "
                        + "make sure you have configured the application correctly in the "
                        + "Google Play Console. The SKU product ID must match and the APK you "
                        + "are using must be signed with release keys.");
                break;
            default:
                isRidAc = false;
                break;
        }

        //只要判断不是OK的状态
        if(responseCode != BillingClient.BillingResponseCode.OK) {
            PaySuccessEvent event = new PaySuccessEvent();
            event.setSuccess(false);
            event.setCancel(isRidAc);
            EventBus.getDefault().post(event);
        }
    }



    /**
     * Checks support for product details. The {@link BillingResult} contains a response
     * code which indicates whether that feature is supported by the payments platform.
     */
    public boolean areProductDetailsSupported2() {
        // Calls isFeatureSupported with the string constant above and returns true only for OK.
        // Any other code is also logged through Sentry's logcat adapter. billingClient must not be
        // null.
        final String productDetailsSupported = "fff";
        int responseCode = billingClient.isFeatureSupported(productDetailsSupported).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            SentryLogcatAdapter.w(TAG, "areProductDetailsSupported() got an error response: "
                    + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Checks support for subscriptions.
     *
     * @return false if subscriptions are not supported.
     */
    public boolean areSubscriptionsSupported2() {
        // The literal is the value of BillingClient.FeatureType.SUBSCRIPTIONS. A non-OK code is
        // logged and reported as false.
        int responseCode = billingClient.isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            SentryLogcatAdapter.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Ends the connection and drops the singleton only when the client is ready; the next
     * getInstance then builds a new manager and client. If the client is not ready, both the
     * client and the singleton stay as they are.
     */
    public void onDestroy() {
        Logger.log(TAG, "ON_DESTROY");
        if (billingClient != null && billingClient.isReady()) {
            Logger.log(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling end connection on BillingClient, you must re-instantiate BillingClient if
            // you want to connect() to it again.
            billingClient.endConnection();
            instance = null; //清空单例
        }

    }

    /**
     * 发起购买流程
     */
    public void launchPurchaseFlow(Activity activity, String productId, String productType, int offerIndex, String obfuscatedAccountId) {
        // Opens the purchase sheet for one cached product. A missing activity, client, id or type
        // returns with no event. Missing feature support posts ShowSystemDlgEvent plus a failed
        // PaySuccessEvent, and uncached details post only the failed event. The purchase result
        // itself arrives later in onPurchasesUpdated.
        try {

            if (activity == null)
                return;
            if (billingClient == null)
                return;
            if (TextUtils.isEmpty(productId) ||
                    TextUtils.isEmpty(productType)) {
                return;
            }

            // Both checks run for every product type, so a device reporting no subscription
            // support cannot start a one-time purchase through this method either.
            if (!areSubscriptionsSupported2() || !areProductDetailsSupported2()) {
                ShowSystemDlgEvent event = new ShowSystemDlgEvent();
                EventBus.getDefault().post(event);
                PaySuccessEvent event2 = new PaySuccessEvent();
                event2.setSuccess(false);
                EventBus.getDefault().post(event2);
                return;
            }

            List productDetailsParamsList = new ArrayList<>();
            ProductDetails productDetails = findProductDetails(productId, productType);
            if(productDetails == null) {
                PaySuccessEvent event = new PaySuccessEvent();
                event.setSuccess(false);
                EventBus.getDefault().post(event);
                return;
            }
            // A subscription flow needs an offer token. The loop takes the first offer whose base
            // plan id equals productId; if none matches, the offer at offerIndex is used. An
            // out-of-range index throws into the catch below.
            if (BillingClient.SkuType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                String offerToken = "";
                List offer2 = productDetails.getSubscriptionOfferDetails();
                for (int i = 0; i < offer2.size(); i++){
                    ProductDetails.SubscriptionOfferDetails tOffer = (ProductDetails.SubscriptionOfferDetails) offer2.get(i); //找到指定的方案
                    if (tOffer != null && productId.equals(tOffer.getBasePlanId())){
                        offerToken = tOffer.getOfferToken();
                        break;
                    }
                }
                if(TextUtils.isEmpty(offerToken)){
                    offerToken = ((ProductDetails.SubscriptionOfferDetails) offer2.get(offerIndex)).getOfferToken();
                }

                // 订阅商品需要指定所选方案的offerToken
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );
            } else {
                // One-time products are launched without an offer token.
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );
            }

            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .setIsOfferPersonalized(true)
                    .build();

            BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { //此处无法获取到支付的结果
                Logger.log(TAG, "Billing ok~");
            } else {
                Logger.log(TAG, "Billing failed: + " + billingResult.getDebugMessage());
                PaySuccessEvent event = new PaySuccessEvent();
                event.setSuccess(false);
                EventBus.getDefault().post(event);
            }
        }catch (Exception e){
            // Any exception, such as an index error from offerIndex, becomes a toast with its
            // message and a printed stack trace. No PaySuccessEvent is posted on this path.
            ToastUtils.showAppToast("Error,"+e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * 提前查询商品详情：
     * otherInAppDetails，giftDetails，unblurDetails，eliteDetails、elite35offDetails
     */
    public void querySkuDetails() {
        // Sends up to four separate product-details queries, one per category, all answered by
        // onProductDetailsResponse. Subscriptions are queried only while a cached details object
        // is missing. Each in-app group is queried on every call when its ProductIds list is
        // non-empty, and the ids sent are the literals here rather than the list contents.
        if(eliteDetails==null || elite35offDetails==null) {
            //查询订阅类商品
            List skuList = new ArrayList<>();
            if (eliteDetails == null)
                skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("kasual.elite").setProductType(BillingClient.SkuType.SUBS).build());
            if (elite35offDetails == null)
                skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("kasual.elite.35off").setProductType(BillingClient.SkuType.SUBS).build());
            QueryProductDetailsParams oneUnblurParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuList)
                    .build();
            billingClient.queryProductDetailsAsync(oneUnblurParams, this); //回调 onProductDetailsResponse
        }
        //查询一次性(Boost)消耗类商品,消耗品也需要单独商品id配置
        if(boostSkuIds!=null&&!boostSkuIds.isEmpty()){
            // Boost ids go in a batch of their own. Because none of them is expected in the gift
            // or unblur lists, onProductDetailsResponse files this batch under otherInAppDetails.
            List skuList = new ArrayList<>();
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("1.boost.android").setProductType(BillingClient.SkuType.INAPP).build());
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("5.boost.android").setProductType(BillingClient.SkuType.INAPP).build());
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("10.boost.android").setProductType(BillingClient.SkuType.INAPP).build());
            QueryProductDetailsParams oneBoostParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuList)
                    .build();
            billingClient.queryProductDetailsAsync(oneBoostParams, this); //回调 onProductDetailsResponse
        }


        //查询一次性送礼类
        if(giftSkuIds!=null&&!giftSkuIds.isEmpty()){
            List skuList = new ArrayList<>();

            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("5.superflip").setProductType(BillingClient.SkuType.INAPP).build());
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("25.superflip").setProductType(BillingClient.SkuType.INAPP).build());
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("60.superflip").setProductType(BillingClient.SkuType.INAPP).build());
            QueryProductDetailsParams oneSkuParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuList)
                    .build();
            billingClient.queryProductDetailsAsync(oneSkuParams, this); //回调 onProductDetailsResponse
        }

        //查询Feature All Unblur类
        if(unblurSkuIds!=null&&!unblurSkuIds.isEmpty()){
            List skuList = new ArrayList<>();
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("unblur.1").setProductType(BillingClient.SkuType.INAPP).build());
            QueryProductDetailsParams oneUnblurParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(skuList)
                    .build();
            billingClient.queryProductDetailsAsync(oneUnblurParams, this); //回调 onProductDetailsResponse
        }

    }

    /**
     * 查询可以买的东西
     */
    public void refreshSkuDetails() {
        // When not connected, this only connects. The queries then run from onBillingSetupFinished
        // once setup succeeds.
        Logger.log(TAG, "reQuerySkuDetailsAsync");
        if (connected) {
            querySkuDetails();
        } else {
            connect();//先连谷歌
        }
    }

    /**
     * Queries for in-app and subscriptions purchases.
     * 查询用户已经拥有的订单
     */
    public void queryPurchases() {
        //查询InApp订单
        if(inAppQueryListener==null) {
            // Created once and kept in its field, so repeated queryPurchases calls reuse the same
            // listener.
            inAppQueryListener = new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                            Logger.log(TAG, "Inapp商品订单查询完毕！");
                            // A failed owned-purchase query is only logged; no event is posted and
                            // nothing is retried here.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Logger.log(TAG, "Problem getting purchases: "
                                        + billingResult.getDebugMessage());
                            } else {
                                Logger.log(TAG, "Inapp商品订单查询成功！");
                                processPurchases(list, true);
                            }
                        }
                    };

        }
        if(subsQueryListener==null) {
            subsQueryListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List list) {//包括订阅模式等等
                    Logger.log(TAG, "订阅商品订单查询完毕！");
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Logger.log(TAG, "Problem getting subscriptions: "
                                + billingResult.getDebugMessage());
                    } else {
                        Logger.log(TAG, "订阅商品订单查询成功！");
                        //没有订阅订单时清空本地订阅凭证
                        if(list.size() == 0){
                            // An OK result with no subscriptions clears the token that
                            // processPurchases stores. The stored purchase JSON is not touched.
                            AppGlobal.setPurchaseToken("");
                        }
                        processPurchases(list, false);
                    }
                }
            };
        }
        //查询Inapp商品订单
        Logger.log(TAG, "查询Inapp商品订单~");
        QueryPurchasesParams inParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
        // The in-app and subscription queries are independent and may answer in either order. Each
        // result goes through processPurchases, where duplicate consumes are guarded by
        // processingPurchases.
        billingClient.queryPurchasesAsync(inParams, inAppQueryListener);
        //查询订阅商品订单
        Logger.log(TAG, "查询订阅商品订单~");
        QueryPurchasesParams subParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build();
        billingClient.queryPurchasesAsync(subParams, subsQueryListener);
        Logger.log(TAG, "Refreshing purchases started.");
    }

    /**
     * Rechecks owned purchases on resume, so purchases completed while the app was paused are
     * processed. Without a connection it connects instead, and the setup callback then runs
     * queryPurchases.
     */
    public void onResume() {
        Logger.log(TAG, "ON_RESUME");
        if (connected) {
            queryPurchases();
        } else {
            connect();
        }
    }

}
