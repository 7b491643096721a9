/*
 * Fetches a user's detail for a CommonUIDRequest and passes the parsed UserInfoV3Response, or the
 * failing HttpResponse, to a UserInfoV3Callback. After showing loading it waits on fetchIdToken,
 * then subscribes to UserDetailService. It registers that subscription through addDisposable and
 * parses each emitted string with parseV3.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.UserDetailService;
import api.UserDetailServiceImpl;
import app.presenter.callback.UserInfoV3Callback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class UserInfoPresenter extends BasePresenter implements UserInfoView {
    private UserInfoV3Callback view;
    private UserDetailService api;

    /**
     * Creates its own UserDetailServiceImpl; the callback passed here receives every result from
     * this presenter.
     */
    public UserInfoPresenter(UserInfoV3Callback view) {
        this.view = view;
        api = new UserDetailServiceImpl();
    }


    @Override
    public void fetchUserInfo(CommonUIDRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Runs only once fetchIdToken completes; the cast works because subscribeWith
                // returns the ResponseSubscriber it was given.
                addDisposable((Disposable) api.fetchUserDetail(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String rawResponse) {
                                // Loading is cleared before parsing, so it ends on both the
                                // success and the failure branch.
                                view.hideLoading();
                                new ResponseParser(rawResponse, UserInfoV3Response.class, new ResponseParserCallBackCommon() {
                                    public void handleSuccess(UserInfoV3Response userInfoResponse) {
                                        view.onUserInfoV3Loaded(userInfoResponse);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse httpResponse) {
                                        view.onUserInfoV3Failed(httpResponse);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches the UserInfoV3Response class given to
                                        // the parser.
                                        handleSuccess((UserInfoV3Response) o);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Loading is hidden here as well, because an error skips
                                // handleResponse; the base subscriber then handles the throwable.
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
