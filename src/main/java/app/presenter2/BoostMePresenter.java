/*
 * Loads a BoostMeResponse for a BaseRequest and hands it to a BoostMeStatusCallback view.
 * getBoostMe shows the loading indicator, waits for fetchIdToken to complete, then subscribes to
 * PlainGetApi.fetchPlainGet and registers the subscription with addDisposable. The JSON string is
 * parsed into a BoostMeResponse. The view gets either the bean or the HttpResponse from the
 * parser, and stream errors are left to ResponseSubscriber.
 */
package app.presenter2;

import api.PlainGetApi;
import api.PlainGetApiImpl;
import app.presenter.callback.BoostMeStatusCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class BoostMePresenter extends BasePresenter implements BoostMeApi {

    /**
     * View for loading state and the boost-me result; set once in the constructor.
     */
    private BoostMeStatusCallback view;
    private PlainGetApi api;

    public BoostMePresenter(BoostMeStatusCallback view) {
        this.view = view;
        api = new PlainGetApiImpl();
    }

    @Override
    public void getBoostMe(final BaseRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Built only after fetchIdToken completes; addDisposable keeps the subscriber that
                // subscribeWith returns.
                addDisposable((Disposable) api.getBoostCount(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so both parse outcomes leave the
                                // indicator cleared.
                                view.hideLoading();
                                new ResponseParser(json, BoostMeResponse.class,
                                        new ResponseParserCallBackCommon<BoostMeResponse>() {
                                            @Override
                                            public void onSuccess(BoostMeResponse bean) {
                                                view.onBoostMeLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse hr) {
                                                // The failure callback gets the whole HttpResponse
                                                // rather than a separate code and text.
                                                view.onBoostMeFailed(hr);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Only the indicator is cleared here; neither onBoostMeLoaded nor
                                // onBoostMeFailed is called for stream errors.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
