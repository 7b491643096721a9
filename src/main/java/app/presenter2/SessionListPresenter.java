/*
 * Loads sessions through FetchSessionService and hands the parsed list, or a failure code and
 * message, to a ListCallback. Unlike most presenters here it subscribes at once, without waiting
 * on fetchIdToken. The parser is told each element is a SessionBean. Its list callback also
 * receives a PageBean alongside the items.
 */
package app.presenter2;

import api.FetchSessionService;
import api.FetchSessionServiceImpl;
import app.presenter.callback.ListCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

import java.util.List;

public class SessionListPresenter extends BasePresenter implements SessionListView {
    private ListCallback view;
    private FetchSessionService api;

    public SessionListPresenter(ListCallback view) {
        this.view = view;
        api = new FetchSessionServiceImpl();
    }

    @Override
    public void fetchSessions(FetchSessionSimpleRequest request) {
        view.showLoading();
        // subscribeWith returns the ResponseSubscriber passed in, so the cast gives the Disposable
        // that addDisposable tracks.
        addDisposable((Disposable) api.fetchSession(request)
                .subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String raw) {
                        // Cleared before parsing, so both parser outcomes end the loading state.
                        view.hideLoading();
                        new ResponseParser(raw, SessionBean.class, new ResponseParserCallBackForList() {
                            public void handleSuccess(List list, PageBean pageBean) {
                                // The view receives only the list; the PageBean stays in this
                                // callback.
                                view.onListLoaded(list);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                view.onFetchSessionsFailed(code, message);
                            }

                            @Override
                            public void onSuccess(Object o, PageBean pageBean) {
                                // The parser hands back the list as an Object, which is cast to a
                                // raw List.
                                handleSuccess((List) o, pageBean);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((String) o);
                    }
                }));
    }
}
