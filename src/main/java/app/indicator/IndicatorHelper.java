/*
 * Turns scroll input for itemCount pages into IndicatorListener calls, remembering per page what
 * was last reported. onScrolled splits the fractional position between the scrolled page and its
 * neighbour and forces other pages to full fade-in; in scroll state 0 it settles all pages
 * instead. setItemCount should come first, since every loop is bounded by itemCount and it clears
 * both caches.
 */
package app.indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class IndicatorHelper {
    /**
     * True after onSelected was last sent for an index and false after onUnselected; absent
     * indexes read false.
     */
    private SparseBooleanArray selectedPages = new SparseBooleanArray();
    /**
     * Holds a Float per index, where 1.0 means fully faded in. Fade-in stores percent as given,
     * fade-out stores 1 - percent, and absent indexes read 0.0.
     */
    private SparseArray pageProgress = new SparseArray();
    private IndicatorHelper.IndicatorListener listener;
    private boolean followTouch;
    /**
     * position + positionOffset from the previous onScrolled call; it gives the direction and
     * drops repeated offsets.
     */
    private float lastOffset;
    private int currentPosition;
    private int lastPosition;
    private int scrollState;
    private int itemCount;

    private void notifySelected(int index) {
        if (this.listener != null) {
            this.listener.onSelected(index, this.itemCount);
        }

        this.selectedPages.put(index, true);
    }

    private void notifyFadeOut(int index, float percent, boolean forward, boolean force) {
        // Outside follow-touch, the current page, scroll state 1 or a forced call, nothing is sent
        // and nothing is stored.
        if (this.followTouch || index == this.currentPosition || this.scrollState == 1 || force) {
            if (this.listener != null) {
                this.listener.onFadeOut(index, this.itemCount, percent, forward);
            }

            // Example: fading out by 0.7 stores 0.3, on the same scale as fade-in.
            this.pageProgress.put(index, 1.0F - percent);
        }
    }

    private void notifyFadeIn(int index, float percent, boolean forward, boolean force) {
        // Follow-touch, the previous current page and scroll state 1 always pass; other pages fall
        // to the check below.
        if (!this.followTouch && index != this.lastPosition && this.scrollState != 1) {
            // Only pages next to the current one are updated, unless forced
            if (((index != this.currentPosition - 1 && index != this.currentPosition + 1) || (Float)this.pageProgress.get(index, 0.0F) == 1.0F) && !force) {
                return;
            }
        }

        if (this.listener != null) {
            this.listener.onFadeIn(index, this.itemCount, percent, forward);
        }

        this.pageProgress.put(index, percent);
    }

    private void notifyUnselected(int index) {
        if (this.listener != null) {
            this.listener.onUnselected(index, this.itemCount);
        }

        this.selectedPages.put(index, false);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public int getScrollState() {
        return this.scrollState;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float offsetSum = (float)position + positionOffset;
        boolean forward = this.lastOffset <= offsetSum;
        int nextPosition;
        int scrolledPosition;
        if (this.scrollState != 0) {
            if (offsetSum == this.lastOffset) {
                return;
            }

            nextPosition = position + 1;
            scrolledPosition = position;
            boolean normalOrder = true;
            // A zero offset while moving forward means the pager rests exactly on position, so it
            // pairs with position - 1 and the fade is computed in reverse.
            if (positionOffset == 0.0F && forward) {
                nextPosition = position - 1;
                normalOrder = false;
            }

            // position is reused as the counter, hence the copy in scrolledPosition. Pages outside
            // the pair that are not at 1.0 are forced fully in, so a fast swipe leaves none
            // half-faded.
            for(position = 0; position < this.itemCount; ++position) {
                if (position != nextPosition && position != scrolledPosition && (Float)this.pageProgress.get(position, 0.0F) != 1.0F) {
                    this.notifyFadeIn(position, 1.0F, forward, true);
                }
            }

            float reversedOffset;
            if (normalOrder) {
                // Example forward, position 2, offset 0.3: page 2 fades in 0.3 and page 3 fades
                // out 0.3, stored as 0.7 when the guards pass.
                if (forward) {
                    this.notifyFadeIn(scrolledPosition, positionOffset, true, false);
                    this.notifyFadeOut(nextPosition, positionOffset, true, false);
                } else {
                    // Backward at offset 0.3 this is 0.7: page position + 1 fades in 0.7 and page
                    // position fades out 0.7, stored as 0.3.
                    reversedOffset = 1.0F - positionOffset;
                    this.notifyFadeIn(nextPosition, reversedOffset, false, false);
                    this.notifyFadeOut(scrolledPosition, reversedOffset, false, false);
                }
            } else {
                // positionOffset is 0 here, so this is 1.0: page position - 1 fully fades in, and
                // page position is stored at 0 where the guards let its fade-out through.
                reversedOffset = 1.0F - positionOffset;
                this.notifyFadeIn(nextPosition, reversedOffset, true, false);
                this.notifyFadeOut(scrolledPosition, reversedOffset, true, false);
            }
        } else {
            // Idle: settle every page into its final state
            for(position = 0; position < this.itemCount; ++position) {
                if (position != this.currentPosition) {
                    if (!this.selectedPages.get(position)) {
                        this.notifySelected(position);
                    }

                    if ((Float)this.pageProgress.get(position, 0.0F) != 1.0F) {
                        this.notifyFadeIn(position, 1.0F, false, true);
                    }
                }
            }

            this.notifyFadeOut(this.currentPosition, 1.0F, false, true);
            this.notifyUnselected(this.currentPosition);
        }

        this.lastOffset = offsetSum;
    }

    public void setCurrentPosition(int position) {
        this.lastPosition = this.currentPosition;
        this.currentPosition = position;
        this.notifyUnselected(position);

        for(position = 0; position < this.itemCount; ++position) {
            if (position != this.currentPosition && !this.selectedPages.get(position)) {
                this.notifySelected(position);
            }
        }

    }

    public void setIndicatorListener(IndicatorHelper.IndicatorListener listener) {
        this.listener = listener;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        this.selectedPages.clear();
        this.pageProgress.clear();
    }

    public interface IndicatorListener {
        void onUnselected(int index, int totalCount);

        void onSelected(int index, int totalCount);

        void onFadeOut(int index, int totalCount, float percent, boolean forward);

        void onFadeIn(int index, int totalCount, float percent, boolean forward);
    }
}
