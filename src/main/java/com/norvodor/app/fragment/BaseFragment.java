/*
 * Base for the app's pages: each subclass names its PageFragmentType, and the WebView pages build
 * their view through createWebPage, which wires the shared link client and a progress-bar chrome
 * client. A tapped link goes through mWebViewClient, which loads it in place and then calls the
 * overridable shouldOverrideUrlLoading hook. A page reports to its host through callback, which
 * tags the data with getType and hands it to the listener set by setOnCallbackListener. The host
 * pushes instructions into a page through refresh. webView and progressBar are set only once
 * createWebPage runs, so refresh and the hooks depend on the view existing.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvodor.app.R;

public abstract class BaseFragment extends Fragment {
    public interface OnCallbackListener {
        void onCallback(PageFragmentType type, CallbackData cbData);
    }

    public static class CallbackData {
    }

    protected WebView webView;
    protected ProgressBar progressBar;
    /**
     * Only one listener is held; a later setOnCallbackListener replaces it, and while it is null
     * callback drops the data.
     */
    private OnCallbackListener onCallbackListener;

    /**
     * Links open in the page's own WebView; the fragment then sees the new URL.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // The hook runs after loadUrl has been called, which is what lets BookListFragment's
            // checkLogin test the page's URL for a login page.
            BaseFragment.this.shouldOverrideUrlLoading(url);
            // Returning true tells the WebView the app handled the link itself; the loadUrl above
            // does the navigation.
            return true;
        }
    };

    protected class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // progressBar is always set here, because this client is attached only in
            // createWebPage, after progressBar is found.
            progressBar.setProgress(newProgress);
            // The bar hides only at exactly 100; any lower value, such as 10 at the start of the
            // next load, shows it again.
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }

    public abstract PageFragmentType getType();

    public void setOnCallbackListener(OnCallbackListener listener) {
        onCallbackListener = listener;
    }

    protected void callback(CallbackData cbData) {
        if (onCallbackListener != null) {
            // getType tags the data, so a single listener can tell which page called, e.g.
            // BookList for a login request.
            onCallbackListener.onCallback(getType(), cbData);
        }
    }

    /**
     * Makes the page's WebView the way ReaderFragment and ReviewFragment do, and loads homeUrl.
     */
    protected View createWebPage(LayoutInflater inflater, ViewGroup container, int layoutId, String homeUrl) {
        View page = inflater.inflate(layoutId, container, false);
        progressBar = page.findViewById(R.id.progressBar);
        webView = page.findViewById(R.id.webView);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        // JavaScript is turned on before the first load on the next line, so the home page already
        // runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(homeUrl);
        return page;
    }

    /**
     * Does nothing by default; only pages that take instructions from the host override it.
     */
    public void refresh(Bundle data) {
    }

    /**
     * Empty by default; pages override it to react after a link has started loading.
     */
    public void shouldOverrideUrlLoading(String url) {
    }

    /**
     * Goes back in the page's own history; false when there is none, so the activity handles the key.
     */
    public boolean onBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    protected void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
