/*
 * Performs a super-flip purchase request. After fetchIdToken calls back, it sends the
 * SuperFlipRequest through a SuperFlipRepository and parses the string reply into an IAPInfoBean.
 * It reports success together with the original request, or a code and message on failure. Loading
 * is shown on entry and hidden on both the reply path and the error path.
 */
package app.presenter2;

import api.SuperFlipApi;
import api.SuperFlipRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.SuperFlipPurchaseCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

public class SuperFlipPresenter2 extends BasePresenter implements SuperFlipRequestContract {

    private SuperFlipPurchaseCallback view;
    private SuperFlipApi service;

    public SuperFlipPresenter2(SuperFlipPurchaseCallback view) {
        this.view = view;
        this.service = new SuperFlipRepository();
    }

    @Override
    public void superFlip(final SuperFlipRequest request) {
        view.showLoading();
        // The request runs only from this callback, after fetchIdToken completes, and request is
        // final so the nested classes can capture it.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                addDisposable((Disposable) service.superFlip(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        new ResponseParser(response, IAPInfoBean.class, new ResponseParserCallBack<IAPInfoBean>() {
                            @Override
                            public void onFailure(int code, String message) {
                                view.onSuperFlipFailed(code, message);
                            }

                            @Override
                            public void onSuccess(IAPInfoBean responseData) {
                                // The argument order is the parsed IAPInfoBean first and the
                                // original request second.
                                view.onSuperFlipPurchaseSucceeded(responseData, request);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // On a transport failure onSuperFlipFailed is not called, so the view sees
                        // only hideLoading plus whatever ResponseSubscriber does.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The stream must emit Strings, because any other value fails this cast.
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }
}
