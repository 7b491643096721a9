/*
 * Fragment showing a single "info" argument string in a TextView, with a PresenterImpl bound to it.
 * parseArguments stores the string, initData finds the text view in rootView, and initView creates
 * the presenter. setListeners calls the prepareInfo hook and then shows the text; the visibility
 * callbacks are empty.
 */
package co.lorsalin.hookup.module.base_map.view;

import android.os.Bundle;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.base.BaseFragment;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import co.lorsalin.hookup.base.BaseView;

public class SimpleMapFragment extends BaseFragment implements BaseView {

    TextView infoView;
    public PresenterContract presenter;
    /**
     * Stays null without arguments or an "info" key, and setText then shows empty text.
     */
    private String info;

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_base;
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRequestFailed(int action, String reason) {
        super.onRequestFailed(action, reason);
    }

    @Override
    public void setListeners() {
        // The hook runs before display so a subclass can adjust info. infoView must be looked up
        // by initData beforehand, or setText throws a NullPointerException.
        prepareInfo();
        infoView.setText(info);
    }

    public void prepareInfo(){

    }

    @Override
    public void initData() {
        infoView = (TextView) rootView.findViewById(ResourceIds.tv_info);
    }

    @Override
    public void initView() {
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getString("info");
        }
    }
}
