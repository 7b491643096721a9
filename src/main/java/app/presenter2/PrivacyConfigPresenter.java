/*
 * Loads a PrivacyConfigBean through BaseSubmitApi.submitBase for a PrivacyConfigCallback view.
 * requestPrivacyConfig shows loading and waits for fetchIdToken. It then subscribes and hands the
 * subscription to addDisposable. The response is parsed with parseV3 into the bean, and the bean
 * or the error code and message goes to the view. The class is abstract, so it is only created
 * through a subclass, which shares the view and model set here.
 */
package app.presenter2;

import api.BaseSubmitApi;
import api.BaseSubmitApiImpl;
import app.presenter.callback.PrivacyConfigCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public abstract class PrivacyConfigPresenter extends BasePresenter
        implements PrivacyConfigContract {

    private PrivacyConfigCallback viewCallback;
    private BaseSubmitApi         model;

    public PrivacyConfigPresenter(PrivacyConfigCallback view) {
        super();
        this.viewCallback = view;
        this.model = new BaseSubmitApiImpl();
    }

    @Override
    public void requestPrivacyConfig(final BaseRequest request) {
        // Shown before the token step. It stays visible if onComplete never runs, because only the
        // subscriber paths hide it.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Created only after the token step completes, so submitBase runs after
                // fetchIdToken.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                viewCallback.hideLoading();
                                // The target class is PrivacyConfigBean, so onSuccess gets a typed
                                // bean from parseV3.
                                new ResponseParser(responseStr, PrivacyConfigBean.class,
                                        new ResponseParserCallBack<PrivacyConfigBean>() {
                                            @Override
                                            public void onSuccess(PrivacyConfigBean bean) {
                                                viewCallback.onPrivacyConfigLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Parser-level failure: the view gets the code and
                                                // message, but not the request.
                                                viewCallback.onPrivacyConfigFailed(errorCode, errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport errors hide loading, then defer to ResponseSubscriber;
                                // onPrivacyConfigFailed is not called.
                                viewCallback.hideLoading();
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.getPrivacyConfigDetails(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
