package com.mivorio.dev337735.app672632;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * When ScreenUtils allows it, picks the column count whose column width comes closest to the
 * reference width split into the requested count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * A weak reference, so a detached RecyclerView is not kept alive. It stays empty until
     * attachment.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int lastSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null) { // recyclerView is not available yet
            return spanCount;
        }

        // A width of 0 means no layout yet. A listener recomputes after layout and removes itself.
        if (recyclerView.getWidth() == 0) { // not laid out yet, recompute after layout
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.shouldAdjustColumns(context)) {
            int width = recyclerView.getWidth();
            int viewWidth = ScreenUtils.getReferenceWidth(context);
            int cWidth = viewWidth / spanCount; // desired column width
            int cMargin = 0;
            int diff = Integer.MAX_VALUE;
            int count = spanCount;
            int prev = Integer.MAX_VALUE;
            // Tries spanCount through spanCount+8, so the result is never below spanCount.
            // Example: reference 360 and spanCount 2 target 180. Width 1080 picks 6 (180 exactly)
            // and stops at 7, where 154 is worse.
            for (int i = 0; i < 9; i++) { // for various column counts calculate match with desired column width
                int n = spanCount + i;
                int c = width / n - cMargin; // column width should horizontally fit in
                int d = Math.abs(c - cWidth); // c must be as close to cWidth as possible
                if (d < diff) { // better match than any column count so far
                    diff = d;
                    count = n;
                    // the match is getting worse, so stop searching
                } else if (d > prev) {
                    break;
                }
                prev = d;
            }
            return count;
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // Computed counts bypass setSpanCount, so recomputation starts from the requested count.
        super.setSpanCount(computeSpanCount(lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        lastSpanCount = spanCount;
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The removal method was renamed in API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(lastSpanCount));
        }
    }
}
