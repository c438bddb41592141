/*
 * Stand-in of BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the library is not served here):
 * only the members that ssczlib's adapters call. A RecyclerView.Adapter with one row layout, header
 * and footer views before and after the data rows, and a click listener that gets the data position.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_TYPE = -1000;
    private static final int FOOTER_TYPE = -2000;

    private final int layoutResId;
    private final List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    protected Context mContext;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Each header becomes its own adapter row here, counted one by one in getItemCount; the
     * library instead puts all headers into one LinearLayout that takes a single row.
     */
    public int addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
        return headers.size() - 1;
    }

    public int addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
        return footers.size() - 1;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return HEADER_TYPE - position;
        int footer = position - headers.size() - data.size();
        return footer >= 0 ? FOOTER_TYPE - footer : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType <= FOOTER_TYPE) {
            view = footers.get(FOOTER_TYPE - viewType);
        } else if (viewType <= HEADER_TYPE) {
            view = headers.get(HEADER_TYPE - viewType);
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final K holder = (K) new BaseViewHolder(view);
        if (viewType == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is reduced by the number of header views; the library subtracts
                    // one for its header layout when it has headers.
                    int position = holder.getLayoutPosition() - headers.size();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == 0) {
            convert(holder, data.get(position - headers.size()));
        }
    }
}
