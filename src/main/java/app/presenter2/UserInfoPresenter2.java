/*
 * Loads the signed-in user's own profile (OWN_USER_URL) through SessionInfoServiceImpl; the caller's flag comes back with the result.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.SessionInfoService;
import api.SessionInfoServiceImpl;
import app.presenter.callback.UserInfoV3WithFlagCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter that, after the token step, calls fetchSessionInfo and reports the parsed
 * UserInfoV3Response or the failed reply to a UserInfoV3WithFlagCallback.
 */
public class UserInfoPresenter2 extends BasePresenter implements FollowView {
    private UserInfoV3WithFlagCallback view;
    /**
     * A SessionInfoServiceImpl created in the constructor.
     */
    private SessionInfoService api;

    public UserInfoPresenter2(UserInfoV3WithFlagCallback view) {
        this.view = view;
        api = new SessionInfoServiceImpl();
    }

    @Override
    public void getOwnUserInfo(final CommonUIDRequest request, final boolean isNeedCover) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The call starts inside onComplete, after fetchIdToken finishes; the subscriber
                // is kept through addDisposable.
                addDisposable((Disposable) api.fetchSessionInfo(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply String is parsed into UserInfoV3Response.
                        // ResponseParserCallBackCommon reports failure as a whole HttpResponse.
                        new ResponseParser((String) value, UserInfoV3Response.class, new ResponseParserCallBackCommon() {
                            @Override
                            public void onSuccess(Object result) {
                                // The cast matches the parse target, and the caller's flag comes
                                // back unchanged beside the result.
                                view.onUserInfoV3Loaded((UserInfoV3Response) result, isNeedCover);
                            }

                            @Override
                            public void onFailure(HttpResponse httpResponse) {
                                // The flag is not passed on failure; the view gets only the
                                // HttpResponse.
                                view.onUserInfoV3Failed(httpResponse);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
