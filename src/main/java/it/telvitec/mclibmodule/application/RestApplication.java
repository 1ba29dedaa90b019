package it.telvitec.mclibmodule.application;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Application holding the one Volley request queue of the app. RestClient queues every request
 * here under its tag, and RestFragment cancels its pending tags through cancelPendingRequests.
 */
public class RestApplication extends Application {

    public static final String TAG = RestApplication.class.getSimpleName();

    private static RestApplication instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized RestApplication getInstance() {
        return instance;
    }

    private RequestQueue getRequestQueue() {
        // Created on first use, so an application that never sends a request starts no threads.
        if (requestQueue == null) {
            // Built as Volley.newRequestQueue builds it on current Android (HttpURLConnection and a
            // disk cache), without touching its Apache HTTP branch, which the platform lacks.
            requestQueue = new RequestQueue(
                    new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
