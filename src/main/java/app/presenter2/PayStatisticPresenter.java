/*
 * Loads payment statistics, caches part of them in AppGlobal, and then notifies a
 * PayStatisticCallback view. getPayStatistic waits for fetchIdToken to complete and then
 * subscribes to api.getPayStatistic, keeping the subscription through addDisposable. It never
 * shows or hides a loading indicator, unlike the other presenters. On a successful parse, a
 * non-empty subscriber list is serialized with fastjson into a JSON string, and the order count is
 * stored alongside it. The view is told in every case. Parse failures and stream errors both end
 * in onPayStatisticFailed, which receives no details.
 */
package app.presenter2;

import api.BaseUpdateApi;
import api.BaseUpdateApiImpl;
import co.lorsalin.hookup.app.AppGlobal;
import app.presenter.callback.PayStatisticCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.PayStatisticResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import com.alibaba.fastjson.JSON;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class PayStatisticPresenter extends BasePresenter implements PayStatisticApi {

    /**
     * Only result callbacks are used on this view; no loading calls are made.
     */
    private PayStatisticCallback view;
    private BaseUpdateApi api;

    public PayStatisticPresenter(PayStatisticCallback view) {
        this.view = view;
        api = new BaseUpdateApiImpl();
    }

    @Override
    public void getPayStatistic(final BaseRequest request) {
        // The request is built only after fetchIdToken completes.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                addDisposable((Disposable) api.uploadIapStatistic(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                new ResponseParser(json, PayStatisticResponse.class,
                                        new ResponseParserCallBack<PayStatisticResponse>() {
                                            @Override
                                            public void onSuccess(PayStatisticResponse bean) {
                                                // A null bean or a null or empty list skips caching
                                                // entirely, so earlier AppGlobal values stay as they
                                                // were.
                                                if (bean != null && bean.getSubscriptionUsers() != null
                                                        && !bean.getSubscriptionUsers().isEmpty()) {
                                                    try {
                                                        // store at most the first 10 subscribers
                                                        if (bean.getSubscriptionUsers().size() > 10) {
                                                            // Example: with 15 users, subList(0, 10) keeps
                                                            // indices 0 to 9, and those ten are stored as one
                                                            // JSON array string.
                                                            AppGlobal.setPayStatisticList(JSON.toJSONString(
                                                                    bean.getSubscriptionUsers().subList(0, 10)));
                                                        } else {
                                                            // Example: with 7 users, the whole list is
                                                            // serialized.
                                                            AppGlobal.setPayStatisticList(
                                                                    JSON.toJSONString(bean.getSubscriptionUsers()));
                                                        }
                                                        // Saved only in the non-empty branch, so the count
                                                        // and the user list are updated together.
                                                        AppGlobal.setPayStatisticTotal(bean.getSubscriptionOrderCount());
                                                    } catch (Exception e) {
                                                        // A failure while serializing or storing is printed
                                                        // and swallowed, so the view is still told the load
                                                        // succeeded.
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Called on every successful parse, even when the
                                                // bean is null or caching was skipped.
                                                view.onPayStatisticLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String status) {
                                                // The status code and text are dropped; the view
                                                // gets no details.
                                                view.onEmpty();
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // Runs after ResponseSubscriber's handling, so a stream error also
                                // reaches the view's failure callback.
                                view.onEmpty();
                            }
                        }));
            }
        });
    }
}
