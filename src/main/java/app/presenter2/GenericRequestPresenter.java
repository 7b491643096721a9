/*
 * Submits a BaseRequest through BaseDataApi.submitBaseData and tells a TaskFinishCallback whether
 * the submission worked. fetchBaseInfo shows the loading indicator, waits for fetchIdToken to
 * complete, then subscribes and registers the subscription with addDisposable. The body is parsed
 * only as a plain Object, so only the outcome matters. Success calls onLoginTimeUpdated, and failure
 * passes the status code and status text to onLoginTimeUpdateFailed.
 */
package app.presenter2;

import api.BaseDataApi;
import api.BaseDataApiImpl;
import app.presenter.callback.TaskFinishCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import subscriber.ResponseSubscriber;
import action.OnCompleteAction;
import io.reactivex.disposables.Disposable;

public class GenericRequestPresenter extends BasePresenter implements BaseInfoContract {

    private TaskFinishCallback view;
    private BaseDataApi api;

    public GenericRequestPresenter(TaskFinishCallback view) {
        this.view = view;
        api = new BaseDataApiImpl();
    }

    @Override
    public void fetchBaseInfo(final BaseRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The call is created only after fetchIdToken completes; it sends the final
                // request that was captured from fetchBaseInfo.
                addDisposable((Disposable) api.loginAt(request)
                        .subscribeWith(new ResponseSubscriber<String>(view){
                            @Override
                            public void onNext(String json) {
                                // Hidden before parsing, so both outcomes leave the indicator
                                // cleared.
                                view.hideLoading();
                                // Parsing to Object.class means the bean is never read; onSuccess
                                // ignores it.
                                new ResponseParser(json, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        view.onLoginTimeUpdated();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String status) {
                                      view.onLoginTimeUpdateFailed(statusCode, status);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // On a stream error the indicator is cleared and handling is left
                                // to ResponseSubscriber; neither view callback is called.
                                view.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
