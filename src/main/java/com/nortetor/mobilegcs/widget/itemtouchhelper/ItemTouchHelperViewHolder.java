/*
 * Hooks a view holder implements for when its item is selected and when that selection is cleared.
 */
package com.nortetor.mobilegcs.widget.itemtouchhelper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
