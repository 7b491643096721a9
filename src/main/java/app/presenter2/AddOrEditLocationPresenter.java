/*
 * Saves a new or edited location. After fetchIdToken calls back, it sends the
 * LocationAddOrEditRequest through a LocationAddOrEditRepository and parses the string reply as a
 * CommonIdResponse. It then reports either the saved result or a failure code and message to the
 * LocationSaveCallback. The loading indicator shown at the start is hidden on both the reply path
 * and the error path.
 */
package app.presenter2;

import api.LocationAddOrEditApi;
import api.LocationAddOrEditRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.LocationSaveCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.response.CommonIdResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

public class AddOrEditLocationPresenter extends BasePresenter implements LocationAddOrEditContract {

    private LocationSaveCallback view;
    private LocationAddOrEditApi service;

    public AddOrEditLocationPresenter(LocationSaveCallback view) {
        this.view = view;
        this.service = new LocationAddOrEditRepository();
    }

    @Override
    public void addOrEditLocation(LocationAddOrEditRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Nothing is sent until fetchIdToken runs this callback, and the subscription is
                // registered through BasePresenter's addDisposable.
                addDisposable((Disposable) service.addOrEditLocation(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        // Because loading is hidden first, the view's save handlers run with the
                        // indicator already gone.
                        view.hideLoading();
                        new ResponseParser(response, CommonIdResponse.class, new ResponseParserCallBack<CommonIdResponse>() {
                            @Override
                            public void onFailure(int code, String message) {
                                view.onLocationSaveFailed(code, message);
                            }

                            @Override
                            public void onSuccess(CommonIdResponse responseData) {
                                // The request object goes back alongside the CommonIdResponse, so
                                // the view receives both what was sent and what the server
                                // returned.
                                view.onLocationSaved(request, responseData);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors only hide loading here and onLocationSaveFailed is not
                        // called, so any error report comes from ResponseSubscriber.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }

}
