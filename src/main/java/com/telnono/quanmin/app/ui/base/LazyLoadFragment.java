package com.telnono.quanmin.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data once, the first time it is created and shown.
 */
public abstract class LazyLoadFragment extends Fragment {
    private boolean isCreated;
    private boolean isLoaded;

    protected abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (isCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            loadData();
        }
    }
}
