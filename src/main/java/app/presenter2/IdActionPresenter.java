/*
 * Posts a CommonIDRequest through IdRequestService and reports success or failure to a
 * CommonIdRequestCallback. Every result passes back the original request, so the view can tell
 * which one finished. The body is parsed against Object, so only the outcome matters, not the
 * content. The call waits on fetchIdToken, and addDisposable tracks its subscription.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.IdRequestService;
import api.IdRequestServiceImpl;
import app.presenter.callback.CommonIdRequestCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class IdActionPresenter extends BasePresenter implements IdActionView {
    private CommonIdRequestCallback view;
    private IdRequestService api;

    public IdActionPresenter(CommonIdRequestCallback view) {
        this.view = view;
        api = new IdRequestServiceImpl();
    }

    @Override
    public void submitId(CommonIDRequest idRequest) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only after fetchIdToken completes; the cast relies on subscribeWith
                // returning the ResponseSubscriber.
                addDisposable((Disposable) api.postWithId(idRequest)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                view.hideLoading();
                                new ResponseParser(response, Object.class, new ResponseParserCallBack() {
                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onCommonIdRequestFailed(idRequest, code, message);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The parsed object is ignored; success is reported with
                                        // the request alone.
                                        view.onLocationDeleted(idRequest);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // A transport error is reported through the same failure callback,
                                // with code -1 and an empty message, so the view hears of it even
                                // though the parser never ran.
                                view.onCommonIdRequestFailed(idRequest, -1, "");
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
