package it.telvitec.mclibmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import it.telvitec.mclibmodule.rest.HandlerInterface;
import it.telvitec.mclibmodule.rest.RestClient;

import java.util.HashMap;

/**
 * MaterialActivity with its own RestClient: configureRequest sets the base url and the headers
 * every request carries, sendRequest posts through the activity's client, and the client's START,
 * SUCCESS and SERVER_ERROR reach onRequestStarted, onRequestSucceeded and onRequestFailed on the
 * main thread. Connectivity changes reach onNetworkStateChanged while the activity is resumed.
 */
public abstract class RestActivity extends MaterialActivity implements HandlerInterface {

    private RestClient restClient;

    private Handler handler;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkStateChanged(isNetworkAvailable());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restClient = new RestClient(this);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RestClient.START:
                        onRequestStarted(msg);
                        break;
                    case RestClient.SUCCESS:
                        onRequestSucceeded(msg);
                        break;
                    case RestClient.SERVER_ERROR:
                        onRequestFailed(msg);
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Every later request of every RestClient goes to baseUrl + its path with these headers.
     */
    public void configureRequest(String baseUrl, HashMap<String, String> headers) {
        RestClient.setBaseUrl(baseUrl);
        for (String name : headers.keySet()) {
            restClient.addGlobalHeader(name, headers.get(name));
        }
    }

    public RestClient getRestClient() {
        return restClient;
    }

    /**
     * Posts the params to the path under a new tag; the result reaches the onRequest* hooks.
     */
    public void sendRequest(String uri, HashMap<String, String> headers, HashMap<String, String> params) {
        restClient.postWithNewTag(uri, headers, params);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The manifest's versionName, or "" when the package can't be read.
     */
    public String getVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        handler.sendMessage(msg);
    }

    protected abstract void onRequestStarted(Message message);

    protected abstract void onRequestSucceeded(Message message);

    protected abstract void onRequestFailed(Message message);

    protected abstract void onNetworkStateChanged(boolean connected);
}
