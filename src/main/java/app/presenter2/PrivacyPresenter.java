/*
 * Changes privacy settings with a ModifyPrivacyRequest and reports the result to a
 * ModifyPrivacyCallback view. modifyPrivacy shows the loading indicator, waits for fetchIdToken to
 * complete, then subscribes to api.modifyPrivacy and keeps the subscription through addDisposable.
 * The body is parsed only as an Object. On success the view gets back the request that was sent,
 * and a parse failure passes the status code and text to onModifyPrivacyFailed.
 */
package app.presenter2;

import api.ModifyPrivacyApi;
import api.ModifyPrivacyApiImpl;
import app.presenter.callback.ModifyPrivacyCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

/**
 * Implements both PrivacyApi and ScreenshotContract, so one instance can be used wherever either
 * contract is expected.
 */
public class PrivacyPresenter extends BasePresenter implements PrivacyApi,
        ScreenshotContract {

    /**
     * View for loading state and the privacy result; set once in the constructor.
     */
    private ModifyPrivacyCallback view;
    private ModifyPrivacyApi api;

    public PrivacyPresenter(ModifyPrivacyCallback view) {
        this.view = view;
        api = new ModifyPrivacyApiImpl();
    }

    @Override
    public void uploadScreenshot(IMSessionScreenshotRequest request) {

    }

    @Override
    public void modifyPrivacy(final ModifyPrivacyRequest request) {
        // Shown before the token step, so the indicator also covers the wait for fetchIdToken.
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Built only inside onComplete; the request is final because the anonymous classes
                // capture it.
                addDisposable((Disposable) api.modifyPrivacy(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so the indicator clears on success and on
                                // failure.
                                view.hideLoading();
                                new ResponseParser(json, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // Returns the captured request, so the view can
                                                // apply the settings it asked for without reading
                                                // the parsed body.
                                                view.onModifyPrivacySucceeded(request);
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String status) {
                                                // The status code and text come straight from the
                                                // parser.
                                                view.onModifyPrivacyFailed(statusCode, status);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error only clears the indicator and defers to
                                // ResponseSubscriber; no privacy callback fires.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
