/*
 * Describes the footer that shows load-more progress. Subclasses give the layout and the ids of
 * its loading, failed and end views, and convert sets their visibility from the stored status on
 * the given holder. The status is set from outside with setLoadMoreStatus and read back with
 * getLoadMoreStatus. convert must run again after a change for the footer to show it.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    /**
     * Mode starts at 1, so all views are hidden until setLoadMoreStatus(int) sets another mode.
     */
    private int loadMoreStatus = 1;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int mode) {
        this.loadMoreStatus = mode;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    public int getLoadMoreStatus() {
        return this.loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // Mode 1 hides all three views, modes 2 to 4 show exactly one of them
        switch (loadMoreStatus) {
            case 1:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 2:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 3:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case 4:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            // Any other status leaves the views as they were last set.
            default:
                break;
        }
    }

    private void visibleLoading(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    private void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        int viewId = getLoadEndViewId();
        // Id 0 means the subclass has no end view, so no lookup is made for it.
        if (viewId != 0) {
            holder.setVisible(viewId, visible);
        }
    }

    /**
     * A subclass without an end view (id 0) always reports the end view as gone; otherwise the
     * flag, false by default, decides.
     */
    public final boolean isLoadEndGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }

        return loadMoreEndGone;
    }
}
