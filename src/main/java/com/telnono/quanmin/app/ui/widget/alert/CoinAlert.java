package com.telnono.quanmin.app.ui.widget.alert;

import android.content.Context;

/**
 * Shows a coin reward ("+10金币") in the middle of the screen.
 */
public class CoinAlert {
    private final Context context;

    public CoinAlert(Context context) {
        this.context = context;
    }

    public void show(String text) {
        RemindAlert.show(context, text);
    }
}
