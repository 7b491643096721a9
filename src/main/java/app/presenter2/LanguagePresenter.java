/*
 * Sends the user's app language through LanguageUpdateApiImpl.
 */
package app.presenter2;

import action.OnCompleteAction;
import api.LanguageUpdateApi;
import api.LanguageUpdateApiImpl;
import app.presenter.callback.FinishCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import io.reactivex.disposables.Disposable;
import subscriber.ResponseSubscriber;

/**
 * Presenter that sends a language update after the token step and tells a FinishCallback whether
 * it worked.
 */
public class LanguagePresenter extends BasePresenter implements LanguageContract {
    private FinishCallback view;
    /**
     * A LanguageUpdateApiImpl created in the constructor.
     */
    private LanguageUpdateApi api;

    public LanguagePresenter(FinishCallback view) {
        this.view = view;
        api = new LanguageUpdateApiImpl();
    }

    @Override
    public void updateLanguage(final UpdateLanguageRequest request) {
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Sent only from onComplete, so the language update waits for fetchIdToken. The
                // returned subscriber is handed to addDisposable.
                addDisposable((Disposable) api.updateLanguage(request).subscribeWith(new ResponseSubscriber(view) {
                    @Override
                    public void onNext(Object value) {
                        // Parsed as Object.class: success needs no body, so the view is told only
                        // that the update went through.
                        new ResponseParser((String) value, Object.class, new ResponseParserCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                view.onLanguageUpdated();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Failure passes on the parser's code and message.
                                view.onLanguageUpdateFailed(code, msg);
                            }
                        }).parseV3(true);
                    }
                }));
            }
        });
    }
}
