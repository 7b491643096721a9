/*
 * Sends a risk report for a CommonResponseAltCallback view once a token is available. reportRisk
 * shows loading and waits for fetchIdToken, and only then calls reportRisk on a
 * RiskReportRepository. Each emitted string hides loading and is parsed into a CommonResponse for
 * onCommonResponseReceived. A parse failure goes to onRequestError with its code and message. A
 * transport error only hides loading before the base subscriber handles it.
 */
package app.presenter2;

import api.RiskReportApi;
import api.RiskReportRepository;
import action.OnCompleteAction;
import app.presenter.callback.CommonResponseAltCallback;
import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.RiskReportRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for Risk Report operations
 */
public class RiskReportPresenter extends BasePresenter implements RiskReportContract {
    /**
     * Set once in the constructor, and receives loading state, the parsed response and errors.
     */
    private CommonResponseAltCallback view;
    private RiskReportApi api;

    public RiskReportPresenter(CommonResponseAltCallback view) {
        this.view = view;
        this.api = new RiskReportRepository();
    }

    @Override
    public void reportRisk(RiskReportRequest request) {
        // This is shown before the token step and is hidden again in handleResponse or onError.
        view.showLoading();
        // The report is built inside this action, so it is sent only after fetchIdToken completes.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The subscription is registered with addDisposable. The cast requires
                // subscribeWith to return a Disposable.
                addDisposable((Disposable) api.reportRisk(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                view.hideLoading();
                                new ResponseParser(response, CommonResponse.class, new ResponseParserCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The cast matches the CommonResponse.class handed to the
                                        // parser.
                                        CommonResponse commonResponse = (CommonResponse) result;
                                        view.onCommonResponseReceived(commonResponse);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        view.onRequestError(code, msg);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Loading is cleared before the base subscriber handles the error.
                                view.hideLoading();
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object value) {
                                // The emission must be a String, or the cast throws before
                                // parsing.
                                handleResponse((String) value);
                            }
                        }));
            }
        });
    }
}
