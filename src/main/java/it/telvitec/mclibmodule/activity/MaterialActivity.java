package it.telvitec.mclibmodule.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.telvitec.mclibmodule.R;

/**
 * Base activity of the library: the screen's toolbar, fragment navigation inside a container, one
 * progress dialog, the soft keyboard and sharing.
 */
public class MaterialActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private boolean toolbarNavigation;

    private int dialogTheme = 0;

    private ProgressDialog progressDialog;

    /** Whether tables show their last column (the team table reads it). */
    public boolean showLastColumn = true;

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    //region TOOLBAR ---------------------------------------------------------------------

    /**
     * Makes the toolbar the action bar with an up arrow that goes back.
     */
    public void setToolbarWithNavigation(Toolbar toolbar) {
        setToolbar(toolbar, true);
    }

    public void setToolbarWithoutNavigation(Toolbar toolbar) {
        setToolbar(toolbar, false);
    }

    /**
     * Sets the last toolbar given again as the action bar, e.g. when a fragment comes back into
     * view after another one had set its own, and rebuilds the options menu.
     */
    public void refreshToolbar() {
        if (toolbar != null) {
            setToolbar(toolbar, toolbarNavigation);
        }
        supportInvalidateOptionsMenu();
    }

    private void setToolbar(Toolbar toolbar, boolean navigation) {
        this.toolbar = toolbar;
        this.toolbarNavigation = navigation;
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(navigation);
            actionBar.setHomeButtonEnabled(navigation);
        }
        if (navigation) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public MenuItem findMenuItem(Menu menu, int id) {
        return menu == null ? null : menu.findItem(id);
    }

    //endregion --------------------------------------------------------------------------

    //region FRAGMENTS -------------------------------------------------------------------

    /**
     * Shows the fragment in the container as the first screen of the activity: no back stack
     * entry.
     */
    public void navigateToFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * Shows the fragment in the container; when the container already shows one, back returns to
     * it.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        replaceFragmentWithTag(fragment, containerId, null);
    }

    /**
     * As replaceFragment, and the fragment can be found again by tag (findFragmentByTag).
     */
    public void replaceFragmentWithTag(Fragment fragment, int containerId, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(containerId, fragment, tag);
        if (manager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Back to the previous fragment, or out of the activity when there is none.
     */
    public void navigateBack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    //endregion --------------------------------------------------------------------------

    //region DIALOG ----------------------------------------------------------------------

    public void setDialogTheme(int dialogTheme) {
        this.dialogTheme = dialogTheme;
    }

    /**
     * Shows the progress dialog; a second call while it is shown changes nothing.
     */
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = dialogTheme != 0
                    ? new ProgressDialog(this, dialogTheme) : new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.mc_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //endregion --------------------------------------------------------------------------

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the system chooser to share a text under a subject.
     */
    public void shareText(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shares a link, with the title in front of it in the text.
     */
    public void shareLink(String title, String url) {
        shareText(title, title == null || title.isEmpty() ? url : title + "\n" + url);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
