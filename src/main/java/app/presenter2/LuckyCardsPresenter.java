/*
 * Loads one page of cards for a PageItemsCallback view. fetchLuckyCards shows loading, calls
 * getLuckyCards on a LuckyCardsRepository and subscribes an anonymous ResponseSubscriber. Each
 * emitted value is treated as a raw response string. Loading is hidden, then ResponseParser
 * produces either a list of UserInfoV3Response plus a PageBean for onPageLoaded, or a code and
 * message for onRequestError. A transport error only hides loading before the base subscriber
 * handles it.
 */
package app.presenter2;

import api.LuckyCardsApi;
import api.LuckyCardsRepository;
import app.presenter.callback.PageItemsCallback;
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
 * Presenter for Lucky Cards operations
 */
public class LuckyCardsPresenter extends BasePresenter implements LuckyCardsContract {
    /**
     * Receives the loading state, the loaded page and any parse errors, and is set once in the
     * constructor.
     */
    private PageItemsCallback view;
    private LuckyCardsApi api;

    public LuckyCardsPresenter(PageItemsCallback view) {
        this.view = view;
        this.api = new LuckyCardsRepository();
    }

    @Override
    public void fetchLuckyCards(GetLuckyCardsRequest request) {
        // This is shown before the request starts. Both handleResponse and onError hide it again,
        // so either outcome clears it.
        view.showLoading();
        // The subscriber is handed to addDisposable. The cast requires subscribeWith to return a
        // Disposable, or a ClassCastException is thrown.
        addDisposable((Disposable) api.getLuckyCards(request)
                .subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String response) {
                        view.hideLoading();
                        new ResponseParser(response, UserInfoV3Response.class, new ResponseParserCallBackForList() {
                            @Override
                            public void onSuccess(Object result, PageBean pageBean) {
                                // This is an unchecked cast. The parser was given
                                // UserInfoV3Response.class, so the list is expected to hold only
                                // that type.
                                ArrayList<UserInfoV3Response> cards = (ArrayList<UserInfoV3Response>) result;
                                view.onPageLoaded(cards, pageBean);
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
                        // Every emission is cast to String, so a non-String value throws
                        // ClassCastException before any parsing.
                        handleResponse((String) value);
                    }
                }));
    }
}
