/*
 * Sends a user-config change through UserConfigApi and reports to a ModifyUserConfigCallback.
 * modifyUserConfig shows loading and waits for fetchIdToken. It then subscribes to
 * model.modifyUserConfig and registers the subscription with addDisposable. The response is parsed
 * with parseV3 as Object. Success hands back the original request; failure hands back the code and
 * message.
 */
package app.presenter2;

import api.UserConfigApi;
import api.UserConfigApiImpl;
import app.presenter.callback.ModifyUserConfigCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class ModifyUserConfigPresenter extends BasePresenter implements ModifyUserConfigContract {

    private ModifyUserConfigCallback viewCallback;
    private UserConfigApi            model;

    public ModifyUserConfigPresenter(ModifyUserConfigCallback view) {
        super();
        this.viewCallback = view;
        this.model = new UserConfigApiImpl();
    }

    @Override
    public void modifyUserConfig(final ModifyUserConfigRequest request) {
        // Shown before the token step. Only the subscriber paths hide it, so it stays up if
        // onComplete never runs.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Created inside onComplete, so the model call waits for fetchIdToken.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so the result callbacks see loading
                                // already ended.
                                viewCallback.hideLoading();
                                new ResponseParser(responseStr, Object.class,
                                        new ResponseParserCallBack() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // The parsed body is ignored; the view gets the same
                                                // request it passed in.
                                                viewCallback.onModifyUserConfigSucceeded
                                                        (request);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Parser failure reports the code and message only.
                                                viewCallback.onModifyUserConfigFailed(errorCode,
                                                        errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading, then defer to ResponseSubscriber;
                                // onModifyUserConfigFailed is not called.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.modifyUserConfig(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
