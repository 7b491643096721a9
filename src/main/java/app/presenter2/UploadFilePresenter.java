/*
 * Uploads a file for an UploadFileCallback view. uploadFile shows loading and waits for
 * fetchIdToken, and only then calls uploadFile on an UploadFileRepository. A response string is
 * parsed into an UploadFileResponse. Success reports the request's path, type, pos and length.
 * Failure, whether from parsing or transport, reports a code, a message, type, pos and length.
 * Loading is hidden on every path.
 */
package app.presenter2;

import api.UploadFileApi;
import api.UploadFileRepository;
import action.OnCompleteAction;
import app.presenter.callback.UploadFileCallback;
import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UploadFileRequest;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for File Upload operations
 */
public class UploadFilePresenter extends BasePresenter implements UploadFileContract {
    private UploadFileCallback view;
    private UploadFileApi api;

    public UploadFilePresenter(UploadFileCallback view) {
        this.view = view;
        this.api = new UploadFileRepository();
    }

    @Override
    public void uploadFile(UploadFileRequest request) {
        // This is shown before the token step, so it stays visible while both the token fetch and
        // the upload are in progress.
        view.showLoading();
        // The upload is built inside this action, so it is never sent before fetchIdToken
        // completes.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The anonymous subscriber captures the request, which lets every callback echo
                // its fields back to the view.
                addDisposable((Disposable) api.uploadFile(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                view.hideLoading();
                                // This response is parsed with parse(false), while the other
                                // presenters here use parseV3(true).
                                new ResponseParser(response, UploadFileResponse.class, new ResponseParserCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        UploadFileResponse uploadResponse = (UploadFileResponse) result;
                                        // The view gets back the request's path, type, pos and
                                        // length alongside the parsed response.
                                        view.onUploadFileSucceeded(uploadResponse, request.getPath(), request.getType(), request.getPos(), request.getLength());
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        // Unlike the success call, the failure report carries no
                                        // path.
                                        view.onUploadFileFailed(code, msg, request.getType(), request.getPos(), request.getLength());
                                    }
                                }).parse(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Code -1 marks a transport error. e.getMessage() can be null for
                                // exceptions created without a message.
                                view.onUploadFileFailed(-1, e.getMessage(), request.getType(), request.getPos(), request.getLength());
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object value) {
                                // The emission is cast to String, so any other type throws before
                                // parsing.
                                handleResponse((String) value);
                            }
                        }));
            }
        });
    }
}
