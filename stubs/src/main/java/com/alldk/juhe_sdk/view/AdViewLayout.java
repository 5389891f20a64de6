/**
 * Stand-in for the AdView aggregated ad SDK (not served): the banner's view, which stays empty
 * because no ad is ever delivered.
 */
package com.alldk.juhe_sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {

    public AdViewLayout(Context context) {
        super(context);
    }

    public void setCloceBtn(boolean show) {
    }
}
