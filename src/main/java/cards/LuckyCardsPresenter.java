/*
 * Loads lucky cards for a CardsView by chaining an ID-token fetch, a repository request and
 * response parsing. loadLuckyCards shows loading, then once fetchIdToken completes it subscribes
 * to the repository call and registers the subscription through addDisposable. The raw String
 * response goes to ResponseParser, whose callbacks report success or failure to the view. The
 * refresh flag is passed unchanged to every view callback, so the view can tell a refresh from a
 * first load.
 */
package cards;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.response.GetLuckyCardsResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import io.reactivex.disposables.Disposable;

import action.OnCompleteAction;

import repository.CardsRepository;
import repository.CardsRepositoryImpl;
import cardsview.CardsView;
import subscriber.ResponseSubscriber;

public class LuckyCardsPresenter extends BasePresenter implements LuckyCardsContract {

    private CardsRepository repository;

    private CardsView view;

    public LuckyCardsPresenter(CardsView cardsView) {
        view = cardsView;
        // Each presenter creates its own CardsRepositoryImpl; there is no way to inject a
        // different repository.
        repository = new CardsRepositoryImpl();
    }

    @Override
    public void loadLuckyCards(final GetLuckyCardsRequest getLuckyCardsRequest, final boolean refresh) {
        // hideLoading is called only from the subscriber's response and error paths below.
        view.showLoading();

        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // Subscribing happens inside onComplete, so the request is sent only after the
                // token fetch finishes; addDisposable registers the subscription with
                // BasePresenter.
                addDisposable((Disposable) repository.getLuckyCards(getLuckyCardsRequest).subscribeWith(new ResponseSubscriber(view) {
                    public void handleResponse(String str) {
                        view.hideLoading();

                        // parseV3(true) drives the callbacks below, which end in either
                        // onLuckyCardsLoaded or onLuckyCardsFailed.
                        new ResponseParser(str, GetLuckyCardsResponse.class, new ResponseParserCallBack() {
                            public void handleResponse(GetLuckyCardsResponse getLuckyCardsResponse) {
                                view.onLuckyCardsLoaded(getLuckyCardsResponse, refresh);
                            }

                            @Override
                            public void onFailure(int i, String str) {
                                view.onLuckyCardsFailed(i, str, refresh);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // This call resolves to the callback's own handleResponse taking
                                // GetLuckyCardsResponse, not the subscriber's String overload.
                                handleResponse((GetLuckyCardsResponse) o);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable th) {
                        view.hideLoading();
                        // Passes -1 as the code because a Throwable carries none; getMessage can
                        // be null.
                        view.onLuckyCardsFailed(-1, th.getMessage(), refresh);
                        super.onError(th);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The repository stream must emit Strings, because each item is cast
                        // before parsing.
                        handleResponse((String) o);
                    }
                }));
            }
        });
    }
}
