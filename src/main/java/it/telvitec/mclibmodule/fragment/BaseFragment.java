/*
 * Gives each fragment a random request code when it is created, tracks whether it is attached, and
 * derives a display name from its class. An Otto subscriber object is registered on the shared
 * ActivityResultBus in onStart and unregistered in onResume. While it is registered, it passes
 * each ActivityResultEvent to onActivityResult.
 */
package it.telvitec.mclibmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.tools.ActivityResultBus;
import it.telvitec.mclibmodule.tools.ActivityResultEvent;

/**
 * Each fragment draws its own requestCode, which RestFragment puts in front of every request tag.
 * Registers a bus listener that forwards activity results to onActivityResult.
 */
public class BaseFragment extends Fragment {

    /**
     * Drawn once per fragment in onCreate.
     */
    protected int requestCode;

    /**
     * True between onAttach and onDetach; read through isAttached.
     */
    private boolean attached;

    private String fragmentName = "";

    private boolean nameFromClass = false;

    private boolean visibleFlag = true;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible == true && nameFromClass) {
            resolveFragmentName();
        }
    }

    /**
     * Fills the name only when it is unset, removing every "Fragment" from the simple class name,
     * e.g. LoginFragment gives Login; a class name without it leaves the name empty.
     */
    private void resolveFragmentName() {
        if (fragmentName == null || fragmentName.isEmpty()) {
            String className = getClass().getSimpleName();
            if (className.contains("Fragment")) {
                fragmentName = className.replace("Fragment", "");
            }
        }
    }

    public void popBackStackIfNeeded() {
        // Throws ClassCastException unless getActivity() returns a MaterialActivity.
        MaterialActivity activity = (MaterialActivity) getActivity();
        // popBackStack is requested only when the back stack has an entry, and FragmentManager
        // carries it out asynchronously.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private Object activityResultListener = new Object() {
        @Subscribe
        public void onActivityResultReceived(ActivityResultEvent event) {
            // This local requestCode is the event's code and hides the fragment's field, so
            // onActivityResult gets the code the result was sent with.
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent data = event.getData();

            onActivityResult(requestCode, resultCode, data);
        }
    };

    public boolean isAttached() {
        return attached;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Math.random() is below 1, so the product is below 600.9 and truncates to 0..600; times
        // 100 gives a multiple of 100 from 0 to 60000, e.g. 0.07 gives 42 and then 4200.
        requestCode = (int)(Math.random() * 600.9)*100;
        Log.i("BaseFragment", "CALL_CODE: " + requestCode);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the unregister in onResume, so the listener does not stay on the shared
        // bus; activity results arrive in between.
        ActivityResultBus.getInstance().register(activityResultListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityResultBus.getInstance().unregister(activityResultListener);

        // Runs on each resume; resolveFragmentName does nothing once a name is set.
        if (nameFromClass == false) {
            resolveFragmentName();
        }
    }
}
