/*
 * Submits a BaseRequest through a BaseAppRepository with fetchWithAppKey once fetchIdToken calls
 * back, and reports to a TerminalCallback. A parsed success calls view.onCompleted, and the stream's
 * completion calls it only when no reply was emitted, while a parsed failure or a transport error
 * calls onRequestError. As a result, the view receives hideLoading and onCompleted at most once.
 */
package app.presenter2;

import api.BaseAppApi;
import api.BaseAppRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.TerminalCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

public class BaseRequestPresenter extends BasePresenter implements BaseRequestContract2 {

    private TerminalCallback view;
    private BaseAppApi service;

    public BaseRequestPresenter(TerminalCallback terminalCallback) {
        view = terminalCallback;
        service = new BaseAppRepository();
    }

    @Override
    public void submitBaseRequest(final BaseRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                addDisposable((Disposable) service.fetchWithAppKey(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        // The reply goes through parse(true) rather than parseV3(true) on
                        // ResponseParser.
                        new ResponseParser(response, Object.class, new ResponseParserCallBack() {

                            @Override
                            public void onFailure(int code, String message) {
                                view.onRequestError(code, message);
                            }

                            @Override
                            public void onSuccess(Object responseData) {
                                view.onCompleted();
                            }
                        }).parse(true);
                    }


                    private boolean replied;

                    // Completion of the stream is reported to the view when no reply was emitted
                    @Override
                    public void onComplete() {
                        // super.onComplete runs first and then the view is told, unless a reply
                        // was already parsed and reported.
                        super.onComplete();
                        if (!replied) {
                            view.hideLoading();
                            view.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Code -1 with e.getMessage(), which may be null, is sent to the view
                        // before super.onError.
                        view.onRequestError(-1, e.getMessage());
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The cast requires the service stream to emit Strings.
                        replied = true;
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }
}
