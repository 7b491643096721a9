/*
 * Asks the server whether a purchase receipt is already known (IapCheckExistApiImpl) and hands the answer back with both requests.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.IapCheckService;
import api.IapCheckExistApiImpl;
import app.presenter.callback.IapCheckExistCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * uploadIapInfo sends only the check request through checkIapExist. The upload request is never
 * sent here; it is carried through unchanged to the view when the check succeeds.
 */
public class IapUploadPresenter extends BasePresenter implements IapUploadContract {
    private IapCheckExistCallback view;
    /**
     * An IapCheckExistApiImpl created in the constructor.
     */
    private IapCheckService api;

    public IapUploadPresenter(IapCheckExistCallback view) {
        this.view = view;
        api = new IapCheckExistApiImpl();
    }

    @Override
    public void uploadIapInfo(final IAPCheckExistRequest request, final IAPUploadInfoRequest infoRequest) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Runs once fetchIdToken reports completion; the subscriber is kept through
                // addDisposable.
                addDisposable((Disposable) api.checkIapExist(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply String is parsed into IAPCheckExistResponse.
                        new ResponseParser((String) value, IAPCheckExistResponse.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The view receives the parsed check result along with both
                                // requests exactly as the caller passed them.
                                view.onIapCheckExistLoaded((IAPCheckExistResponse) result, request, infoRequest);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // The failure path reports only the code and message; neither
                                // request reaches the view here.
                                view.onRequestError22(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
