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
 * Subclasses share one static requestCode, which RestFragment puts in front of every request tag.
 * Registers a bus listener that forwards activity results to Y1.
 */
public class BaseFragment extends Fragment {

    /**
     * Static, so every BaseFragment instance shares it, and each d2 call overwrites the value for
     * all of them.
     */
    protected static int requestCode;

    private boolean attached;

    private String fragmentName = "";

    private boolean nameFromClass = false;

    private boolean visibleFlag = true;

    @Override
    public void C3(boolean visible) {
        super.C3(visible);
        if (visible == true && nameFromClass) {
            resolveFragmentName();
        }
    }

    /**
     * Sets a name only when none is set, so a name given through setFragmentName is kept. Every
     * "Fragment" is removed, e.g. "LoginFragment" becomes "Login". A class name without it leaves
     * the name empty.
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
        // Throws ClassCastException unless W0() returns a MaterialActivity.
        MaterialActivity activity = (MaterialActivity) W0();
        if (activity.p0().m0() > 0) {
            activity.p0().U0();
        }
    }

    private Object activityResultListener = new Object() {
        @Subscribe
        public void onActivityResultReceived(ActivityResultEvent event) {
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent data = event.getData();

            Y1(requestCode, resultCode, data);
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
    public void a2(Context activity) {
        super.a2(activity);
        attached = true;
    }

    @Override
    public void d2(Bundle savedInstanceState) {
        super.d2(savedInstanceState);
        // The cast applies before the * 100, so the result is a multiple of 100 from 0 to 60000.
        // For example, 0.5 gives 300, which gives 30000.
        requestCode = (int)(Math.random() * 600.9)*100;
        Log.i("BaseFragment", "CALL_CODE: " + requestCode);
    }

    @Override
    public void l2() {
        super.l2();
        attached = false;
    }

    @Override
    public void t2() {
        super.t2();
        // This is paired with the unregister in y2, so the listener does not stay on the shared
        // bus.
        ActivityResultBus.getInstance().register(activityResultListener);
    }

    @Override
    public void y2() {
        super.y2();
        ActivityResultBus.getInstance().unregister(activityResultListener);

        if (nameFromClass == false) {
            resolveFragmentName();
        }
    }
}
