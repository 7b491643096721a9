/*
 * Blocks and reports one user through BlockAndReportServiceImpl.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.BlockAndReportService;
import api.BlockAndReportServiceImpl;
import app.presenter.callback.BlockAndReportCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Keeps the callback view and builds its own BlockAndReportServiceImpl in the constructor.
 */
public class BlockAndReportPresenter extends BasePresenter implements BlockReportView {
    private BlockAndReportCallback view;
    private BlockAndReportService api;

    public BlockAndReportPresenter(BlockAndReportCallback view) {
        this.view = view;
        api = new BlockAndReportServiceImpl();
    }

    @Override
    public void blockAndReport(final BlockAndReportRequest request) {
        // The request goes out only when fetchIdToken calls onComplete; if it never does, nothing
        // is sent.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // subscribeWith returns the subscriber itself, which is cast to Disposable and
                // handed to BasePresenter's addDisposable.
                addDisposable((Disposable) api.blockAndReport(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // Each emitted value is cast to String, so a non-String emission throws
                        // ClassCastException. parseV3(true) then routes the result to onSuccess or
                        // onFailure.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The original request is handed back so the view knows which user
                                // was blocked and reported.
                                view.onBlockAndReportSucceeded(request);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // The parser's code and message go to the view unchanged.
                                view.onBlockAndReportFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
