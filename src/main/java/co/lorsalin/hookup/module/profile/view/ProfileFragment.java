/*
 * Shows a single text string passed in through the fragment arguments under "info". parseArguments
 * stores the string. initView creates the presenter bound to this fragment. initData finds the
 * text view. setListeners writes the text into it.
 */
package co.lorsalin.hookup.module.profile.view;

import android.os.BaseBundle;
import android.widget.TextView;

import co.lorsalin.hookup.base.BaseFragment;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import listener.ViewStateListener;

public class ProfileFragment extends BaseFragment implements ViewStateListener {
    public PresenterContract presenter;
    TextView infoView;
    private String info;

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    public void refreshInfo(){
    }

    @Override
    public void setListeners() {
        refreshInfo();
        // Needs infoView to have been found by initData already, or this throws. If no "info"
        // argument was given, info is null and the view shows empty text.
        infoView.setText(info);
    }

    @Override
    public void initView() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void initData() {
        infoView = rootView.findViewById(ResourceIds.tv_info);
    }

    @Override
    protected void parseArguments() {
        BaseBundle bundle = getArguments();
        if (bundle !=  null){
            // getString returns null when the key is absent.
            info = bundle.getString("info");
        }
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
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_base;
    }


    @Override
    public void releaseResources() {
        if (presenter != null){
            // Detaches this view from the presenter so later presenter callbacks no longer reach
            // the fragment.
            presenter.detachView();
        }
    }

}
