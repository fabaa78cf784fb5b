/*
 * A RecyclerView that sets its adapter to null every time it leaves the window, after the
 * superclass has done its own detach work.
 */
package com.mivorio.dev337735.app672632;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// Drops its adapter when detached so the adapter's views can be released.
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views, so code that attaches this
        // view again must set a new adapter.
        swapAdapter(null, true);
    }
}
