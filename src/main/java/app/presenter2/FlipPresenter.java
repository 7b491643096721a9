/*
 * Sends one card flip through FlipApiImpl; success carries the updated IAPInfoBean, failure the whole reply, each with the request.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.FlipService;
import api.FlipApiImpl;
import app.presenter.callback.FlipCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.FlipRequest;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter whose one call chains the token step, the flip request and reply parsing, and reports
 * to a FlipCallback.
 */
public class FlipPresenter extends BasePresenter implements FlipContract {
    private FlipCallback view;
    /**
     * A FlipApiImpl created in the constructor.
     */
    private FlipService api;

    public FlipPresenter(FlipCallback view) {
        this.view = view;
        api = new FlipApiImpl();
    }

    @Override
    public void flip(final FlipRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The request is sent only after fetchIdToken calls onComplete; the subscriber is
                // registered with addDisposable.
                addDisposable((Disposable) api.flip(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply String is parsed into IAPInfoBean.
                        // ResponseParserCallBackCommon reports failure as an HttpResponse rather
                        // than a code and message.
                        new ResponseParser((String) value, IAPInfoBean.class, new ResponseParserCallBackCommon() {
                            @Override
                            public void onSuccess(Object result) {
                                // The cast holds because IAPInfoBean.class is the parse target;
                                // the request comes back with it so the view can match result to
                                // flip.
                                view.onFlipPurchaseSucceeded((IAPInfoBean) result, request);
                            }

                            @Override
                            public void onFailure(HttpResponse httpResponse) {
                                // The view receives the whole failed reply together with the
                                // request that caused it.
                                view.onFlipFailed(httpResponse, request);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
