/*
 * Updates the user's profile. Once fetchIdToken calls back, it sends the UpdateUserInfoRequest
 * through an UpdateUserInfoRepository and parses the string reply as a UserInfoResponse, handing
 * the view either the updated info or an error code and message. Unlike the other presenters here,
 * it calls parse(true) instead of parseV3(true), and it also reports transport errors to the view
 * itself.
 */
package app.presenter2;

import api.UpdateUserInfoApi;
import api.UpdateUserInfoRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.UserInfoResponseCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

public class UpdateUserInfoPresenter2 extends BasePresenter implements UpdateUserInfoContract2 {

    private UserInfoResponseCallback view;
    private UpdateUserInfoApi service;

    public UpdateUserInfoPresenter2(UserInfoResponseCallback view) {
        this.view = view;
        this.service = new UpdateUserInfoRepository();
    }

    @Override
    public void updateUserInfo(final UpdateUserInfoRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The request is only sent from inside the fetchIdToken callback, and the
                // subscription is kept through addDisposable.
                addDisposable((Disposable) service.updateUserInfo(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        // The reply goes through ResponseParser's parse(true) entry point rather
                        // than parseV3(true).
                        new ResponseParser(response, UserInfoResponse.class, new ResponseParserCallBack<UserInfoResponse>() {

                            @Override
                            public void onFailure(int code, String message) {
                                view.onRequestError(code, message);
                            }

                            @Override
                            public void onSuccess(UserInfoResponse responseData) {
                                view.onUserInfoLoaded2(responseData);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors reach the view as code -1 with an empty message, so
                        // onRequestError must accept an empty string. This call comes before
                        // super.onError.
                        view.onRequestError(-1, "");
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The cast requires the service stream to emit Strings.
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }


}
