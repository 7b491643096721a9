/*
 * Fetches a MediaListBean for a CommonCIDRequest through CidRequestService and hands it, or an
 * error code and message, to a MediaListCallback. Parser failures and transport errors both go to
 * onRequestError, so the view has one failure path. The call waits on fetchIdToken and
 * addDisposable tracks its subscription. The body is parsed with parse.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.CidRequestService;
import api.CidRequestServiceImpl;
import app.presenter.callback.MediaListCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.MediaListBean;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class MediaListPresenter extends BasePresenter implements MediaListView {
    private MediaListCallback view;
    private CidRequestService api;

    public MediaListPresenter(MediaListCallback view) {
        this.view = view;
        api = new CidRequestServiceImpl();
    }

    @Override
    public void fetchMediaList(CommonCIDRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Issued only once fetchIdToken completes; subscribeWith returns the subscriber,
                // which is why the Disposable cast is possible.
                addDisposable((Disposable) api.fetchByCid(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String raw) {
                                // Cleared before parsing, so either parser outcome ends loading.
                                view.hideLoading();
                                new ResponseParser(raw, MediaListBean.class, new ResponseParserCallBack() {
                                    public void handleSuccess(MediaListBean mediaListBean) {
                                        view.onMediaListLoaded(mediaListBean);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onRequestError(code, message);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches MediaListBean, the class given to the
                                        // parser.
                                        handleSuccess((MediaListBean) o);
                                    }
                                }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Code -1 marks a transport error; getMessage may return null when
                                // the throwable carries no message.
                                view.onRequestError(-1, e.getMessage());
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object o) {
                                // Emissions must be the raw response string, or the cast throws.
                                handleResponse((String) o);
                            }
                        }));
            }
        });
    }
}
