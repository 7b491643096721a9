/*
 * Loads configuration for a GetConfigRequest and passes the parsed ConfigurationsBean to a
 * ConfigurationsCallback view. getConfig shows the loading indicator, waits for fetchIdToken to
 * complete, then subscribes to api.getConfig and registers the subscription with addDisposable.
 * The JSON string is parsed with ResponseParserCallBackCommon, so the view gets either the bean or
 * the full HttpResponse describing the failure. Stream errors go to ResponseSubscriber instead of
 * the view's failure method.
 */
package app.presenter2;

import api.GetConfigApi;
import api.GetConfigApiImpl;
import app.presenter.callback.ConfigurationsCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.request.GetConfigRequest;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class ConfigPresenter extends BasePresenter implements ConfigApi {

    /**
     * View for loading state and the configuration result; set once in the constructor.
     */
    private ConfigurationsCallback view;
    private GetConfigApi api;

    public ConfigPresenter(ConfigurationsCallback view) {
        this.view = view;
        api = new GetConfigApiImpl();
    }

    @Override
    public void getConfig(final GetConfigRequest request) {
        // Shown before the token step, so the indicator also covers the wait for fetchIdToken.
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Created only inside onComplete; addDisposable keeps the subscriber that
                // subscribeWith returns.
                addDisposable((Disposable) api.getConfig(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so the indicator clears on success and on
                                // failure.
                                view.hideLoading();
                                new ResponseParser(json, ConfigurationsBean.class,
                                        new ResponseParserCallBackCommon<ConfigurationsBean>() {
                                            @Override
                                            public void onSuccess(ConfigurationsBean bean) {
                                                view.onConfigurationsLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse hr) {
                                                // Gets the whole HttpResponse from the parser, not a
                                                // separate code and text.
                                                view.onConfigurationsFailed(hr);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Only the indicator is cleared here; onConfigurationsFailed is
                                // not called for stream errors.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
