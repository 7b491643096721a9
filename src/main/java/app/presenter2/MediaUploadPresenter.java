/*
 * Uploads media described by an AddMediaWithPathRequest through AddMediaService and reports the
 * result to an AddMediaCallback. Every outcome hands back the original request, so the view can
 * match it to the item it sent. Loading is shown and the upload waits on fetchIdToken. The
 * subscription is tracked with addDisposable, and the response is parsed with parse rather than
 * parseV3.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.AddMediaService;
import api.AddMediaServiceImpl;
import app.presenter.callback.AddMediaCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;
import co.lorsalin.hookup.entity.response.AddMediaResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class MediaUploadPresenter extends BasePresenter implements MediaUploadView {
    private AddMediaCallback view;
    private AddMediaService api;

    public MediaUploadPresenter(AddMediaCallback view) {
        this.view = view;
        api = new AddMediaServiceImpl();
    }

    @Override
    public void uploadMedia(AddMediaWithPathRequest mediaWithPathRequest) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Runs only after fetchIdToken completes; the Disposable cast works because
                // subscribeWith returns the ResponseSubscriber passed in.
                addDisposable((Disposable) api.addMedia(mediaWithPathRequest)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                view.hideLoading();
                                new ResponseParser(response, AddMediaResponse.class, new ResponseParserCallBack() {
                                    public void handleSuccess(AddMediaResponse addMediaResponse) {
                                        // Passes both the parsed AddMediaResponse and the request
                                        // it answers.
                                        view.onAddMediaSucceeded(addMediaResponse, mediaWithPathRequest);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        view.onAddMediaFailed(code, message, mediaWithPathRequest);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        // The cast matches AddMediaResponse, the class given to
                                        // the parser.
                                        handleSuccess((AddMediaResponse) o);
                                    }
                                }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // A transport error goes through the same failure callback as a
                                // parser failure, with code -1 and an empty message, once loading
                                // is hidden.
                                view.onAddMediaFailed(-1, "", mediaWithPathRequest);
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object o) {
                                // Emissions must be the raw response string, or this cast throws.
                                handleResponse((String) o);
                            }
                        }));
            }
        });
    }
}
