/*
 * Loads a BoostMeResponse through ActionApi.performAction and hands it to a BoostMeCallback view.
 * getBoostInfo shows the loading indicator, waits for fetchIdToken to complete, then subscribes
 * and registers the subscription with addDisposable. It parses with ResponseParserCallBack, unlike
 * BoostMePresenter, so a failure arrives as a status code and text rather than an HttpResponse.
 */
package app.presenter2;

import api.ActionApi;
import api.ActionApiImpl;
import app.presenter.callback.BoostMeCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class BoostInfoPresenter extends BasePresenter implements BoostInfoApi {

    /**
     * View for loading state and the result; set once in the constructor.
     */
    private BoostMeCallback view;
    private ActionApi api;

    public BoostInfoPresenter(BoostMeCallback view) {
        this.view = view;
        api = new ActionApiImpl();
    }

    @Override
    public void getBoostInfo(final BaseRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Built only after fetchIdToken completes; addDisposable keeps the returned
                // subscriber.
                addDisposable((Disposable) api.boostMe(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so both outcomes clear the indicator.
                                view.hideLoading();
                                new ResponseParser(json, BoostMeResponse.class,
                                        new ResponseParserCallBack<BoostMeResponse>() {
                                            @Override
                                            public void onSuccess(BoostMeResponse bean) {
                                                // Delivers the same callback name as
                                                // BoostMePresenter, but through a different view
                                                // type and API.
                                                view.onBoostMeLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String status) {
                                                // The status code and text pass from the parser to
                                                // onBoostMeError unchanged.
                                                view.onBoostMeError(statusCode, status);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Only the indicator is cleared on stream errors; handling is left
                                // to ResponseSubscriber.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
