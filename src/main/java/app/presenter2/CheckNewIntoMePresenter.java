/*
 * Runs checkNewIntoMe through NewIntoMeApi and reports to a CommonResponseCallback. The method
 * shows loading and waits for fetchIdToken. It then subscribes to model.checkNewIntoMe and
 * registers the subscription with addDisposable. The response is parsed with parseV3 into a
 * CommonResponse. Success forwards the bean; failure forwards the code and message.
 */
package app.presenter2;

import api.NewIntoMeApi;
import api.NewIntoMeApiImpl;
import app.presenter.callback.CommonResponseCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CheckNewIntoMeDataRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class CheckNewIntoMePresenter extends BasePresenter
        implements CheckNewIntoMeContract {

    private CommonResponseCallback viewCallback;
    private NewIntoMeApi           model;

    public CheckNewIntoMePresenter(CommonResponseCallback view) {
        super();
        this.viewCallback = view;
        this.model = new NewIntoMeApiImpl();
    }

    @Override
    public void checkNewIntoMe(final CheckNewIntoMeDataRequest request) {
        // Shown before the token step. If onComplete never runs, loading is never hidden, since
        // only onNext and onError hide it.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Built inside onComplete, so the model call only happens after fetchIdToken
                // finishes.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so loading has ended when either result
                                // callback runs.
                                viewCallback.hideLoading();
                                // The target class is CommonResponse, so onSuccess receives it
                                // typed.
                                new ResponseParser(responseStr, CommonResponse.class,
                                        new ResponseParserCallBack<CommonResponse>() {
                                            @Override
                                            public void onSuccess(CommonResponse bean) {
                                                viewCallback.onCommonResponseReceived(bean);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Failure gets only the code and message, not the
                                                // request.
                                                viewCallback.onRequestError(errorCode,
                                                        errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading and defer to ResponseSubscriber;
                                // onRequestError is not called here.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.checkNewIntoMe(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
