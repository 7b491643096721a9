/*
 * Sends this device's details and push token through DeviceInfoServiceImpl.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.DeviceInfoService;
import api.DeviceInfoServiceImpl;
import app.presenter.callback.SilentCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter with a single call: it waits for fetchIdToken to report completion, sends the request,
 * and routes the parsed reply to the SilentCallback it was built with.
 */
public class DeviceInfoPresenter extends BasePresenter implements DeviceInfoView {
    private SilentCallback view;
    /**
     * Created in the constructor, so each presenter instance sends through its own
     * DeviceInfoServiceImpl.
     */
    private DeviceInfoService api;

    public DeviceInfoPresenter(SilentCallback view) {
        this.view = view;
        api = new DeviceInfoServiceImpl();
    }

    @Override
    public void updateDeviceInfo(final UpdateDeviceInfoRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The request goes out only inside onComplete, so nothing is sent before the token
                // step ends. subscribeWith returns the ResponseSubscriber passed in, and the cast
                // lets addDisposable keep it as a Disposable.
                addDisposable((Disposable) api.updateDeviceInfo(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply arrives as a String. Parsing against Object.class means the
                        // body content is not used; only the parse outcome decides which view
                        // method runs.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                view.onSessionExpired();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // On failure the view gets the code and message produced by the
                                // parser.
                                view.onRequestFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
