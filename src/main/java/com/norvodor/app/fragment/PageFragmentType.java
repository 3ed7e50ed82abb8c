package com.norvodor.app.fragment;

/**
 * The page types. MainActivity makes each page as "<name>Fragment" in this package.
 */
public enum PageFragmentType {
    Empty, Reader, Review, BookList, Grammar, Dictionary
}
