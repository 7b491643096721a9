/*
 * Posts a BaseRequest through BodyPostApi.postBody and reports a plain success or failure to a
 * SimpleResultCallback view. checkStatus shows the loading indicator, waits for fetchIdToken to
 * complete, then subscribes and keeps the subscription through addDisposable. The body is parsed
 * as an Object only to learn the outcome. Success calls onSucceeded, and a parse failure forwards
 * the status code and text.
 */
package app.presenter2;

import api.BodyPostApi;
import api.BodyPostApiImpl;
import app.presenter.callback.SimpleResultCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class StatusPresenter extends BasePresenter implements StatusApi {

    /**
     * View for loading state and the outcome; set once in the constructor.
     */
    private SimpleResultCallback view;
    private BodyPostApi api;

    public StatusPresenter(SimpleResultCallback view) {
        this.view = view;
        api = new BodyPostApiImpl();
    }

    @Override
    public void checkStatus(final BaseRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Created only inside onComplete, so the post waits for fetchIdToken.
                addDisposable((Disposable) api.logout(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Cleared before parsing, so the indicator hides on both outcomes.
                                view.hideLoading();
                                new ResponseParser(json, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // The parsed Object is discarded; the view learns
                                                // only that the call succeeded.
                                                view.onSucceeded();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String status) {
                                                // The status code and text come straight from the
                                                // parser.
                                                view.onRequestError(statusCode, status);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error clears the indicator and defers to
                                // ResponseSubscriber, and neither view callback runs.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
