/*
 * Queries COUNT_PASSED_MATCHES_LIKED_ME_URL through PlainApiImpl and reports the parsed
 * GetPassedMatchesAndLikedMeCountResponse, or the failure code and message, to the callback.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.BaseQueryService;
import api.PlainApiImpl;
import app.presenter.callback.PassedMatchesAndLikedMeCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesAndLikedMeCountResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter with one query: after the token step it calls queryBase on a PlainApiImpl and reports
 * either the parsed counts or the failure to a PassedMatchesAndLikedMeCallback.
 */
public class PassedMatchesAndLikedMeCountPresenter extends BasePresenter implements PassedMatchesAndLikedMeCountContract {
    private PassedMatchesAndLikedMeCallback view;
    /**
     * Typed as BaseQueryService and built in the constructor as a PlainApiImpl.
     */
    private BaseQueryService api;

    public PassedMatchesAndLikedMeCountPresenter(PassedMatchesAndLikedMeCallback view) {
        this.view = view;
        api = new PlainApiImpl();
    }

    @Override
    public void fetchPassedMatchesAndLikedMeCount(final BaseRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Starts only when fetchIdToken calls onComplete; subscribeWith returns the
                // subscriber, which is kept through addDisposable.
                addDisposable((Disposable) api.queryBase(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The raw String reply is parsed into
                        // GetPassedMatchesAndLikedMeCountResponse.
                        new ResponseParser((String) value, GetPassedMatchesAndLikedMeCountResponse.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The cast holds because that class is the parse target; the
                                // request is not passed back.
                                view.onPassedMatchesAndLikedMeCountLoaded((GetPassedMatchesAndLikedMeCountResponse) result);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Failure reaches the view as the parser's code and message.
                                view.onRequestError(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
