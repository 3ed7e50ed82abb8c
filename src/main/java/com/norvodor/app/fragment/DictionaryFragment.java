/*
 * Dictionary page: a WebView that opens on the dictionary home URL and, on each refresh from the
 * host, loads whatever URL the Bundle carries.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvodor.app.R;

public class DictionaryFragment extends BaseFragment {
    /**
     * The key is the class name plus ".URL_KEY", which differs from BookListFragment's underscore
     * keys, so the two cannot clash in one Bundle.
     */
    public static final String URL_KEY = DictionaryFragment.class.getName() + ".URL_KEY";
    private static final String HOME_URL = "https://www.reader-service.example/iread/dictapp.aspx";

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Dictionary;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebPage(inflater, container, R.layout.fragment_dictionary, HOME_URL);
    }

    /**
     * Loads the URL under URL_KEY, or the home page when the bundle has none.
     */
    @Override
    public void refresh(Bundle data) {
        webView.loadUrl(data.getString(URL_KEY, HOME_URL));
    }
}
