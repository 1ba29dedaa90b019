package it.telvitec.mclibmodule.tools;

import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small text, date and device helpers.
 */
public class Toolbox {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * "team" gives "Team"; null or "" is returned as it is.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * The text escaped for use between the quotes of a JSON string (quotes, backslashes, line
     * breaks); null gives "".
     */
    public static String escapeQuotes(String text) {
        if (text == null) {
            return "";
        }
        String quoted = JSONObject.quote(text);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * A date format of the three parts joined by the separator, e.g. ("/", "dd", "MMM", "yyyy")
     * gives "dd/MMM/yyyy".
     */
    public static SimpleDateFormat getDateFormat(String separator, String day, String month, String year) {
        return new SimpleDateFormat(day + separator + month + separator + year, Locale.getDefault());
    }

    public static boolean isFacebookAppInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
