/*
 * Looks up location data from a string argument that is passed unchanged to fetchByString. After
 * fetchIdToken calls back, the reply is checked with JsonUtils.isJsonString and decoded directly
 * with Gson into a LocationByIPBean, bypassing ResponseParser. The two public methods are
 * identical except that one reports onLocationByIpLoaded and the other onLocationByIpRefreshed.
 * Non-JSON replies, parse failures and transport errors all go to onRequestFailed, each with a
 * distinct code.
 */
package app.presenter2;

import api.StringQueryApi;
import api.StringQueryRepository;
import app.util.JsonUtils;
import subscriber.ResponseSubscriber;
import app.presenter.callback.LocationByIpCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.LocationByIPBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.disposables.Disposable;

public class LocationByIpPresenter extends BasePresenter implements LocationByIpContract {

    private LocationByIpCallback view;
    private StringQueryApi service;

    public LocationByIpPresenter(LocationByIpCallback view) {
        this.view = view;
        service = new StringQueryRepository();
    }

    /**
     * The contract names this parameter ip, but here the value is used as the query string handed
     * to fetchByString.
     */
    @Override
    public void loadLocationByIp(final String url) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                addDisposable((Disposable) service.fetchByString(url).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        try {
                            // Only bodies that pass the JSON check reach Gson, and anything else
                            // is reported without any attempt to parse it.
                            if (JsonUtils.isJsonString(response)) {
                                // A new Gson instance is created for every reply. Only
                                // JsonSyntaxException is caught below, so other runtime
                                // exceptions, including any thrown from the view callback, leave
                                // parseResponse.
                                LocationByIPBean data = new Gson().fromJson(response, LocationByIPBean.class);
                                view.onLocationByIpLoaded(data);
                            } else {
                                // Local error codes: 0xff01 for a non-JSON body, 0xff02 for a parse failure
                                view.onRequestFailed(0xff01, "response not a json string！");
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.onRequestFailed(0xff02, "json解析error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // e.getMessage() may be null, so the view must accept a null message with
                        // code -1. This report happens before super.onError.
                        view.onRequestFailed(-1, e.getMessage());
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

    /**
     * This follows the same flow as loadLocationByIp and only the success callback differs, so a
     * change to one path usually belongs in both.
     */
    @Override
    public void loadLocationByIpDetail(final String url) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                addDisposable((Disposable) service.fetchByString(url).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        try {
                            if (JsonUtils.isJsonString(response)) {
                                LocationByIPBean data = new Gson().fromJson(response, LocationByIPBean.class);
                                view.onLocationByIpRefreshed(data);
                            } else {
                                view.onRequestFailed(0xff01, "response not a json string！");
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.onRequestFailed(0xff02, "json解析error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onRequestFailed(-1, e.getMessage());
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
