/*
 * Fetches message info about a user for a CommonUIDRequest through UserPostService. It passes the
 * parsed OtherUserMessageInfoResponse, or the failing HttpResponse, to an
 * OtherUserMessageInfoCallback. It shows loading and waits for fetchIdToken to complete. It then
 * subscribes, registers the subscription with addDisposable and parses each emitted string with
 * parseV3.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.UserPostService;
import api.UserPostServiceImpl;
import app.presenter.callback.OtherUserMessageInfoCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.OtherUserMessageInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class UserMessagePresenter extends BasePresenter implements UserMessageView {
    private OtherUserMessageInfoCallback view;
    private UserPostService api;

    /**
     * Creates its own UserPostServiceImpl; the callback passed here receives every outcome.
     */
    public UserMessagePresenter(OtherUserMessageInfoCallback view) {
        this.view = view;
        api = new UserPostServiceImpl();
    }

    @Override
    public void fetchUserMessages(CommonUIDRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only after fetchIdToken completes; the cast works because subscribeWith
                // returns the ResponseSubscriber it was given.
                addDisposable((Disposable) api.postUserInfo(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String rawResponse) {
                                // Hidden before parsing, so loading clears on success and failure
                                // alike.
                                view.hideLoading();
                                new ResponseParser(rawResponse, OtherUserMessageInfoResponse.class, new ResponseParserCallBackCommon() {
                                    public void handleSuccess(OtherUserMessageInfoResponse messageInfoResponse) {
                                        view.onOtherUserMessageInfoLoaded(messageInfoResponse);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse httpResponse) {
                                        // The failing HttpResponse is forwarded as a whole, not
                                        // split into a code and message.
                                        view.onOtherUserMessageInfoFailed(httpResponse);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches OtherUserMessageInfoResponse, the class
                                        // given to the parser.
                                        handleSuccess((OtherUserMessageInfoResponse) o);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error bypasses handleResponse, so loading is cleared here
                                // before the base subscriber handles the throwable.
                                view.hideLoading();
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object o) {
                                handleResponse((String) o);
                            }
                        }));
            }
        });
    }
}
