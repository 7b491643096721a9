/*
 * Queries cards for a PagedResultCallback view. retryLuckyCards calls queryLuckyCards on a
 * LuckyCardsDetailRepository directly, without a token step, and subscribes an anonymous
 * ResponseSubscriber. Each emitted string hides loading and is parsed into a list of
 * UserInfoV3Response plus a PageBean for onPageLoaded, or a code and message for onRequestError5.
 * A transport error only hides loading before the base subscriber handles it.
 */
package app.presenter2;

import api.LuckyCardsDetailApi;
import api.LuckyCardsDetailRepository;
import app.presenter.callback.PagedResultCallback;
import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Presenter for Lucky Cards Retry operations
 */
public class LuckyCardsRetryPresenter extends BasePresenter implements LuckyCardsRetryContract {
    /**
     * Set once in the constructor, and receives loading state, the page and errors through
     * onRequestError5.
     */
    private PagedResultCallback view;
    private LuckyCardsDetailApi api;

    public LuckyCardsRetryPresenter(PagedResultCallback view) {
        this.view = view;
        this.api = new LuckyCardsDetailRepository();
    }

    @Override
    public void retryLuckyCards(GetLuckyCardsRequest request) {
        // The subscription is handed to addDisposable. The cast requires subscribeWith to return a
        // Disposable.
        addDisposable((Disposable) api.queryLuckyCards(request)
                .subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String response) {
                        // Loading is hidden before parsing, so it is cleared whether parsing
                        // succeeds or fails.
                        view.hideLoading();
                        new ResponseParser(response, UserInfoV3Response.class, new ResponseParserCallBackForList() {
                            @Override
                            public void onSuccess(Object result, PageBean pageBean) {
                                // This is an unchecked cast, and it holds because the parser was
                                // given UserInfoV3Response.class.
                                ArrayList<UserInfoV3Response> cards = (ArrayList<UserInfoV3Response>) result;
                                view.onPageLoaded(cards, pageBean);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Parse failures go to onRequestError5 with the parser's code and
                                // message.
                                view.onRequestError5(code, msg);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The error itself is handled by the base subscriber after loading is
                        // cleared.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // A non-String emission throws ClassCastException before handleResponse
                        // runs.
                        handleResponse((String) value);
                    }
                }));
    }
}
