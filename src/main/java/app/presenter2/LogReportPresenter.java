/*
 * Sends one log event through LogReportApiImpl.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.LogReportApi;
import api.LogReportApiImpl;
import app.presenter.callback.CompletionCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LogReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter that sends one log report after the token step and reports completion or failure to a
 * CompletionCallback.
 */
public class LogReportPresenter extends BasePresenter implements LogReportContract {
    private CompletionCallback view;
    /**
     * A LogReportApiImpl created in the constructor.
     */
    private LogReportApi api;

    public LogReportPresenter(CompletionCallback view) {
        this.view = view;
        api = new LogReportApiImpl();
    }

    @Override
    public void reportLog(final LogReportRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The call is made inside onComplete, so it waits for fetchIdToken. The subscriber
                // is kept through addDisposable.
                addDisposable((Disposable) api.reportLog(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply String is parsed as Object.class; success carries no data to
                        // the view.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // onCompleted takes no arguments, so the view cannot tell which
                                // report finished.
                                view.onCompleted();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // The parser's failure code and message go to onRequestError30.
                                view.onRequestError30(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
