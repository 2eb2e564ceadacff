/*
 * Links two RecyclerViews by giving each a Follower that mirrors its user scrolling onto the
 * other. Each listener forwards deltas only while its own list is being dragged or is settling
 * after that drag.
 */
package com.jalnolor.shecare.base.animation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps two lists of the same items (the strip photos and their results) scrolled together: what
 * the user scrolls in one list is scrolled by the same amount in the other.
 */
public class PaperHelper {

    public PaperHelper(Context context, RecyclerView first, RecyclerView second) {
        first.addOnScrollListener(new Follower(second));
        second.addOnScrollListener(new Follower(first));
    }

    /**
     * Scrolls the other list while this one is driven by the user (dragging or flinging); the
     * other list's own scroll events are then idle, so the two never feed back into each other.
     */
    private static class Follower extends RecyclerView.OnScrollListener {
        private final RecyclerView other;
        /**
         * Set when a drag starts and cleared when this list comes to rest; scrollBy from the other
         * Follower does not set it, because that list never enters the dragging state.
         */
        private boolean driving;

        Follower(RecyclerView other) {
            this.other = other;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                driving = true;
                // Stopping the other list cancels any fling it still has, so two movements do not
                // fight.
                other.stopScroll();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                driving = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (driving) {
                other.scrollBy(dx, dy);
            }
        }
    }
}
