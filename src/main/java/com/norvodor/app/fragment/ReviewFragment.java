/*
 * Shows a fixed review page in a WebView and tells the host, by passing a ReviewCbData to
 * callback, whenever the current page is one of the two login pages. The host drives it through
 * refresh with an action code stored under ACTION_KEY, and every URL-loading notification runs the
 * same login check.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvodor.app.R;

public class ReviewFragment extends BaseFragment {
    /**
     * Loaded on creation, by ACTION_START, and by ACTION_REFRESH when the current page is not a
     * login page.
     */
    private String HOME_URL="https://www.reader-service.example/iread/bdc/defaultapp.aspx";
    public static final int ACTION_CHECKLOGIN=1;
    public static final int ACTION_REFRESH=2;
    public static final int ACTION_START=3;
    public static final String ACTION_KEY=ReviewFragment.class.getName()+"_ACTION_KEY";
    /**
     * Only the default Action, ACTION_CHECKLOGIN, is ever sent, since checkLogin creates this
     * object without changing the field.
     */
    public class ReviewCbData extends CallbackData{
        public int Action=ACTION_CHECKLOGIN;
    }

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Review;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentLayout=inflater.inflate(R.layout.fragment_review,container,false);
        progressBar=fragmentLayout.findViewById(R.id.progressBar);
        webView=fragmentLayout.findViewById(R.id.webView);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(HOME_URL);

        return webView;


    }

    @Override
    public void refresh(Bundle data) {
        if (data!=null){
            // A missing key gives -1, which matches no case, so nothing happens; a null bundle is
            // ignored as well.
            this.processAction(data.getInt(ACTION_KEY,-1));
        }
    }

    private void processAction(int action){
        switch (action){
            case ACTION_CHECKLOGIN:{
                this.checkLogin();
                break;
            }
            case ACTION_REFRESH:{
                // On a login page, refresh sends the login report again instead of reloading; any
                // other page is reloaded from HOME_URL.
                if (webView.getUrl().startsWith("https://www.reader-service.example/AppUsersIread/LoginSSL.aspx")
                        ||webView.getUrl().startsWith("https://www.reader-service.example/AppUsersIread/Login.aspx")) {
                    checkLogin();
                }
                else {
                    webView.loadUrl(HOME_URL);
                }
                break;
            }
            case ACTION_START:{
                webView.loadUrl(HOME_URL);
                break;
            }
        }
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        // Tests the WebView's current URL, not the url argument, so the check sees whatever page
        // getUrl reports at this moment.
        this.checkLogin();
    }

    // Notifies the host when the page has landed on a login page
    private void checkLogin(){
        // Two prefixes are needed because the Login.aspx prefix does not match LoginSSL.aspx; both
        // tests are case-sensitive, so for example a lower-case loginssl.aspx matches neither.
        if (webView.getUrl().startsWith("https://www.reader-service.example/AppUsersIread/LoginSSL.aspx")
                ||webView.getUrl().startsWith("https://www.reader-service.example/AppUsersIread/Login.aspx")){


            ReviewCbData rcd=new ReviewCbData();
            this.callback(rcd);
        }
    }

}
