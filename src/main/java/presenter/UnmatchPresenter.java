/*
 * Ends the match with one user through UnmatchRepository and reports success, or the failure code
 * and message, to the UnmatchView.
 */
package presenter;

import action.OnCompleteAction;
import api.UnmatchRepository;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import contract.UnmatchView;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class UnmatchPresenter extends BasePresenter {
    private UnmatchView view;
    /**
     * Each presenter creates its own repository in the constructor.
     */
    private UnmatchRepository api;

    public UnmatchPresenter(UnmatchView view) {
        this.view = view;
        api = new UnmatchRepository();
    }

    public void unmatch(final CommonUIDRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The repository's Flowable is subscribed only after the token fetch completes,
                // and the subscriber is kept through addDisposable.
                addDisposable((Disposable) api.unmatch(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // The indicator goes down before parsing, so it is hidden on success and
                        // on a server-reported failure alike.
                        view.hideLoading();
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                view.onUnmatchSuccess();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // A reply that parses as a failure passes on the server's own code
                                // and message.
                                view.onUnmatchFailure(code, msg);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super logs the error and hides loading first. The view is then told with
                        // code -1 and the exception's message, which may be null.
                        super.onError(e);
                        view.onUnmatchFailure(-1, e.getMessage());
                    }
                }));
            }
        });
    }
}
