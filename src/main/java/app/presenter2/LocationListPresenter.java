/*
 * Loads one page of locations. After fetchIdToken calls back, it sends the PageRequest through a
 * PageRepository and parses the string reply as a list of LocationChooseBean plus a PageBean
 * describing the page. The view receives the list and the page info together, or a code and
 * message, and loading is hidden before either is delivered.
 */
package app.presenter2;

import api.PageApi;
import api.PageRepository;
import subscriber.ResponseSubscriber;
import app.presenter.callback.PagedBatchCallback;
import action.OnCompleteAction;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.PageRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class LocationListPresenter extends BasePresenter implements LocationListContract {

    private PagedBatchCallback view;
    private PageApi service;

    public LocationListPresenter(PagedBatchCallback view) {
        this.view = view;
        service = new PageRepository();
    }

    @Override
    public void loadLocationList(final PageRequest request) {
        view.showLoading();
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The request is only sent from inside this callback, and the subscription is
                // registered with addDisposable.
                addDisposable((Disposable) service.fetchPage(request).subscribeWith(new ResponseSubscriber(view) {
                    public void parseResponse(String response) {
                        view.hideLoading();
                        // LocationChooseBean.class names the element type, and
                        // ResponseParserCallBackForList delivers an ArrayList of it alongside the
                        // PageBean, so one success call carries both the items and the paging
                        // data.
                        new ResponseParser(response, LocationChooseBean.class, new ResponseParserCallBackForList<ArrayList<LocationChooseBean>>() {

                            @Override
                            public void onSuccess(ArrayList<LocationChooseBean> responseData, PageBean pageInfoBean) {
                                view.onPageLoaded(responseData, pageInfoBean);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                view.onLocationListFailed(code, message);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors do not call onLocationListFailed, so a paging view waiting
                        // on that callback only gets hideLoading and the base subscriber's
                        // handling.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The service stream must emit Strings, or this cast throws.
                        parseResponse((String) value);
                    }
                }));
            }
        });
    }
}
