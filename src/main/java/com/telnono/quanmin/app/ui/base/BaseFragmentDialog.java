/*
 * Base DialogFragment that stores its host activity on attach for subclasses, gives an empty click
 * handler to override, and opens an activity by class.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

public class BaseFragmentDialog extends DialogFragment implements View.OnClickListener {
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Does nothing here; subclasses that register this fragment as a listener override it.
     */
    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
