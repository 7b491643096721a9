/*
 * Deletes a relation. After fetchIdToken calls back, it sends the DeleteRelationRequest through a
 * DeleteRelationRepository and only checks whether the reply parses as a success, ignoring its
 * body. Both kinds of failure go to onHttpFailed: it receives the parsed HttpResponse when there
 * is a reply and null when the request itself failed.
 */
package app.presenter2;

import api.DeleteRelationApi;
import api.DeleteRelationRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.HttpFailureCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import io.reactivex.disposables.Disposable;

public class DeleteRelationPresenter extends BasePresenter implements DeleteRelationContract {

    private HttpFailureCallback view;
    private DeleteRelationApi service;

    public DeleteRelationPresenter(HttpFailureCallback view) {
        this.view = view;
        this.service = new DeleteRelationRepository();
    }

    @Override
    public void deleteRelation(final DeleteRelationRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                addDisposable((Disposable) service.deleteRelation(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        // Passing Object.class with ResponseParserCallBackCommon means the payload
                        // is never read into a specific type, and success only calls
                        // onRequestSucceeded.
                        new ResponseParser(response, Object.class, new ResponseParserCallBackCommon() {
                            @Override
                            public void onSuccess(Object object) {
                                view.onRequestSucceeded();
                            }

                            @Override
                            public void onFailure(HttpResponse httpResponse) {
                                // A parsed failure forwards the whole HttpResponse instead of a
                                // separate code and message.
                                view.onHttpFailed(httpResponse);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null marks a transport error that has no HttpResponse, so onHttpFailed
                        // must handle null. Here the view is told of the failure before loading is
                        // hidden, the opposite order from the reply path.
                        view.onHttpFailed(null);
                        view.hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }
}
