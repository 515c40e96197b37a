package com.talvator.elephant.itinerary.ui.view.activity;

import android.support.v4.app.Fragment;

/**
 * A fragment registered with FragmentHelperActivity together with the container id it goes into.
 */
public class BaseFragment {
    private int fragmentid;
    private Fragment fragment;

    public BaseFragment(int fragmentid, Fragment fragment) {
        this.fragmentid = fragmentid;
        this.fragment = fragment;
    }

    public int getFragmentid() {
        return fragmentid;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
