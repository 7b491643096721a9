/*
 * Loads a page of sensitive words for a PageListCallback view. loadSensitiveWords shows loading,
 * sends the BaseRequest through sendBase on a BaseRequestRepository, and subscribes an anonymous
 * ResponseSubscriber. Each emitted string hides loading and is parsed into a list of
 * SensitiveWordBean plus a PageBean for onPageLoaded. A parse failure goes to onRequestError with
 * its code and message. A transport error only hides loading before the base subscriber handles
 * it.
 */
package app.presenter2;

import api.BaseApi;
import api.BaseRequestRepository;
import app.presenter.callback.PageListCallback;
import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Presenter for Sensitive Word operations
 */
public class SensitiveWordPresenter extends BasePresenter implements SensitiveWordContract {
    /**
     * Set once in the constructor, and receives the loading state, the page and errors.
     */
    private PageListCallback view;
    private BaseApi api;

    public SensitiveWordPresenter(PageListCallback view) {
        this.view = view;
        this.api = new BaseRequestRepository();
    }

    @Override
    public void loadSensitiveWords(BaseRequest request) {
        // This is shown before subscribing. handleResponse and onError each hide it, so it is
        // cleared on success, on parse failure and on error.
        view.showLoading();
        // The subscription goes to addDisposable. The cast requires the subscriber returned by
        // subscribeWith to be a Disposable.
        addDisposable((Disposable) api.sendBase(request)
                .subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String response) {
                        view.hideLoading();
                        new ResponseParser(response, SensitiveWordBean.class, new ResponseParserCallBackForList() {
                            @Override
                            public void onSuccess(Object result, PageBean pageBean) {
                                // This is an unchecked cast, and it holds because the parser was
                                // built with SensitiveWordBean.class.
                                ArrayList<SensitiveWordBean> words = (ArrayList<SensitiveWordBean>) result;
                                view.onSensitiveWordsLoaded(words, pageBean);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                view.onRequestError(code, msg);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The emission must be a String, otherwise the cast throws before
                        // handleResponse runs.
                        handleResponse((String) value);
                    }
                }));
    }
}
