/*
 * Sends an IAPTransferRequest and reports the outcome to an IapTransferCallback view. transferIap
 * shows the loading indicator, waits for fetchIdToken to complete, then subscribes to the transfer
 * call and registers it with addDisposable. The body is parsed only as an Object. On success the
 * view gets back the same request object it sent, and on failure it gets the status code and text.
 */
package app.presenter2;

import api.IapTransferApiImpl;
import app.presenter.callback.IapTransferCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class IapTransferPresenter extends BasePresenter implements IapTransferApi {

    private IapTransferCallback view;
    /**
     * Fully qualified because IapTransferApi in this package names the presenter interface
     * implemented here.
     */
    private api.IapTransferApi api;

    public IapTransferPresenter(IapTransferCallback view) {
        this.view = view;
        api = new IapTransferApiImpl();
    }

    @Override
    public void transferIap(final IAPTransferRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Runs only after fetchIdToken completes; request must be final because the
                // anonymous classes capture it.
                addDisposable((Disposable) api.transferIap(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so both outcomes clear the indicator.
                                view.hideLoading();
                                new ResponseParser(json, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        // Returns the captured request, not the parsed Object, so
                                        // the view knows which transfer succeeded.
                                        view.onIapTransferSucceeded(request);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String status) {
                                        view.onRequestError20(statusCode, status);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error only clears the indicator and defers to
                                // ResponseSubscriber.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
