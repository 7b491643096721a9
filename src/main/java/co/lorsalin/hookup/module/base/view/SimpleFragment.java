/*
 * Minimal fragment that shows one string from its arguments in a TextView. parseArguments stores
 * the "info" argument, initData looks up the text view in rootView, and initView creates an
 * PresenterImpl bound to this view. setListeners then runs the prepareInfo hook before putting
 * info on screen; the visibility callbacks do nothing.
 */
package co.lorsalin.hookup.module.base.view;

import android.os.Bundle;
import android.widget.TextView;

import co.lorsalin.hookup.base.BaseView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.base.BaseFragment;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

public class SimpleFragment extends BaseFragment implements BaseView {

    TextView infoView;
    public PresenterContract presenter;
    /**
     * Null when there are no arguments or no "info" key, in which case setText shows empty text.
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
        // prepareInfo runs first so a subclass can change info before it is shown. infoView must
        // already be set by initData, or setText throws a NullPointerException.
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
