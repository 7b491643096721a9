/*
 * Sends a screenshot record through ScreenshotApi and reports to a ScreenshotCallback.
 * uploadScreenshot shows loading and waits for fetchIdToken. It then subscribes to sendScreenshot
 * and registers the subscription with addDisposable. The response is parsed with parseV3 as
 * Object. Success hands back the original request; failure hands back the code and message.
 */
package app.presenter2;

import api.ScreenshotApi;
import api.ScreenshotApiImpl;
import app.presenter.callback.ScreenshotCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class ScreenshotPresenter extends BasePresenter
        implements ScreenshotContract {

    private ScreenshotCallback viewCallback;
    private ScreenshotApi      model;

    public ScreenshotPresenter(ScreenshotCallback view) {
        super();
        this.viewCallback = view;
        this.model = new ScreenshotApiImpl();
    }

    @Override
    public void uploadScreenshot(final IMSessionScreenshotRequest request) {
        // Shown before the token step. Only the subscriber paths hide it, so it stays if
        // onComplete never runs.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Created inside onComplete, so sendScreenshot is only called after fetchIdToken.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so result callbacks run with loading
                                // already ended.
                                viewCallback.hideLoading();
                                new ResponseParser(responseStr, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // The parsed body is ignored; the view gets the
                                                // request it passed in.
                                                viewCallback.onScreenshotRecorded(request);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Failure reports only the code and message.
                                                viewCallback.onSubmitFailed(errorCode,
                                                        errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading and defer to ResponseSubscriber;
                                // onSubmitFailed is not called here.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.reportScreenshot(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
