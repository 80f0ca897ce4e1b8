/*
 * Swipe-to-refresh container that decides whether the pull gesture may start by checking a set of
 * registered child views. setSwipeableChildren resolves ids into views, and canChildScrollUp asks
 * canViewScrollUp about each visible one.
 */
package norvenor.free.live.wallpapers.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A list can scroll up when it is past its first item or its first row's top sits above the
     * top padding; an empty list cannot. Any other view relies on scrollY being positive.
     */
    private static boolean canViewScrollUp(View view) {
        final boolean canScrollUp;
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            canScrollUp = absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                    || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        } else {
            canScrollUp = view.getScrollY() > 0;
        }
        return canScrollUp;
    }

    @Override
    public boolean canChildScrollUp() {
        // Returning false as soon as one shown child is at its top lets the refresh start. Null or
        // hidden children are skipped, and with no registered children the result is true, which
        // keeps the refresh gesture from starting.
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View v : swipeableChildren) {
                if (v != null && v.isShown()) {
                    if (!canViewScrollUp(v)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Ids are looked up once, at call time, so the children must already be present. An id that is
     * not found gives a null entry, which canChildScrollUp skips.
     */
    public void setSwipeableChildren(final int... resIds) {
        swipeableChildren = new View[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            swipeableChildren[i] = findViewById(resIds[i]);
        }
    }
}
