/*
 * Fetches one relations page from SHOP_WINDOW_URL through RelationsListServiceImpl and reports the
 * parsed RelationWindowListResponse, with the request that asked for it, to the callback.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.RelationsListService;
import api.RelationsListServiceImpl;
import app.presenter.callback.RelationWindowCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter that, after the token step, calls fetchRelations and reports the parsed list to a
 * RelationWindowCallback together with the request that asked for it.
 */
public class RelationsListPresenter extends BasePresenter implements RelationsView {
    private RelationWindowCallback view;
    /**
     * A RelationsListServiceImpl created in the constructor.
     */
    private RelationsListService api;

    public RelationsListPresenter(RelationWindowCallback view) {
        this.view = view;
        api = new RelationsListServiceImpl();
    }

    @Override
    public void fetchRelations(final GetRelationsListRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only from onComplete, so it waits for fetchIdToken; the subscriber is kept
                // through addDisposable.
                addDisposable((Disposable) api.fetchRelations(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The reply String is parsed into RelationWindowListResponse.
                        new ResponseParser((String) value, RelationWindowListResponse.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // Passing the request back lets the view tell which request a list
                                // answers when several are in flight.
                                view.onRelationWindowListLoaded((RelationWindowListResponse) result, request);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Failure gives the view the code and message only, without the
                                // request.
                                view.onRequestError(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
