/*
 * Requests a timestamp and hands the parsed TimestampResponse, or a failure code and message, to a
 * TimestampCallback. The request goes out only after fetchIdToken completes. Its subscriber is
 * registered with addDisposable. Each raw string it emits is run through a ResponseParser, whose
 * callback passes the outcome to the view.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.BaseRequestService;
import api.BaseRequestServiceImpl;
import app.presenter.callback.TimestampCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.TimestampResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class TimestampPresenter extends BasePresenter implements TimestampView {
    private TimestampCallback view;
    private BaseRequestService api;

    public TimestampPresenter(TimestampCallback view) {
        this.view = view;
        api = new BaseRequestServiceImpl();
    }

    @Override
    public void fetchTimestamp(BaseRequest baseRequest) {
        view.showLoading();
        // The service call sits inside onComplete, so nothing is sent until fetchIdToken finishes;
        // the loading shown above stays up until then.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // subscribeWith returns the subscriber passed in, so this Disposable cast requires
                // ResponseSubscriber to be a Disposable.
                addDisposable((Disposable) api.fetch(baseRequest)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                // Loading is hidden before parsing, so the indicator clears
                                // whether the parser then reports success or failure.
                                view.hideLoading();
                                new ResponseParser(response, TimestampResponse.class, new ResponseParserCallBack() {
                                    public void handleSuccess(TimestampResponse timestampResponse) {
                                        view.onTimestampLoaded(timestampResponse);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onRequestFailed(code, message);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches the TimestampResponse class handed to
                                        // the parser.
                                        handleSuccess((TimestampResponse) o);
                                    }
                                }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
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
