package com.talvator.elephant.itinerary.ui.view.share;

import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data only once it becomes visible to the user (e.g. inside a ViewPager).
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
