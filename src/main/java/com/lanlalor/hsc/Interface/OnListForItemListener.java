package com.lanlalor.hsc.Interface;

import java.util.Objects;

public interface OnListForItemListener {
    void onItemClick(int postion, Objects objects);
}
