/*
 * Reports the first message of a chat through FirstSendMsgServiceImpl.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.FirstSendMsgService;
import api.FirstSendMsgServiceImpl;
import app.presenter.callback.FirstSendMsgCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter that posts a chat's first message once fetchIdToken completes, and reports the outcome
 * to the FirstSendMsgCallback given at construction.
 */
public class FirstSendMsgPresenter extends BasePresenter implements FirstMessageView {
    private FirstSendMsgCallback view;
    /**
     * Built in the constructor as a FirstSendMsgServiceImpl; each presenter has its own.
     */
    private FirstSendMsgService api;

    public FirstSendMsgPresenter(FirstSendMsgCallback view) {
        this.view = view;
        api = new FirstSendMsgServiceImpl();
    }

    @Override
    public void sendFirstMessage(final FirstSendMsgRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sending starts inside onComplete, so the call waits for the token step. The
                // subscriber returned by subscribeWith is kept through addDisposable.
                addDisposable((Disposable) api.sendFirstMessage(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The raw String reply is parsed as Object.class; success ignores the
                        // parsed body and reports only the request.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // Returns the original request, so the view can tell which message
                                // the success belongs to.
                                view.onFirstSendMsgSucceeded(request);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                view.onFirstSendMsgFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
