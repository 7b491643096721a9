/*
 * Loads one page of passed matches and hands the list and its paging data to a PagedListCallback
 * view. getPassedMatches subscribes to the API at once, with no fetchIdToken step, and keeps the
 * subscription through addDisposable. The parser is given UserInfoV3Response as the element type
 * and returns an ArrayList of them together with a PageBean. Failures pass a status code and
 * status text.
 */
package app.presenter2;

import api.PassedMatchesApiImpl;
import app.presenter.callback.PagedListCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import subscriber.ResponseSubscriber;

import java.util.ArrayList;
import io.reactivex.disposables.Disposable;

public class PassedMatchesPresenter extends BasePresenter implements PassedMatchesApi {

    private PagedListCallback view;
    /**
     * Written with its full package because the simple name PassedMatchesApi in this package means
     * the presenter interface that this class implements.
     */
    private api.PassedMatchesApi api;

    public PassedMatchesPresenter(PagedListCallback view) {
        this.view = view;
        api = new PassedMatchesApiImpl();
    }

    @Override
    public void getPassedMatches(GetPassedMatchesListRequest request) {
        view.showLoading();
        // Subscribes right away; the request is not wrapped in fetchIdToken as it is in the other
        // presenters.
        addDisposable((Disposable) api.searchPassedMatches(request)
                .subscribeWith(new ResponseSubscriber<String>(view){
                    @Override
                    public void onNext(String json) {
                        // Cleared before parsing, so the indicator hides whether a page or an
                        // error comes back.
                        view.hideLoading();
                        new ResponseParser(json, UserInfoV3Response.class,
                                new ResponseParserCallBackForList<ArrayList<UserInfoV3Response>>() {
                                    @Override
                                    public void onSuccess(ArrayList<UserInfoV3Response> list, PageBean pageBean) {
                                        // The list and page data are passed through together, so
                                        // the view can tell which page it received.
                                        view.onPageLoaded(list, pageBean);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String status) {
                                        view.onPassedMatchesListFailure(statusCode, status);
                                    }
                                }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A stream error only clears the indicator and defers to
                        // ResponseSubscriber; onPassedMatchesListFailure is not called.
                        view.hideLoading();
                        super.onError(t);
                    }
                }));
    }
}
