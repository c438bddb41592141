/*
 * Holds a RecyclerView row, finds child views by id once and caches them in a SparseArray, and
 * offers setters that return the holder so calls can be chained. It can also carry a LoadMoreView
 * and keeps id sets for child clicks, long clicks and nested views. The two LinkedHashSets keep
 * insertion order.
 */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> itemChildLongClickViewIds = new LinkedHashSet<>();
    private final HashSet<Integer> nestViews = new HashSet<>();
    @Deprecated
    public View convertView;
    private LoadMoreView loadMoreView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // convertView is the same object as itemView.
        this.convertView = itemView;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // Hiding uses INVISIBLE, so the view keeps its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    protected BaseViewHolder setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;

        return this;
    }

    /**
     * The return type is inferred from the caller, as in setText where the result is assigned to a
     * TextView. A wrong type fails with ClassCastException at that assignment.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
