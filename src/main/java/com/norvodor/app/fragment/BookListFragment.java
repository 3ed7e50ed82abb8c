/*
 * Book-list page: a WebView on the book-list home URL that the host steers through refresh, with a
 * Bundle holding an ACTION_KEY code and, for some codes, a URL or a force flag. After every
 * followed link and on the check actions, checkLogin reads the current URL. When that URL is one
 * of two login pages, checkLogin sends a BookListCbData through callback so the host can react.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvodor.app.R;

public class BookListFragment extends BaseFragment {
    private static final String HOME_URL = "https://www.reader-service.example/iread/booklistapp.aspx";
    public static final int ACTION_CHECKLOGIN = 1;
    public static final int ACTION_LOADURL = 2;
    public static final int ACTION_REFRESH = 3;
    public static final int ACTION_START = 4;
    public static final String ACTION_KEY = BookListFragment.class.getName() + "_ACTION_KEY";
    public static final String URL_KEY = BookListFragment.class.getName() + "_URL_KEY";
    public static final String IS_FORCE_REFRESH = BookListFragment.class.getName() + "_IS_FORCE_REFRESH";

    public class BookListCbData extends CallbackData {
        /**
         * Action starts as ACTION_CHECKLOGIN and checkLogin sends it unchanged.
         */
        public int Action = ACTION_CHECKLOGIN;
    }

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.BookList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebPage(inflater, container, R.layout.fragment_booklist, HOME_URL);
    }

    @Override
    public void refresh(Bundle data) {
        // A Bundle without ACTION_KEY gives -1, which matches no case, so the call does nothing.
        switch (data.getInt(ACTION_KEY, -1)) {
            case ACTION_CHECKLOGIN: {
                checkLogin();
                break;
            }
            case ACTION_LOADURL: {
                webView.loadUrl(data.getString(URL_KEY));
                break;
            }
            case ACTION_REFRESH: {
                // On a login page, a refresh does not reload the page; it repeats the login
                // request instead.
                if (isLoginPage()) {
                    checkLogin();
                } else if (data.getBoolean(IS_FORCE_REFRESH, true) || !webView.getUrl().startsWith(HOME_URL)) {
                    webView.loadUrl(HOME_URL);
                }
                break;
            }
            case ACTION_START: {
                webView.loadUrl(HOME_URL);
                break;
            }
        }
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        checkLogin();
    }

    /**
     * Matching is by prefix and case-sensitive, so .../Login.aspx?from=review counts as a login
     * page but a lower-case path would not.
     */
    private boolean isLoginPage() {
        return webView.getUrl().startsWith("https://www.reader-service.example/AppUsersIread/LoginSSL.aspx")
                || webView.getUrl().startsWith("https://www.reader-service.example/AppUsersIread/Login.aspx");
    }

    // Asks the app to open Reader's login when the page has landed on a login page
    private void checkLogin() {
        if (isLoginPage()) {
            callback(new BookListCbData());
        }
    }
}
