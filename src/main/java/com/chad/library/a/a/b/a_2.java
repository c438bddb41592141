package com.chad.library.a.a.b;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.a.a.b_2;

/**
 * Sets the visibility of three child views of a holder from a mode value. Subclasses supply the
 * layout and the three view ids.
 */
public abstract class a_2 {
    /**
     * Mode starts at 1, so all views are hidden until a(int) sets another mode.
     */
    private int a = 1;
    private boolean b = false;

    public void a(int mode) {
        this.a = mode;
    }

    @LayoutRes
    public abstract int c();

    @IdRes
    protected abstract int d();

    @IdRes
    protected abstract int e();

    @IdRes
    protected abstract int f();

    public int a() {
        return this.a;
    }

    public void a(b_2 holder) {
        // Mode 1 hides all three views, modes 2 to 4 show exactly one of them
        switch (a) {
            case 1:
                a(holder, false);
                b(holder, false);
                c(holder, false);
                break;
            case 2:
                a(holder, true);
                b(holder, false);
                c(holder, false);
                break;
            case 3:
                a(holder, false);
                b(holder, true);
                c(holder, false);
                break;
            case 4:
                a(holder, false);
                b(holder, false);
                c(holder, true);
                break;
            // Any other mode leaves every view as it was.
            default:
                break;
        }
    }

    private void a(b_2 holder, boolean visible) {
        int viewId = d();
        holder.a(viewId, visible);
    }

    private void b(b_2 holder, boolean visible) {
        int viewId = e();
        holder.a(viewId, visible);
    }

    /**
     * An id of 0 means there is no third view, so nothing is touched.
     */
    private void c(b_2 holder, boolean visible) {
        int viewId = f();
        if (viewId != 0) {
            holder.a(viewId, visible);
        }
    }

    /**
     * Returns true whenever the third view id is 0.
     */
    public final boolean b() {
        int viewId = f();
        if (viewId == 0) {
            return true;
        }

        return b;
    }
}
