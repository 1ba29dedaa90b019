// Stand-in for the customtabshelper library (me.zhanghai.android.customtabshelper, not served):
// the fallback a caller gives for when no browser offers Custom Tabs.
package me.zhanghai.android.customtabshelper;

import android.app.Activity;
import android.net.Uri;

public class CustomTabsActivityHelper {
    public interface CustomTabsFallback {
        void openUri(Activity activity, Uri uri);
    }
}
