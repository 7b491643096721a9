/*
 * Reports attribution data through AttributionReportService and tells a VoidResultCallback only
 * whether it succeeded. The body is parsed against Object and the parsed value is never passed on.
 * Success therefore carries no data, and failure carries a code and message. The request waits on
 * fetchIdToken, and addDisposable tracks its subscription.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.AttributionReportService;
import api.AttributionReportServiceImpl;
import app.presenter.callback.VoidResultCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class AttributionPresenter extends BasePresenter implements AttributionView {
    private VoidResultCallback view;
    private AttributionReportService api;

    public AttributionPresenter(VoidResultCallback view) {
        this.view = view;
        api = new AttributionReportServiceImpl();
    }

    @Override
    public void reportAttribution(AttributionReportRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only from onComplete, after fetchIdToken. subscribeWith returns the
                // subscriber, and the cast turns it into a Disposable.
                addDisposable((Disposable) api.reportAttribution(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String rawResponse) {
                                // Hidden before parsing, so either parser outcome leaves loading
                                // cleared.
                                view.hideLoading();
                                new ResponseParser(rawResponse, Object.class, new ResponseParserCallBack() {
                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onAttributionReportFailed(code, message);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The parsed object is discarded; the callback takes no
                                        // arguments.
                                        view.onSucceeded();
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport error skips handleResponse, so loading is cleared
                                // here before the base subscriber handles it.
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
