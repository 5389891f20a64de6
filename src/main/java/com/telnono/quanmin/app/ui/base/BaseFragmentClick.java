package com.telnono.quanmin.app.ui.base;

/**
 * A screen told about clicks inside its fragments.
 */
public interface BaseFragmentClick {
    void fClick(int viewId);
}
