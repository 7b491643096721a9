/*
 * Loads a ConfigurationsBean for a ConfigurationsOnlyCallback view. requestConfigurations shows
 * loading and waits for fetchIdToken. It then subscribes to model.queryBase and registers the
 * subscription with addDisposable. The response is parsed with ResponseParser.parse rather than
 * parseV3, and the typed bean, or the error code and message, goes to the view. Transport errors
 * hide loading and are left to ResponseSubscriber.
 */
package app.presenter2;

import api.BaseQueryApi;
import api.BaseQueryApiImpl;
import app.presenter.callback.ConfigurationsOnlyCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class ConfigurationsPresenter extends BasePresenter
        implements BaseRequestContract {

    private ConfigurationsOnlyCallback viewCallback;
    private BaseQueryApi               model;

    public ConfigurationsPresenter(ConfigurationsOnlyCallback view) {
        super();
        this.viewCallback = view;
        this.model = new BaseQueryApiImpl();
    }

    @Override
    public void requestConfigurations(final BaseRequest request) {
        // Shown before the token step. Only onNext and onError hide it, so it stays up if
        // onComplete never runs.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Created inside onComplete, so queryBase is only called once the token step is
                // done.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                viewCallback.hideLoading();
                                // The target class is ConfigurationsBean, so onSuccess receives a
                                // typed bean. Unlike most sibling presenters, this one calls
                                // parse(true), not parseV3(true).
                                new ResponseParser(responseStr, ConfigurationsBean.class,
                                        new ResponseParserCallBack<ConfigurationsBean>() {
                                            @Override
                                            public void onSuccess(ConfigurationsBean bean) {
                                                viewCallback.onConfigurationsLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Parser failures go to the generic onRequestFailed
                                                // with the parser's code and message.
                                                viewCallback.onRequestFailed(errorCode, errorMsg);
                                            }
                                        }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Loading is hidden before the base error handling;
                                // onRequestFailed is not called for transport errors.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, so addDisposable keeps the same object
                // that receives the response.
                addDisposable(
                        (Disposable) model.queryWithSignedParams(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });

    }
}
