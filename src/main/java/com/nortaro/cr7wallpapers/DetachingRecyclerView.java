/*
 * Wraps RecyclerView so that, once the view leaves its window, its adapter is swapped for null.
 * The three constructors only forward to RecyclerView, and the override on detach does the
 * releasing.
 */
package com.nortaro.cr7wallpapers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that releases its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach. A true second argument has RecyclerView remove and
        // recycle the views it holds, so neither the old adapter nor its bound thumbnails stay
        // referenced by this view.
        swapAdapter(null, true);
    }

}
