/**
 * Stand-in for BaseRecyclerViewAdapterHelper (not served): the footer shown while more rows load:
 * its layout, the view shown while loading and the view shown when there is no more.
 */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadEndViewId();
}
