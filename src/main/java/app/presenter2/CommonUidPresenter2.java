/*
 * Submits a CommonUIDRequest once fetchIdToken calls back, sending it through a
 * CommonUidRepository with fetchByCommonUid. The reply's payload is parsed as Object and then
 * ignored, so the view only learns that the action completed, or gets a code and message on
 * failure.
 */
package app.presenter2;

import api.CommonUidApi2;
import api.CommonUidRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.ActionCompletionCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

public class CommonUidPresenter2 extends BasePresenter implements CommonUidContract {

    private ActionCompletionCallback view;
    private CommonUidApi2 service;

    public CommonUidPresenter2(ActionCompletionCallback view) {
        this.view = view;
        service = new CommonUidRepository();
    }

    @Override
    public void submitCommonUid(final CommonUIDRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Nothing is sent until this callback runs, and the subscription is registered
                // through addDisposable.
                addDisposable((Disposable) service.fetchByCommonUid(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        // The raw ResponseParserCallBack is used with Object.class because a
                        // success carries no data for the view, only the onActionCompleted signal.
                        new ResponseParser(response, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onFailure(int code, String message) {
                                view.onRequestError(code, message);
                            }

                            @Override
                            public void onSuccess(Object responseData) {
                                view.onActionCompleted();
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors only hide loading, and onRequestError is called only
                        // for failures parsed from a reply.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The service stream must emit Strings, or this cast throws a
                        // ClassCastException.
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }
}
