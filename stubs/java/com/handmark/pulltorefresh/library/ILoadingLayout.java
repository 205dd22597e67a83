// Stands in for PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout: the labels of the pull header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
