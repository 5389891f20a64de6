package com.telnono.quanmin.app.ui.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.telnono.quanmin.app.R;

/**
 * The list footer: "正在加载..." while the next page loads, "没有更多了" at the end.
 */
public class RecyLoadMore extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.recy_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
