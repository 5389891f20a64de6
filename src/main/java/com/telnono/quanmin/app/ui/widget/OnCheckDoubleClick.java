/*
 * A single-method callback that receives the clicked View.
 */
package com.telnono.quanmin.app.ui.widget;

import android.view.View;

public interface OnCheckDoubleClick {
    void onCheckDoubleClick(View view);
}
