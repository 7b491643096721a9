/*
 * Loads the list of unread liked-me entries for the view. It shows the loading indicator, waits
 * for fetchIdToken to call back, then submits the BaseRequest through a BaseSubmitRepository and
 * parses the single string reply as an UnReadLikedMeListResponse. On every path the indicator is
 * hidden before the view hears of success, a parsed failure code or a transport error.
 */
package app.presenter2;

import api.BaseSubmitApi2;
import api.BaseSubmitRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.UnreadLikedMeCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.UnReadLikedMeListResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

public class UnReadLikedMePresenter extends BasePresenter implements CheckRequestContract {
    private UnreadLikedMeCallback view;
    private BaseSubmitApi2 service;

    public UnReadLikedMePresenter(UnreadLikedMeCallback view) {
        this.view = view;
        service = new BaseSubmitRepository();
    }

    @Override
    public void checkRequest(final BaseRequest request) {
        view.showLoading();
        // The network call is only built inside this callback, so nothing is sent until
        // fetchIdToken invokes onComplete.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The subscriber is handed to addDisposable so BasePresenter keeps hold of it. The
                // cast requires ResponseSubscriber to be a Disposable at runtime.
                addDisposable((Disposable) service.submitBase(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        new ResponseParser(response, UnReadLikedMeListResponse.class, new ResponseParserCallBack<UnReadLikedMeListResponse>() {
                            @Override
                            public void onFailure(int code, String message) {
                                view.onUnReadLikedMeListFailed(code, message);
                            }

                            @Override
                            public void onSuccess(UnReadLikedMeListResponse responseBean) {
                                view.onUnReadLikedMeListLoaded(responseBean);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Loading is hidden before the base subscriber handles the error, and the
                        // view gets no onRequestError on this path.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The service stream must emit Strings, because any other type fails this
                        // cast with a ClassCastException.
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }

}
