/*
 * Stacks a SwipeRefreshLayout holding a vertical RecyclerView beneath a centered TextView that
 * fills the same frame, so the text covers the list while visible. Paging is driven by three
 * flags: loadMoreEnabled, noMore and loadingMore. Every scroll runs checkLoadMore, which calls
 * onLoadMore once and then waits until complete, onNoMore, onLoadMoreComplete or onLoadFailed
 * clears loadingMore. A pull or setRefreshing(true) goes through startRefresh, which resets both
 * paging flags and the text before calling onRefresh. An observer on the adapter re-evaluates the
 * empty text after each change, and the text stays hidden while the spinner runs.
 */
package com.talviren.commonlib.weight.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and paging: reaching the last row asks the listener for the next
 * page until the caller says there is no more. The empty text shows while the list is empty.
 * Callers name the same few operations in several ways; each name hands on to one of them.
 */
public class CustomRefreshView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * onLoadFailed puts this text on the empty view; startRefresh puts emptyText back.
     */
    private static final String ERROR_TEXT = "加载失败，下拉刷新重试";

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private OnLoadListener listener;
    /**
     * Kept apart from the view's own text because onLoadFailed overwrites the view, and
     * startRefresh needs this value to restore it.
     */
    private String emptyText = "";
    private boolean loadMoreEnabled = true;
    /**
     * Set by onNoMore; cleared by startRefresh or onLoadMoreComplete, which lets paging resume.
     */
    private boolean noMore = false;
    /**
     * True from the moment onLoadMore is called until a completion, no-more or failure call, so
     * one reach of the end asks for one page.
     */
    private boolean loadingMore = false;

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list sits inside the swipe layout, so a pull at the top of the list starts a
        // refresh.
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);
        emptyView.setTextSize(14);
        // Starts hidden; only updateEmptyView shows it, and only when the adapter has no items and
        // no refresh is running.
        emptyView.setVisibility(GONE);
        // A tap on the empty or error text loads again.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner and runs startRefresh, which also hides this text again.
                setRefreshing(true);
            }
        });
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Runs on every scroll callback; the guards in checkLoadMore keep repeated calls
                // from asking twice.
                checkLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Only change, insert and remove events re-check the empty state; the observer is attached
        // before the adapter is set on the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyView(String text) {
        emptyText = text;
        emptyView.setText(text);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    /** true starts a refresh, which asks the listener for the first page. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The spinner is turned on first, so isRefreshing() is already true while the listener
            // runs: checkLoadMore is blocked and the empty text stays hidden.
            swipeLayout.setRefreshing(true);
            startRefresh();
        } else {
            complete();
        }
    }

    /** The request ended: the refresh stops and the empty text shows if nothing came. */
    public void complete() {
        // The spinner must be off before updateEmptyView, because that method keeps the text
        // hidden while isRefreshing() is true.
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        updateEmptyView();
    }

    public void refreshComplete() {
        complete();
    }

    public void finishRefreshing() {
        complete();
    }

    public void finishRefresh() {
        complete();
    }

    public void stopRefreshing() {
        complete();
    }

    public void onRequestFinished() {
        complete();
    }

    /** The last page is in: reaching the end asks for nothing more. */
    public void onNoMore() {
        // Stays set until startRefresh or onLoadMoreComplete, so later scrolls to the end ask for
        // nothing.
        noMore = true;
        loadingMore = false;
    }

    public void setNoMoreData() {
        onNoMore();
    }

    public void finishLoadMoreWithNoMoreData() {
        onNoMore();
    }

    public void noMoreData() {
        onNoMore();
    }

    /** A page came in and more may follow. */
    public void onLoadMoreComplete() {
        // Clearing noMore here is why enableLoadMore can also hand on to this method.
        noMore = false;
        loadingMore = false;
    }

    public void loadMoreComplete() {
        onLoadMoreComplete();
    }

    public void finishLoadMore() {
        onLoadMoreComplete();
    }

    public void enableLoadMore() {
        onLoadMoreComplete();
    }

    public void setLoadMoreEnable(boolean enable) {
        // Only gates checkLoadMore; it leaves noMore and loadingMore as they are.
        loadMoreEnabled = enable;
    }

    /** The request failed: the empty list shows the error text until the next page comes. */
    public void onLoadFailed() {
        loadingMore = false;
        // The error text shows only if the list is empty and no refresh is running.
        emptyView.setText(ERROR_TEXT);
        updateEmptyView();
    }

    public void onError() {
        onLoadFailed();
    }

    public void showError() {
        onLoadFailed();
    }

    private void startRefresh() {
        noMore = false;
        loadingMore = false;
        emptyView.setText(emptyText);
        emptyView.setVisibility(GONE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void checkLoadMore() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Any one of these stops paging: no listener or adapter, paging off, last page reached, a
        // page pending, or a refresh running.
        if (listener == null || adapter == null || !loadMoreEnabled || noMore || loadingMore || isRefreshing()) {
            return;
        }
        int count = adapter.getItemCount();
        // Casts to LinearLayoutManager, which the constructor installs; another manager set
        // through getRecyclerView would make this cast throw.
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items, last index 19 gives 19 >= 19, so a page is requested. An empty list never
        // pages and relies on a refresh instead.
        if (count > 0 && last >= count - 1) {
            // The flag is set before the listener is called, so a scroll fired from inside
            // onLoadMore returns at the guard.
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    private void updateEmptyView() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // A missing adapter counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty && !isRefreshing() ? VISIBLE : GONE);
    }
}
