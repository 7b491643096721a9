/*
 * Selects one saved location by id through IdFetchServiceImpl (position edit/select).
 */
package app.presenter2;

import action.OnCompleteAction;
import api.IdFetchService;
import api.IdFetchServiceImpl;
import app.presenter.callback.CommonIdActionCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Keeps the callback view and builds its own IdFetchServiceImpl in the constructor.
 */
public class CommonIdPresenter extends BasePresenter implements IdCancelView {
    private CommonIdActionCallback view;
    private IdFetchService api;

    public CommonIdPresenter(CommonIdActionCallback view) {
        this.view = view;
        api = new IdFetchServiceImpl();
    }

    @Override
    public void cancelById(final CommonIDRequest request) {
        // fetchById is sent only after fetchIdToken calls onComplete.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The subscriber returned by subscribeWith is cast to Disposable and handed to
                // addDisposable.
                addDisposable((Disposable) api.fetchById(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The emitted value is cast to String and parsed with parseV3(true), which
                        // calls exactly one of the two callbacks below.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The original CommonIDRequest is returned to the view on success.
                                view.onCommonIdRequestSucceeded(request);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Failures are reported through onLocationSelectFailed with the
                                // parser's code and message.
                                view.onLocationSelectFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
