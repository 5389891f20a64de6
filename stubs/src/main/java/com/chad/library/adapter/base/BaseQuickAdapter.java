/**
 * Stand-in for BaseRecyclerViewAdapterHelper (not served): a RecyclerView adapter over the list
 * it is given (kept, not copied). Each row inflates the layout id and is bound by convert(); header
 * views sit in one block above the rows; a tap on a row calls the item click listener with the
 * row's index in the list. With a load-more listener, a footer follows the rows: when it comes into
 * view it asks for more once, until loadMoreComplete() (may ask again) or loadMoreEnd() (shows the
 * end view); after loadMoreFail() it asks again when tapped. The footer is the LoadMoreView's
 * layout, or a plain text line.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int ROW = 0, HEADER = 1, FOOTER = 2;
    private static final int IDLE = 0, LOADING = 1, END = 2, FAIL = 3;

    private final int layoutResId;
    protected List<T> mData;
    private LinearLayout header;
    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private int loadState = IDLE;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    private boolean hasFooter() {
        return loadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER;
        return position - headerCount() < mData.size() ? ROW : FOOTER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            if (header.getParent() != null) ((ViewGroup) header.getParent()).removeView(header);
            view = header;
        } else if (viewType == FOOTER) {
            if (loadMoreView != null) {
                view = LayoutInflater.from(parent.getContext()).inflate(loadMoreView.getLayoutId(), parent, false);
            } else {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, 30, 0, 30);
                view = text;
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        // The holder is always a plain BaseViewHolder cast to K, while the library instantiates
        // the adapter's own holder subclass by reflection, so a subclass type for K fails here.
        final K holder = (K) new BaseViewHolder(view);
        if (viewType == ROW) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - headerCount();
                if (itemClickListener != null && position >= 0) {
                    itemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type == ROW) {
            convert(holder, mData.get(position - headerCount()));
        } else if (type == FOOTER) {
            if (loadMoreView != null) {
                // Only a loading view and an end view are toggled, so in the FAIL state a custom
                // layout keeps showing its loading view; the library also switches to a separate
                // fail view.
                holder.getView(loadMoreView.getLoadingViewId()).setVisibility(loadState == END ? View.GONE : View.VISIBLE);
                holder.getView(loadMoreView.getLoadEndViewId()).setVisibility(loadState == END ? View.VISIBLE : View.GONE);
            } else {
                ((TextView) holder.itemView).setText(loadState == END ? "没有更多了" : loadState == FAIL ? "加载失败，点击重试" : "正在加载...");
            }
            holder.itemView.setOnClickListener(loadState != FAIL ? null : v -> {
                loadState = LOADING;
                notifyDataSetChanged();
                loadMoreListener.onLoadMoreRequested();
            });
            if (loadState == IDLE) {
                loadState = LOADING;
                final RequestLoadMoreListener listener = loadMoreListener;
                holder.itemView.post(listener::onLoadMoreRequested);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ROW ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void addHeaderView(View view) {
        if (header == null) {
            header = new LinearLayout(view.getContext());
            header.setOrientation(LinearLayout.VERTICAL);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.addView(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    public void loadMoreComplete() {
        loadState = IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadState = FAIL;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadState = END;
        notifyDataSetChanged();
    }
}
