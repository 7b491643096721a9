/*
 * Loads a page of relations through RelationsListApi for a RelationsListCallback.
 * requestRelationsList shows loading and waits for fetchIdToken. It then subscribes to
 * getRelationsList and registers the subscription with addDisposable. The response is parsed with
 * parseV3 using UserInfoV3Response as the element class and a list callback. The view receives the
 * list, its PageBean and the original request, or the error code and message.
 */
package app.presenter2;

import api.RelationsListApi;
import api.RelationsListApiImpl;
import app.presenter.callback.RelationsListCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;

import java.util.ArrayList;
import io.reactivex.disposables.Disposable;

public class RelationsListPresenter2 extends BasePresenter
        implements RelationsListContract {

    private RelationsListCallback viewCallback;
    private RelationsListApi      model;

    public RelationsListPresenter2(RelationsListCallback view) {
        super();
        this.viewCallback = view;
        this.model = new RelationsListApiImpl();
    }

    @Override
    public void requestRelationsList(final GetRelationsListRequest request) {
        // Shown before the token step. If onComplete never runs, nothing hides it.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Built inside onComplete, so getRelationsList waits for the token step.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                viewCallback.hideLoading();
                                // ResponseParserCallBackForList delivers a list plus paging data
                                // instead of a single bean. The ArrayList is raw, so elements
                                // reach the view untyped.
                                new ResponseParser(responseStr, UserInfoV3Response.class,
                                        new ResponseParserCallBackForList<ArrayList>() {
                                            @Override
                                            public void onSuccess(ArrayList list,
                                                                  PageBean pageBean) {
                                                // The request is passed back with the list and
                                                // pageBean, so the view can relate the loaded page
                                                // to what it asked for.
                                                viewCallback.onRelationsListLoaded(list, pageBean,
                                                        request);
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Failure reports only the code and message, not the
                                                // request.
                                                viewCallback.onRelationsListError(errorCode, errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading, then defer to ResponseSubscriber;
                                // onRelationsListError is not called.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.searchRelations(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });

    }
}
