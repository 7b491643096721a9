/*
 * Uploads IAP info through IapUploadApi and reports to an IapUploadResultCallback. uploadIapInfo
 * shows loading and waits for fetchIdToken. It then subscribes to model.uploadIap and registers
 * the subscription with addDisposable. The response is parsed with parseV3 into an IAPInfoBean. On
 * success the view gets both the request and the bean; on failure it gets the code and message.
 */
package app.presenter2;

import api.IapUploadApi;
import api.IapUploadApiImpl;
import app.presenter.callback.IapUploadResultCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class IapUploadPresenter3 extends BasePresenter implements IapUploadContract2 {

    private IapUploadResultCallback viewCallback;
    private IapUploadApi            model;

    public IapUploadPresenter3(IapUploadResultCallback view) {
        super();
        this.viewCallback = view;
        this.model = new IapUploadApiImpl();
    }

    @Override
    public void uploadIapInfo(final IAPUploadInfoRequest request) {
        // Shown before the token step. If onComplete never runs, nothing hides it, because only
        // onNext and onError call hideLoading.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Built inside onComplete, so uploadIap is only called after the token step.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so loading is gone when either result
                                // callback runs.
                                viewCallback.hideLoading();
                                new ResponseParser(responseStr, IAPInfoBean.class,
                                        new ResponseParserCallBack<IAPInfoBean>() {
                                            @Override
                                            public void onSuccess(IAPInfoBean bean) {
                                                // Success carries both the request that was sent and
                                                // the parsed IAPInfoBean.
                                                viewCallback.onIapUploadSucceeded
                                                        (request, bean);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Failure carries only the code and message, not the
                                                // request.
                                                viewCallback.onRequestError21(errorCode,
                                                        errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading and defer to ResponseSubscriber;
                                // onRequestError21 is not called here.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.uploadIapAndroid(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
