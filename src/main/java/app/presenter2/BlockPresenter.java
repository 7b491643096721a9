/*
 * Blocks one user through BlockApiImpl and reports the request back on success.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.BlockApi;
import api.BlockApiImpl;
import app.presenter.callback.BlockCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BlockRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Keeps the callback view and builds its own BlockApiImpl in the constructor.
 */
public class BlockPresenter extends BasePresenter implements BlockContract {
    private BlockCallback view;
    private BlockApi api;

    public BlockPresenter(BlockCallback view) {
        this.view = view;
        api = new BlockApiImpl();
    }

    @Override
    public void block(final BlockRequest request) {
        // The block call starts only inside fetchIdToken's onComplete.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The subscriber returned by subscribeWith is cast to Disposable and registered
                // with addDisposable.
                addDisposable((Disposable) api.block(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The emitted value must be a String; parseV3(true) decides between
                        // onSuccess and onFailure.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The same BlockRequest that was sent is passed back on success.
                                view.onBlockSucceeded(request);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Failure code and message are passed to the view unchanged.
                                view.onBlockFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
