/*
 * Posts a user action for a CommonUIDRequest through UserActionService and tells a TextCallback
 * whether it worked. A successful parse reports the uid taken from the request, not anything from
 * the CommonResponse body. The request waits on fetchIdToken and addDisposable tracks its
 * subscription. Failures from the parser arrive as a code and a message.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.UserActionService;
import api.UserActionServiceImpl;
import app.presenter.callback.TextCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class UidActionPresenter extends BasePresenter implements UidActionView {
    private TextCallback view;
    private UserActionService api;

    public UidActionPresenter(TextCallback view) {
        this.view = view;
        api = new UserActionServiceImpl();
    }

    @Override
    public void submitUid(CommonUIDRequest uidRequest) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only once fetchIdToken completes; subscribeWith returns its argument, so
                // the cast yields the ResponseSubscriber.
                addDisposable((Disposable) api.postUserAction(uidRequest)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                // Hidden before parsing, so both parser outcomes leave loading
                                // cleared.
                                view.hideLoading();
                                new ResponseParser(response, CommonResponse.class, new ResponseParserCallBack() {
                                    public void handleSuccess(CommonResponse commonResponse) {
                                        // The uid comes from the captured request; the parsed
                                        // response is not read.
                                        view.onTextReceived(uidRequest.getUid());
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onSubmitError(code, message);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches CommonResponse, the class given to the
                                        // parser.
                                        handleSuccess((CommonResponse) o);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Unlike a parser failure, a transport error does not call
                                // onSubmitError here; only loading is cleared before the base
                                // subscriber takes over.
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
