/*
 * Sends a BoostCheckAgainRequest and reports a plain success or failure to an ActionCallback view.
 * checkBoostAgain shows the loading indicator, waits for fetchIdToken to complete, then subscribes
 * to api.checkBoostAgain and keeps the subscription through addDisposable. The body is parsed as
 * an Object only to learn the outcome. Success calls onSucceeded, and a parse failure passes the
 * status code and text on.
 */
package app.presenter2;

import api.BoostCheckAgainApi;
import api.BoostCheckAgainApiImpl;
import app.presenter.callback.ActionCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class BoostCheckAgainPresenter extends BasePresenter implements BoostCheckContract {

    /**
     * View for loading state and the outcome; set once in the constructor.
     */
    private ActionCallback view;
    private BoostCheckAgainApi api;

    public BoostCheckAgainPresenter(ActionCallback view) {
        this.view = view;
        api = new BoostCheckAgainApiImpl();
    }

    @Override
    public void checkAgain(final BoostCheckAgainRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Runs only inside onComplete, so the check is never sent before fetchIdToken
                // finishes.
                addDisposable((Disposable) api.checkBoostAgain(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Cleared before parsing, so the indicator hides on success and on
                                // failure alike.
                                view.hideLoading();
                                new ResponseParser(json, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // The parsed Object is ignored; only the fact of
                                                // success is passed on.
                                                view.onSucceeded();
                                            }

                                            @Override
                                            public void onFailure(int statusCode,
                                                                  String status) {
                                                // Receives the status code and status text from the
                                                // parser unchanged.
                                                view.onRequestError(statusCode, status);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error only clears the indicator and defers to
                                // ResponseSubscriber; no result callback fires.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
