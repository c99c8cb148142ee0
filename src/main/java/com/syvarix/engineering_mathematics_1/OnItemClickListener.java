/*
 * Callback that the adapters call with the ListModel of a tapped row.
 */
package com.syvarix.engineering_mathematics_1;

public interface OnItemClickListener {
    void onItemClick(ListModel model);
}
