/*
 * Base fragment that inflates a layout holding a ScrollListView and a blank text, binds both, and
 * then calls intData so a subclass can fill them each time its view is created. showBlankTv swaps
 * the list for a message.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.view.ScrollListView;

/**
 * fragment基类，
 */
public abstract class BaseScrollListFragment extends BaseFragment {
    protected ScrollListView scrollListview;
    protected TextView blank_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_scrolllistview_layout, null);
        setView(view);
        intData();
        return view;
    }

    private void setView(View view) {
        scrollListview = (ScrollListView) view.findViewById(R.id.scrollListview);
        blank_tv = (TextView) view.findViewById(R.id.blank_tv);
    }

    /**
     * Hides the list and shows the message; it does nothing until setView has bound both views.
     */
    public void showBlankTv(String content){
        if (scrollListview!=null&&blank_tv!=null){
            scrollListview.setVisibility(View.GONE);
            blank_tv.setVisibility(View.VISIBLE);
            blank_tv.setText(content);

        }
    }

    /**
     * Called from onCreateView after the views are bound, so subclasses can use scrollListview and
     * blank_tv here.
     */
    protected abstract void intData();
}
