/*
 * Loads filter configuration through BaseClearApi.clearBase and reports to a FilterConfigCallback.
 * requestFilterConfig shows loading and waits for fetchIdToken. It then subscribes and registers
 * the subscription with addDisposable. The response is parsed with parseV3 into a
 * GetFilterConfigResponse. It uses ResponseParserCallBackCommon, so a failure hands the view the
 * whole HttpResponse rather than a code and message.
 */
package app.presenter2;

import api.BaseClearApi;
import api.BaseClearApiImpl;
import app.presenter.callback.FilterConfigCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.GetFilterConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class FilterConfigPresenter extends BasePresenter
        implements FilterConfigContract {

    private FilterConfigCallback viewCallback;
    private BaseClearApi         model;

    public FilterConfigPresenter(FilterConfigCallback view) {
        super();
        this.viewCallback = view;
        this.model = new BaseClearApiImpl();
    }

    @Override
    public void requestFilterConfig(final BaseRequest request) {
        // Shown before the token step. Only onNext and onError hide it, so it stays visible if
        // onComplete never runs.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Created inside onComplete, so clearBase runs only after fetchIdToken.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                viewCallback.hideLoading();
                                // Unlike the other presenters here, this callback type's onFailure
                                // takes an HttpResponse instead of an int code and a String
                                // message.
                                new ResponseParser(responseStr, GetFilterConfigResponse.class,
                                        new ResponseParserCallBackCommon<GetFilterConfigResponse>
                                                () {
                                            @Override
                                            public void onSuccess(GetFilterConfigResponse bean) {
                                                viewCallback.onFilterConfigLoaded(bean);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse response) {
                                                // The view receives the whole HttpResponse and must
                                                // read any code or message from it itself.
                                                viewCallback.onFilterConfigFailed(response);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading and defer to ResponseSubscriber;
                                // onFilterConfigFailed is not called.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.getUserConfig(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
