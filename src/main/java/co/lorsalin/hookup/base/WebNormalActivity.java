/*
 * Plain web page screen opened by BaseActivity.openWebPage: shows the "url" extra in a WebView
 * that fills the activity_webview root; the "title" extra becomes the window title.
 */
package co.lorsalin.hookup.base;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.res.LayoutRes;

public class WebNormalActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_webview;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        ViewGroup root = findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void init() {
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void applyThemeMode(int i) {
    }

    @Override
    public void releaseResources() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
