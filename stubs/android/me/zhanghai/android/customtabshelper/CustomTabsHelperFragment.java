// Stand-in for the customtabshelper library (me.zhanghai.android.customtabshelper, not served):
// opens a Uri in a Custom Tab through androidx.browser, or hands it to the caller's fallback when
// no installed browser offers Custom Tabs. attachTo keeps one headless instance per host; without
// a bound Custom Tabs session, mayLaunchUrl warms nothing up and answers false.
package me.zhanghai.android.customtabshelper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class CustomTabsHelperFragment extends Fragment {
    private static final String TAG = "CustomTabsHelperFragment";

    public static CustomTabsHelperFragment attachTo(Fragment fragment) {
        return attachTo(fragment.getChildFragmentManager());
    }

    private static CustomTabsHelperFragment attachTo(FragmentManager manager) {
        CustomTabsHelperFragment helper = (CustomTabsHelperFragment) manager.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new CustomTabsHelperFragment();
            manager.beginTransaction().add(helper, TAG).commit();
        }
        return helper;
    }

    public boolean mayLaunchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        return false;
    }

    public static void open(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                            CustomTabsActivityHelper.CustomTabsFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null && fallback != null) {
            fallback.openUri(activity, uri);
            return;
        }
        if (packageName != null) customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
