/*
 * Callback contract that hands a list item's position and its associated object to a listener.
 */
package com.lanlalor.hsc.Interface;

public interface OnListForItemListener {
    void onItemClick(int postion, Object objects);
}
