package com.chad.library.a.a;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.a.a.b.a_2;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Row holder that caches child view lookups by id. Its setters return this, so calls can be
 * chained.
 */
public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> b = new SparseArray<>();
    private final LinkedHashSet<Integer> d = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> e = new LinkedHashSet<>();
    private final HashSet<Integer> c = new HashSet<>();
    @Deprecated
    public View a;
    private a_2 f;

    public b_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }

    public b_2 a(@IdRes int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Hidden views are set to INVISIBLE, not GONE, so they keep their layout space.
     */
    public b_2 a(@IdRes int viewId, boolean visible) {
        View view = a(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    protected b_2 a(a_2 helper) {
        this.f = helper;

        return this;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is assigned. A null
     * lookup is stored too, but it is looked up again on the next call.
     */
    public <T extends View> T a(@IdRes int viewId) {
        View view = b.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            b.put(viewId, view);
        }
        return (T) view;
    }
}
