/*
 * Logs in with a LoginRequest and delivers the resulting UserInfoV3Response to a
 * UserInfoV3ResultCallback view. Unlike the token-gated presenters, login subscribes to api.login
 * at once, with no fetchIdToken step, and it parses with parseV3(false). A parser failure and a
 * stream error both end in onUserInfoV3Failed2, so the view handles failure through a single
 * method.
 */
package app.presenter2;

import api.LoginApi;
import api.LoginApiImpl;
import app.presenter.callback.UserInfoV3ResultCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LoginRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import subscriber.ResponseSubscriber;
import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenter implements LoginContract {

    private UserInfoV3ResultCallback view;
    private LoginApi api;

    public LoginPresenter(UserInfoV3ResultCallback view) {
        this.view = view;
        api = new LoginApiImpl();
    }

    @Override
    public void login(final LoginRequest request) {
        view.showLoading();
        // The subscription starts immediately; addDisposable keeps the subscriber that
        // subscribeWith returns.
        addDisposable((Disposable) api.login(request)
                .subscribeWith(new ResponseSubscriber<String>(view){
                    @Override
                    public void onNext(String json) {
                        // Cleared before parsing, so the indicator hides on both parse outcomes.
                        view.hideLoading();
                        new ResponseParser(json, UserInfoV3Response.class,
                                new ResponseParserCallBackCommon<UserInfoV3Response>() {
                                    @Override
                                    public void onSuccess(UserInfoV3Response bean) {
                                        view.onUserInfoV3Loaded(bean);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse hr) {
                                        view.onUserInfoV3Failed2(hr);
                                    }
                                }).parseV3(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideLoading();
                        // Builds a response so that a stream error looks like a parse failure to
                        // the view. It gets code -1 and also the throwable's message when there is
                        // one. For example, a throwable with a null message gives code -1 with no
                        // message set.
                        HttpResponse hr = new HttpResponse();
                        hr.setCode(-1);
                        if (t.getMessage() != null){
                            hr.setMessage(t.getMessage());
                        }
                        view.onUserInfoV3Failed2(hr);
                        // Runs after the view has been told, so ResponseSubscriber's handling
                        // comes second.
                        super.onError(t);
                    }
                }));
    }
}
