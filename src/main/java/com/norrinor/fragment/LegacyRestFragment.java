/*
 * Logs a screen view, keyed by the fragment's class, through the host activity's analytics helper
 * when the view is created or the fragment becomes visible to the user; it logs only when the host
 * is a FragmentActivity and the user visible hint is true.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrinor.activity.FragmentActivity;

import it.telvitec.mclibmodule.fragment.RestFragment;

public abstract class LegacyRestFragment extends RestFragment {
    private void trackScreen() {
        if (getActivity() instanceof FragmentActivity) {
            if (getUserVisibleHint()) {
                ((FragmentActivity) getActivity()).analyticsHelper.logScreen(this.getClass());
            }
        }
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackScreen();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackScreen();
        }
    }
}
