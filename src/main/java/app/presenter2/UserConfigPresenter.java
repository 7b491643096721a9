/*
 * Fetches the configuration for a CommonUIDRequest through UserStatusService and hands the parsed
 * UserConfigResponse, or the failing HttpResponse, to a UserConfigCallback. Loading is shown first
 * and the call waits on fetchIdToken. The subscription is tracked with addDisposable, and every
 * emitted string is parsed with parseV3.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.UserStatusService;
import api.UserStatusServiceImpl;
import app.presenter.callback.UserConfigCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class UserConfigPresenter extends BasePresenter implements UserConfigView {
    private UserConfigCallback view;
    private UserStatusService api;

    /**
     * Each presenter instance builds its own UserStatusServiceImpl and keeps the given callback
     * for all results.
     */
    public UserConfigPresenter(UserConfigCallback view) {
        this.view = view;
        api = new UserStatusServiceImpl();
    }

    @Override
    public void fetchUserConfig(CommonUIDRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Issued only from onComplete, after fetchIdToken. subscribeWith returns its
                // argument, which is why the Disposable cast is possible.
                addDisposable((Disposable) api.fetchUserStatus(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String raw) {
                                // Hidden before the parser runs, so both outcomes leave the
                                // indicator cleared.
                                view.hideLoading();
                                new ResponseParser(raw, UserConfigResponse.class, new ResponseParserCallBackCommon() {
                                    public void handleSuccess(UserConfigResponse userConfigResponse) {
                                        view.onUserConfigLoaded(userConfigResponse);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse httpResponse) {
                                        // Forwards the parser's HttpResponse as it is; the view
                                        // decides how to read it.
                                        view.onUserConfigFailed(httpResponse);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches UserConfigResponse, the class given to
                                        // the parser.
                                        handleSuccess((UserConfigResponse) o);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error bypasses handleResponse, so loading must be cleared
                                // here before the base subscriber handles it.
                                view.hideLoading();
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object o) {
                                handleResponse((String) o);
                            }
                        }));
            }
        });
    }
}
