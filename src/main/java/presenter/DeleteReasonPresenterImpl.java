/*
 * Deletes the account: posts the reason and comment to USER_DELETE_URL and tells the view when
 * the server accepts it; a failure goes to the view's onRequestError.
 */
package presenter;

import action.OnCompleteAction;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.DeleteReasonRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import contract.AccountDeleteContract;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

public class DeleteReasonPresenterImpl extends BasePresenter implements DeleteReasonPresenter {
    private AccountDeleteContract view;

    public DeleteReasonPresenterImpl(AccountDeleteContract view) {
        this.view = view;
    }

    @Override
    public void submitReason(final DeleteReasonRequest request) {
        // The loading indicator goes up before the token fetch, and both reply paths below take it
        // down again.
        view.showLoading();
        // The request is built and posted only inside onComplete, so nothing goes out until the
        // token fetch reports it is done.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                String url = ApiUrls.USER_DELETE_URL;
                // subscribeWith returns the ResponseSubscriber, which is a DisposableSubscriber;
                // the cast lets addDisposable track the call. handleResult is applied before the
                // scheduling step.
                addDisposable((Disposable) ApiClientHolder.getInstance().getApiService()
                        .postAction(url, AppHelper.toRequestBody(request), AppHelper.buildCommonHeaders(request, url))
                        .compose(RxSchedulers.handleResult())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new ResponseSubscriber(view) {
                            @Override
                            public void onNext(Object value) {
                                // Hiding before the reply is parsed leaves the indicator down
                                // whether parsing ends in onSuccess or in onFailure.
                                view.hideLoading();
                                // The raw reply arrives as a String. The parsed result is never
                                // used, so Object.class is enough to tell success from failure.
                                new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        view.onAccountDeleted();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        // An error code from the server lands here, not in
                                        // onAccountDeleted, so the view can keep the account
                                        // screen open.
                                        view.onRequestError(code, msg);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // The base class logs the error and hides the loading indicator a
                                // second time, through the view passed to its constructor.
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
