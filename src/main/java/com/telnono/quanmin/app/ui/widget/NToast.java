/*
 * Shows the text as a short Toast at its default position.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.widget.Toast;

public class NToast {
    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
