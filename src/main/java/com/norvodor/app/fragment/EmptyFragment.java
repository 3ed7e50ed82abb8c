/*
 * Page with no content: its view is a bare View built from the inflater's context, so webView
 * stays null and onBackPress here always returns false.
 */
package com.norvodor.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The blank page 0 under the menu label.
 */
public class EmptyFragment extends BaseFragment {
    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Empty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
