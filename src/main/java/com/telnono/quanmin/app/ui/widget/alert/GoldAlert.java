package com.telnono.quanmin.app.ui.widget.alert;

import com.telnono.quanmin.app.ui.base.BaseApplication;

/**
 * Shows a coin reward ("+10金币") in the middle of the screen.
 */
public class GoldAlert {
    public void show(String text) {
        RemindAlert.show(BaseApplication.mApplication, text);
    }
}
