/*
 * Loads cards for a PagedDataCallback view once a token is available. refreshLuckyCards shows
 * loading and waits for fetchIdToken, and only then calls getLuckyCardsInfo on a
 * LuckyCardsInfoRepository. Each emitted string hides loading and is parsed into a list of
 * UserInfoV3Response plus a PageBean for onPageLoaded2, or a code and message for onRequestError6.
 * A transport error only hides loading before the base subscriber handles it.
 */
package app.presenter2;

import api.LuckyCardsInfoApi;
import api.LuckyCardsInfoRepository;
import action.OnCompleteAction;
import app.presenter.callback.PagedDataCallback;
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
 * Presenter for Lucky Cards Refresh operations
 */
public class LuckyCardsRefreshPresenter extends BasePresenter implements LuckyCardsRefreshContract {
    /**
     * Receives the loading state and the results through onPageLoaded2 and onRequestError6.
     */
    private PagedDataCallback view;
    private LuckyCardsInfoApi api;

    public LuckyCardsRefreshPresenter(PagedDataCallback view) {
        this.view = view;
        this.api = new LuckyCardsInfoRepository();
    }

    @Override
    public void refreshLuckyCards(GetLuckyCardsRequest request) {
        // This is shown before the token step, so loading covers both the token fetch and the
        // request.
        view.showLoading();
        // The request is created inside this action, so nothing is sent until fetchIdToken
        // completes.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The subscription is registered with addDisposable. The cast requires
                // subscribeWith to return a Disposable.
                addDisposable((Disposable) api.getLuckyCardsInfo(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                view.hideLoading();
                                new ResponseParser(response, UserInfoV3Response.class, new ResponseParserCallBackForList() {
                                    @Override
                                    public void onSuccess(Object result, PageBean pageBean) {
                                        // This is an unchecked cast, and it holds because the
                                        // parser was given UserInfoV3Response.class.
                                        ArrayList<UserInfoV3Response> cards = (ArrayList<UserInfoV3Response>) result;
                                        view.onPageLoaded2(cards, pageBean);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        // Parse failures go to onRequestError6 with the parser's
                                        // code and message.
                                        view.onRequestError6(code, msg);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only loading is cleared here, and the error itself is left to
                                // the base subscriber.
                                view.hideLoading();
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object value) {
                                // The emission is cast to String, so any other type throws before
                                // parsing.
                                handleResponse((String) value);
                            }
                        }));
            }
        });
    }
}
