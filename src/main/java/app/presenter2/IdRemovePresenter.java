/*
 * Posts a CommonIDRequest through IdPostService and reports success, or a failure code and
 * message, to an OperationCallback. The body is parsed against Object and not passed on, so
 * success carries no data. The request waits on fetchIdToken, and addDisposable tracks its
 * subscription.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.IdPostService;
import api.IdPostServiceImpl;
import app.presenter.callback.OperationCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class IdRemovePresenter extends BasePresenter implements IdRemoveView {
    private OperationCallback view;
    private IdPostService api;

    /**
     * Builds its own IdPostServiceImpl and keeps the callback for every result.
     */
    public IdRemovePresenter(OperationCallback view) {
        this.view = view;
        api = new IdPostServiceImpl();
    }

    @Override
    public void removeById(CommonIDRequest idRequest) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Only sent from onComplete; subscribeWith returns its argument, so the Disposable
                // cast yields the ResponseSubscriber.
                addDisposable((Disposable) api.postIdAction(idRequest)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String raw) {
                                // Hidden before parsing, so loading ends on both parser outcomes.
                                view.hideLoading();
                                new ResponseParser(raw, Object.class, new ResponseParserCallBack() {
                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onRequestError8(code, message);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        view.onCompleted();
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport error skips handleResponse and does not call
                                // onRequestError8 here; only loading is cleared before the base
                                // subscriber runs.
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
