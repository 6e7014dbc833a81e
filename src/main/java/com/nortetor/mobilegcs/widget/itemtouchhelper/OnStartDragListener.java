/*
 * Callback through which a view holder asks its owner to begin dragging it.
 */
package com.nortetor.mobilegcs.widget.itemtouchhelper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
