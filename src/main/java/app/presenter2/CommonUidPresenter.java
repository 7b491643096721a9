/*
 * Posts a CommonUIDRequest through UidPostApi and reports the parsed result to a
 * CommonUidRequestCallback. Unlike the token-gated presenters, queryOrderId subscribes at once and
 * makes no fetchIdToken call. The response string is parsed with parseV3 and mapped to success or
 * failure. Both result callbacks receive the original request.
 */
package app.presenter2;

import api.UidPostApi;
import api.UidPostApiImpl;
import app.presenter.callback.CommonUidRequestCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import io.reactivex.disposables.Disposable;

public class CommonUidPresenter extends BasePresenter
        implements OrderIdApi {

    private CommonUidRequestCallback viewCallback;
    private UidPostApi               model;

    public CommonUidPresenter(CommonUidRequestCallback view) {
        super();
        this.viewCallback = view;
        this.model = new UidPostApiImpl();
    }

    @Override
    public void queryOrderId(final CommonUIDRequest request) {
        // Loading is shown and the request is made in the same call, with no token step between
        // them.
        viewCallback.showLoading();

        ResponseSubscriber<String> busResponseSubscriber =
                new ResponseSubscriber<String>(viewCallback) {
                    @Override
                    public void onNext(String responseStr) {
                        // Hidden before parsing, so loading ends before either result callback
                        // fires.
                        viewCallback.hideLoading();
                        new ResponseParser(responseStr, Object.class,
                                new ResponseParserCallBack() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        // The parsed body is read as Object and dropped; the view
                                        // gets only the request back.
                                        viewCallback.onCommonUidRequestSucceeded(request);
                                    }

                                    @Override
                                    public void onFailure(final int errorCode,
                                                          final String errorMsg) {
                                        // The request travels with the error code and message, so
                                        // the view can tell which request failed.
                                        viewCallback
                                                .onCommonUidRequestFailed(request, errorCode,
                                                        errorMsg);
                                    }
                                }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors hide loading and defer to ResponseSubscriber;
                        // onCommonUidRequestFailed is not called here.
                        viewCallback.hideLoading();
                        super.onError(e);
                    }
                };

        // subscribeWith returns the subscriber itself, and addDisposable keeps it with the
        // presenter.
        addDisposable(
                (Disposable) model.cancelUnlike(request)
                        .subscribeWith(busResponseSubscriber));
    }
}
