/*
 * Loads relation badges for a PagedItemsCallback view. fetchRelationBadge shows loading, calls
 * checkRelationBadge on a CheckRelationBadgeRepository, and subscribes an anonymous
 * ResponseSubscriber. Each emitted string hides loading and is parsed into a list of
 * CheckRelationBadgeResponse plus a PageBean for onPageLoaded, or a code and message for
 * onRequestError. A transport error only hides loading before the base subscriber handles it.
 */
package app.presenter2;

import api.CheckRelationBadgeApi;
import api.CheckRelationBadgeRepository;
import app.presenter.callback.PagedItemsCallback;
import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.CheckRelationBadgeRequest;
import co.lorsalin.hookup.entity.response.CheckRelationBadgeResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Presenter for Relation Badge operations
 */
public class RelationBadgePresenter extends BasePresenter implements RelationBadgeContract {
    /**
     * Set once in the constructor, and receives the loading state, the page and errors.
     */
    private PagedItemsCallback view;
    private CheckRelationBadgeApi api;

    public RelationBadgePresenter(PagedItemsCallback view) {
        this.view = view;
        this.api = new CheckRelationBadgeRepository();
    }

    @Override
    public void fetchRelationBadge(CheckRelationBadgeRequest request) {
        // Raised before subscribing, and lowered again in handleResponse or onError, whichever
        // runs.
        view.showLoading();
        // The subscription is passed to addDisposable. The cast requires the subscriber returned
        // by subscribeWith to be a Disposable.
        addDisposable((Disposable) api.checkRelationBadge(request)
                .subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String response) {
                        view.hideLoading();
                        new ResponseParser(response, CheckRelationBadgeResponse.class, new ResponseParserCallBackForList() {
                            @Override
                            public void onSuccess(Object result, PageBean pageBean) {
                                // This is an unchecked cast, and it matches the
                                // CheckRelationBadgeResponse.class given to the parser.
                                ArrayList<CheckRelationBadgeResponse> badges = (ArrayList<CheckRelationBadgeResponse>) result;
                                view.onRelationBadgesLoaded(badges, pageBean);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                view.onRelationBadgesFailed(code, msg);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Loading is hidden first, so the view is cleared even if the base handler
                        // throws.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // A non-String emission throws ClassCastException here, before
                        // handleResponse runs.
                        handleResponse((String) value);
                    }
                }));
    }
}
