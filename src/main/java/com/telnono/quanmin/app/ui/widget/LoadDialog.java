/*
 * Keeps at most one showing progress dialog per Context in a static map. show builds a row holding
 * a spinner and the text, then registers it; dismiss takes it out of the map and closes it.
 * Callers must pass the same Context to show and to dismiss, because that Context is the map key.
 */
package com.telnono.quanmin.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A progress dialog with its text; at most one a screen.
 */
public class LoadDialog extends Dialog {
    private static final Map<Context, LoadDialog> dialogs = new HashMap<>();

    private LoadDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public static void show(Context context) {
        show(context, "加载中");
    }

    public static void show(Context context, String text) {
        LoadDialog dialog = dialogs.get(context);
        // A dialog still showing for this Context wins, and the new text is ignored. One closed by
        // the back key is still in the map but no longer showing, so it gets replaced.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new LoadDialog(context, text);
        dialogs.put(context, dialog);
        dialog.show();
    }

    public static void dismiss(Context context) {
        LoadDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
