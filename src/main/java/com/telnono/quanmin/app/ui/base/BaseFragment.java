/*
 * Base support-library fragment that keeps its host activity in mContext from attach onward. It
 * forwards clicks to the host's fClick when the host implements BaseFragmentClick and ignores them
 * otherwise, and it opens an activity by class.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Clicks on views given this fragment as listener go to the activity's fClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity returns the host once super.onAttach has run, so mContext stays null before
        // attach.
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() instanceof BaseFragmentClick) {
            ((BaseFragmentClick) getActivity()).fClick(v.getId());
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
