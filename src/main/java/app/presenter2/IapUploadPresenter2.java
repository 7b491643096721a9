/*
 * Uploads IAP info and reports the outcome to an IapUploadInfoCallback view. uploadIapInfo shows
 * the loading indicator, waits for fetchIdToken to complete, then subscribes to api.uploadIapInfo
 * and registers the subscription with addDisposable. The body is parsed as an Object only to learn
 * the outcome. On success the view gets back the original request, and a parse failure forwards
 * the status code and text.
 */
package app.presenter2;

import api.IapUploadInfoApi;
import api.IapUploadInfoApiImpl;
import app.presenter.callback.IapUploadInfoCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class IapUploadPresenter2 extends BasePresenter implements IapUploadApi {

    /**
     * View for loading state and the outcome; set once in the constructor.
     */
    private IapUploadInfoCallback view;
    private IapUploadInfoApi api;

    public IapUploadPresenter2(IapUploadInfoCallback view) {
        this.view = view;
        api = new IapUploadInfoApiImpl();
    }

    @Override
    public void uploadIapInfo(final IAPUploadInfoRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only after fetchIdToken completes; the request is final so the anonymous
                // classes can capture it.
                addDisposable((Disposable) api.consumeIap(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Cleared before parsing, so the indicator hides on both outcomes.
                                view.hideLoading();
                                new ResponseParser(json, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // Returns the captured request rather than the
                                                // parsed Object, so the view knows which upload
                                                // succeeded.
                                                view.onIapUploadSucceeded(request);
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String status) {
                                                // The status code and text come straight from the
                                                // parser.
                                                view.onRequestError(statusCode, status);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error clears the indicator and defers to
                                // ResponseSubscriber, and neither view callback runs.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
