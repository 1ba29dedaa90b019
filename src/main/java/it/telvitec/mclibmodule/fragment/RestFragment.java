/*
 * Lets a fragment issue REST calls through its own RestClient and receive the outcome on the
 * Handler created in onCreate. Each request tag is the fragment's requestCode followed by a
 * caller-chosen id. Each tag is remembered in pendingRequests and cancelled through
 * RestApplication when the fragment is destroyed. RestClient reports through dispatchMessage,
 * which reposts each message to the handler, and handleMessage then calls the abstract callbacks.
 */
package it.telvitec.mclibmodule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.activity.RestActivity;
import it.telvitec.mclibmodule.application.RestApplication;
import it.telvitec.mclibmodule.rest.HandlerInterface;
import it.telvitec.mclibmodule.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses receive RestClient's START, SUCCESS and SERVER_ERROR as onStart, onSuccess and
 * onError. onCreate must run before any request, because it creates restClient, handler and
 * pendingRequests.
 */
public abstract class RestFragment extends BaseFragment implements HandlerInterface {

    private RestClient restClient;

    private Handler handler;

    private RestActivity restActivity;

    private boolean activityFlag;

    /**
     * Holds full tags, not bare ids; entries are only ever added, so a repeated id adds the same
     * tag again.
     */
    private List<String> pendingRequests;

    public void delete(String uri, String requestId, HashMap<String, String> headers) {
        // The tag is this fragment's requestCode followed by requestId, e.g. 4200 and "login" give
        // "4200login". Each tag is recorded so that onDestroy can cancel it.
        String tag = requestCode + requestId;
        pendingRequests.add(tag);
        restClient.delete(uri, tag, headers);
    }

    public void get(String uri, String requestId, HashMap<String, String> headers) {
        String tag = requestCode + requestId;
        pendingRequests.add(tag);
        restClient.get(uri, tag, headers);
    }

    public void getWithParams(String uri, String requestId, HashMap<String, String> headers,
                              HashMap<String, String> params) {
        if (requestId == null || requestId.isEmpty()) {
            // A null or empty id is replaced by a random base-32 string before the prefix is
            // added.
            requestId = restClient.generateRequestTag();
        }
        String tag = requestCode + requestId;
        pendingRequests.add(tag);
        restClient.getWithParams(uri, tag, headers, params);
    }

    public String getResponse() {
        return restClient.getResponse();
    }

    /**
     * Strips the requestCode prefix from the tag of the client's most recently started request,
     * e.g. "4200login" gives "login". A tag without the prefix, such as one generated by the
     * listener methods, comes back whole. Needs at least one started request, since the tag is
     * null until then.
     */
    public String getRequestId() {
        String tag = restClient.getRequestTag();
        String prefix = requestCode + "";
        return tag.startsWith(prefix) ? tag.substring(prefix.length()) : tag;
    }

    public JSONObject getResponseJson() {
        return restClient.getResponseJson();
    }

    public RestClient getRestClient() {
        return restClient;
    }

    public void post(String uri, String requestId, HashMap<String, String> params) {
        String tag = requestCode + requestId;
        pendingRequests.add(tag);
        // A fresh empty map is passed, so only the common headers and Accept-Language go out.
        restClient.post(uri, tag, new HashMap<String, String>(), params);
    }

    public void postWithHeaders(String uri, String requestId, HashMap<String, String> headers,
                                HashMap<String, String> params) {
        String tag = requestCode + requestId;
        pendingRequests.add(tag);
        restClient.post(uri, tag, headers, params);
    }

    public void postJson(String uri, String requestId, HashMap<String, String> headers,
                                 JSONObject bodyParams) {
        String tag = requestCode + requestId;
        pendingRequests.add(tag);
        restClient.postJson(uri, tag, headers, bodyParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless getActivity() returns a RestActivity.
        restActivity = (RestActivity) getActivity();
        activityFlag = restActivity.isNetworkAvailable();
        restClient = new RestClient(this);
        pendingRequests = new ArrayList<>();
        // Handler() binds to the looper of the thread running onCreate, so the callbacks run on that
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are dropped.
                switch (msg.what) {
                    case RestClient.START:
                        // This is the abstract onStart(Message), an overload separate from the
                        // lifecycle onStart().
                        onStart(msg);
                        break;
                    case RestClient.SUCCESS:
                        onSuccess(msg);
                        break;
                    case RestClient.SERVER_ERROR:
                        onError(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MaterialActivity)getActivity()).dismissDialog();
        for (String requestId : pendingRequests) {
            // Cancels by the full tag each request was queued with, including requests that have
            // already finished.
            RestApplication.getInstance().cancelPendingRequests(requestId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void onError(Message msg);

    protected abstract void onStart(Message msg);

    protected abstract void onSuccess(Message msg);

    @Override
    public void dispatchMessage(Message msg) {
        // Posts to the handler's queue instead of handling the message inline, so START, sent
        // while the request method is still running, reaches onStart only after that method
        // returns.
        handler.sendMessage(msg);
    }
}
