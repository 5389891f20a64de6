package com.telnono.quanmin.app.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A text span that passes clicks to a listener.
 */
public class Clickable extends ClickableSpan {
    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
