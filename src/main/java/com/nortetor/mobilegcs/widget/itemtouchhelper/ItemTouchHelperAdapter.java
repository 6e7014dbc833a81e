/*
 * Contract for a list adapter to react to item moves, item dismissals and the end of a move by
 * position. It also says whether a position may be moved.
 */
package com.nortetor.mobilegcs.widget.itemtouchhelper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onItemMoveEnd(int lastPosition);

    boolean canMove(int position);
}
