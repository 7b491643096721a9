/*
 * Queries HAS_PASSED_MATCHES_URL through PlainQueryApiImpl and reports the parsed
 * GetPassedMatchesCountResponse, or the failure code and message, to the callback.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.PlainQueryApi;
import api.PlainQueryApiImpl;
import app.presenter.callback.PassedMatchesCountCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesCountResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter with one query: after the token step it calls hasPassedMatches and hands the parsed
 * GetPassedMatchesCountResponse or the failure to a PassedMatchesCountCallback.
 */
public class PassedMatchesCountPresenter extends BasePresenter implements PassedMatchesCountContract {
    private PassedMatchesCountCallback view;
    /**
     * Typed as PlainQueryApi and built in the constructor as a PlainQueryApiImpl.
     */
    private PlainQueryApi api;

    public PassedMatchesCountPresenter(PassedMatchesCountCallback view) {
        this.view = view;
        api = new PlainQueryApiImpl();
    }

    @Override
    public void fetchPassedMatchesCount(final BaseRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The request goes out only inside onComplete, after fetchIdToken finishes. The
                // subscriber from subscribeWith is kept through addDisposable.
                addDisposable((Disposable) api.hasPassedMatches(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply String is parsed against GetPassedMatchesCountResponse.
                        new ResponseParser((String) value, GetPassedMatchesCountResponse.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The cast matches the parse target; only the result is reported,
                                // not the request.
                                view.onPassedMatchesCountLoaded((GetPassedMatchesCountResponse) result);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // The failure code and message from the parser go to
                                // onPassedMatchesCountFailed.
                                view.onPassedMatchesCountFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
