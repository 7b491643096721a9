/*
 * Reports a location through LocationReportService and tells an EmptyResultCallback whether it
 * worked. Unlike most presenters here it sends at once, without waiting on fetchIdToken. The body
 * is parsed against Object and then discarded. Success therefore carries no data, and a parser
 * failure carries a code and message.
 */
package app.presenter2;

import api.LocationReportService;
import api.LocationReportServiceImpl;
import app.presenter.callback.EmptyResultCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LocationReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class LocationPresenter extends BasePresenter implements LocationReportView {
    private EmptyResultCallback view;
    private LocationReportService api;

    public LocationPresenter(EmptyResultCallback view) {
        this.view = view;
        api = new LocationReportServiceImpl();
    }

    @Override
    public void reportLocation(LocationReportRequest request) {
        view.showLoading();
        // The cast relies on subscribeWith returning the ResponseSubscriber passed in;
        // addDisposable then tracks it.
        addDisposable((Disposable) api.reportLocation(request)
                .subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String rawResponse) {
                        // Hidden before parsing, so both parser outcomes clear loading.
                        view.hideLoading();
                        new ResponseParser(rawResponse, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onFailure(int code, String message) {
                                view.onLocationReportFailed(code, message);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                view.onFinished();
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error skips handleResponse, so loading is cleared here
                        // before the base subscriber handles it.
                        view.hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((String) o);
                    }
                }));
    }
}
