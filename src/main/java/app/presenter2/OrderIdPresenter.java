/*
 * Fetches an order-id response for a UID request and reports it to an OrderIdCallback view.
 * fetchUserInfoByUid first shows the loading indicator and then waits for fetchIdToken to
 * complete. Only then does it subscribe to queryByUid and register the subscription with
 * addDisposable. The raw JSON string is parsed into a GetOrderIdResponse, and the view receives
 * either that bean or the HttpResponse that describes the failure.
 */
package app.presenter2;

import api.CommonUidApi;
import api.CommonUidApiImpl;
import app.presenter.callback.OrderIdCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.GetOrderIdResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class OrderIdPresenter extends BasePresenter implements UserInfoByUidContract {

    /**
     * View that gets the loading state and the result; it is set once in the constructor and used
     * by every callback below.
     */
    private OrderIdCallback view;
    private CommonUidApi api;

    public OrderIdPresenter(OrderIdCallback view) {
        this.view = view;
        api = new CommonUidApiImpl();
    }

    @Override
    public void fetchUserInfoByUid(final CommonUIDRequest request) {
        // Shown before the token step, so the indicator also covers the time until fetchIdToken
        // completes.
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The query is built and subscribed only inside onComplete, so nothing is sent
                // before fetchIdToken finishes; addDisposable keeps the subscriber that
                // subscribeWith returns.
                addDisposable((Disposable) api.getIapAndroidBefore(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so the indicator clears whether the body
                                // becomes a bean or a failure.
                                view.hideLoading();
                                new ResponseParser(json, GetOrderIdResponse.class,
                                        new ResponseParserCallBackCommon<GetOrderIdResponse>() {
                                            @Override
                                            public void onSuccess(GetOrderIdResponse bean) {
                                                view.onOrderIdLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse hr) {
                                                view.onOrderIdFailed(hr);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Stream errors never reach the parser, so the indicator is
                                // cleared here and ResponseSubscriber's own error handling runs
                                // afterwards.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
