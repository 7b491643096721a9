/*
 * Marks a relation read through RelationReadApi, backed by RelationReadRepository, and reports to
 * a TaskCallback. readRelation shows loading and waits for fetchIdToken. It then subscribes to
 * markRelationRead and registers the subscription with addDisposable. The response is parsed with
 * parseV3 as Object. Success calls onCompleted with no data; failure calls onReadRelationFailed
 * with the code and message.
 */
package app.presenter2;

import api.RelationReadApi;
import api.RelationReadRepository;
import app.presenter.callback.TaskCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.RelationReadRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class RelationReadPresenter extends BasePresenter implements RelationReadContract {

    private TaskCallback    viewCallback;
    private RelationReadApi model;

    public RelationReadPresenter(TaskCallback view) {
        super();
        this.viewCallback = view;
        this.model = new RelationReadRepository();
    }

    @Override
    public void readRelation(final RelationReadRequest request) {
        // Shown before the token step. It stays up if onComplete never runs, since only onNext and
        // onError hide it.
        viewCallback.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {

                // Built inside onComplete, so markRelationRead waits for the token step.
                ResponseSubscriber<String> busResponseSubscriber =
                        new ResponseSubscriber<String>(viewCallback) {
                            @Override
                            public void onNext(String responseStr) {
                                // Hidden before parsing, so loading is gone before either result
                                // callback.
                                viewCallback.hideLoading();
                                new ResponseParser(responseStr, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                // Neither the parsed body nor the request is passed
                                                // on; the view only learns that the call succeeded.
                                                viewCallback.onCompleted();
                                            }

                                            @Override
                                            public void onFailure(
                                                    final int errorCode,
                                                    final String errorMsg) {
                                                // Failure reports only the code and message.
                                                viewCallback.onReadRelationFailed(errorCode,
                                                        errorMsg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewCallback.hideLoading();
                                // Transport errors hide loading and defer to ResponseSubscriber;
                                // onReadRelationFailed is not called.
                                super.onError(e);
                            }
                        };

                // subscribeWith returns the subscriber, which addDisposable keeps with the
                // presenter.
                addDisposable(
                        (Disposable) model.markRelationRead(request)
                                .subscribeWith(busResponseSubscriber));
            }
        });
    }
}
