/*
 * Callback contract reporting which view in a RecyclerView item was clicked and at what position.
 */
package com.lanlalor.hsc.Interface;

import android.view.View;

public interface OnRecyclerItemListener {
    void onItemClick(View v, int position);
}
