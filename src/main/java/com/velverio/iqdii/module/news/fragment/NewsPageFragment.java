/*
 * Fragment base whose subclasses must implement a page-selected callback.
 */
package com.velverio.iqdii.module.news.fragment;

import android.support.v4.app.Fragment;

public abstract class NewsPageFragment extends Fragment {
    public abstract void onPageSelected();
}
