/*
 * Grammar page: a WebView opened on the grammar home URL through createWebPage. It keeps the base
 * class's empty refresh and link hook, so the host's refresh leaves it as it is.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvodor.app.R;

public class GrammarFragment extends BaseFragment {
    private static final String HOME_URL = "https://www.reader-service.example/iread/grammarapp.aspx";

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Grammar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createWebPage(inflater, container, R.layout.fragment_grammar, HOME_URL);
    }
}
