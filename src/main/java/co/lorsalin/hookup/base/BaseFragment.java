/*
 * Base of the app's lazy fragments. onCreateView inflates getLayoutId() into rootView once and
 * runs parseArguments, initView, initData and setListeners in that order. Each time the fragment
 * comes into view (resumed, visible hint set and not hidden) lazyLoad and then onVisible run;
 * when it leaves view onInvisible runs, preceded by onFirstHidden the first time.
 * releaseResources runs in onDestroy.
 */
package co.lorsalin.hookup.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseView {
    protected View rootView;
    private boolean shown;
    private boolean firstHidden = true;

    public abstract int getLayoutId();

    protected abstract void parseArguments();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListeners();

    public abstract void lazyLoad();

    public abstract void onVisible();

    public abstract void onInvisible();

    public void onFirstHidden() {
    }

    public abstract void releaseResources();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            parseArguments();
            initView();
            initData();
            setListeners();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean visible = rootView != null && isResumed() && getUserVisibleHint() && !isHidden();
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            lazyLoad();
            onVisible();
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            }
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void openActivity(Class<?> cls) {
        getBaseActivity().openActivity(cls);
    }

    public void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        getBaseActivity().openActivityWithBundle(cls, bundle);
    }

    public void openWebPage(String url, String title) {
        getBaseActivity().openWebPage(url, title);
    }

    @Override
    public void showLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (getBaseActivity() != null) {
            getBaseActivity().onRequestFailed(code, msg);
        }
    }
}
