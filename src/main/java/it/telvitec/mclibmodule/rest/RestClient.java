/*
 * Builds Volley requests against a static base URL and queues them in RestApplication under a tag
 * used for cancellation. Each public request method first stores its tag, its headers and, for
 * form posts, its parameters in instance fields, which the execute methods capture when the
 * request is built. The message-based methods send START before queueing, then SUCCESS or
 * SERVER_ERROR to the HandlerInterface, and keep the latest body, parsed JSON and error text in
 * fields. The listener variants skip those messages and fields and call the caller's Volley
 * listeners instead. Common headers are static and shared by every instance.
 */
package it.telvitec.mclibmodule.rest;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import it.telvitec.mclibmodule.application.RestApplication;
import it.telvitec.mclibmodule.tools.MyLog;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestClient {

    public static final String TAG = "RestClient";
    public static final int START = 0;
    public static final int SUCCESS = 1;
    public static final int SERVER_ERROR = 2;
    /**
     * Static, so a header added through any instance goes on every later request of every
     * instance; a per-request header with the same name replaces it.
     */
    protected static HashMap<String, String> commonHeaders = new HashMap<String, String>();
    /**
     * Prefixed to every url except in getWithListeners; string concatenation writes "null" if it
     * was never set.
     */
    private static String baseUrl;
    protected HandlerInterface handler = null;
    protected HashMap<String, String> headers = null;
    protected HashMap<String, String> requestParams = null;
    private String response = null;
    private JSONObject responseJson = null;
    private String errorMessage = null;
    /**
     * Overwritten by every request call, so it names the most recently started request.
     */
    private String requestTag = null;
    private boolean flag = false;
    private boolean initialized = false;

    public RestClient(HandlerInterface handler) {
        this.handler = handler;
    }

    public RestClient() {

    }

    public static void setBaseUrl(String baseUrl) {
        RestClient.baseUrl = baseUrl;
    }

    public static String replaceWithInt(String uri, String name, int value) {
        return replacePlaceholder(uri, name, value + "");
    }

    /**
     * Replaces an optional segment "[/name]" with "/value", then any other occurrence of name.
     */
    public static String replacePlaceholder(String uri, String name, String value) {
        // The bracketed form is handled first: "/users[/{id}]" with {id}=7 becomes "/users/7".
        // Replacing the bare name first would leave "[/7]", which stripPlaceholders later removes.
        uri = uri.replace("[/" + name + "]", "/" + value);
        uri = uri.replace(name, value);
        return uri;
    }

    /**
     * Fills every placeholder from params and drops the optional segments left unfilled.
     */
    public static String buildUrl(String uri, HashMap<String, String> params) {
        // params must not be null. E.g. "/a[/{x}][/{y}]" with only {x}=1 becomes "/a/1[/{y}]" and
        // then "/a/1".
        for (String param : params.keySet()) { uri = replacePlaceholder(uri, param, params.get(param)); }
        return stripPlaceholders(uri);
    }

    public static String stripPlaceholders(String uri) {
        // Non-greedy, so each bracket pair is removed on its own: "a[x]b[y]" gives "ab", not "a".
        uri = uri.replaceAll("\\[.*?\\]", "");
        return uri;
    }

    public void addGlobalHeader(String name, String value) {
        commonHeaders.put(name, value);
    }

    //region HTTP METHODS ----------------------------------------------------------------

    public void get(String url, String tag, HashMap<String, String> headers) {
        requestTag = tag;
        this.headers = headers;
        executeStringRequest(Request.Method.GET, url, tag);
    }

    public void getWithParams(final String uri, final String requestTag,
                              final HashMap<String, String> headers,
                              final HashMap<String, String> parameters) {
        this.requestTag = requestTag;
        this.headers = headers;
        String url = appendQuery(uri, parameters);
        executeStringRequest(Request.Method.GET, url, requestTag);
    }

    public void getWithListeners(boolean nativeBaseUrl,String url, HashMap<String, String> headers,
                    HashMap<String, String> parameters, Response.Listener<String> listener,
                    com.android.volley.Response.ErrorListener errorListener) {

        // A fresh random tag without any requestCode prefix.
        requestTag = generateRequestTag();
        this.headers = headers;
        url = appendQuery(url, parameters);

        // The url is used as given, without the base url
        String restBaseTmp = baseUrl;
        baseUrl = "";
        executeWithListeners(Request.Method.GET, url, requestTag, listener, errorListener);
        baseUrl = restBaseTmp;
    }

    public void post(final String uri, final String requestTag,
                     final HashMap<String, String> headers, final HashMap<String, String> parameters) {
        this.requestTag = requestTag;
        this.headers = headers;
        this.requestParams = parameters;
        executeStringRequest(Request.Method.POST, uri, requestTag);
    }

    public void postWithListeners(String url, HashMap<String, String> headers,
                                  HashMap<String, String> parameters, Response.Listener<String> listener,
                                  com.android.volley.Response.ErrorListener errorListener) {
        requestTag = generateRequestTag();
        this.headers = headers;
        this.requestParams = parameters;
        // Unlike getWithListeners, this call prefixes the static baseUrl.
        executeWithListeners(Request.Method.POST, url, requestTag, listener, errorListener);
    }

    public void postJson(String url, String requestId, HashMap<String, String> headers,
                     JSONObject parameters) {

        this.requestTag = requestId;
        this.headers = headers;
        executeJsonRequest(Request.Method.POST, url, requestId, parameters);
    }

    public void postWithNewTag(String uri, HashMap<String, String> headers,
                               HashMap<String, String> params) {
        String newTag = generateRequestTag();
        post(uri, newTag, headers, params);
    }

    public void delete(String url, String tag, HashMap<String, String> headers) {
        requestTag = tag;
        this.headers = headers;
        executeStringRequest(Request.Method.DELETE, url, tag);
    }

    public void deleteWithListeners(String url, HashMap<String, String> headers,
                                HashMap<String, String> parameters,
                                Response.Listener<String> listener,
                                com.android.volley.Response.ErrorListener errorListener) {

        requestTag = generateRequestTag();
        this.headers = headers;
        url = appendQuery(url, parameters);
        executeWithListeners(Request.Method.DELETE, url, requestTag, listener, errorListener);
    }

    //endregion --------------------------------------------------------------------------

    private void executeJsonRequest(int method, final String uri, String requestId,
                                    JSONObject bodyParams) {
        MyLog.debug(TAG, "executeRequest: " + baseUrl + uri);
        notifyStart();
        // Taken now, so a later call on this client does not change what this request sends.
        final HashMap<String, String> requestHeaders = headers != null ? headers : new HashMap<String, String>();
        // Built as a POST with bodyParams serialized as the JSON body; Volley hands the response
        // over already parsed as a JSONObject.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, baseUrl + uri,
                bodyParams,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setResponse(response.toString());
                        notifySuccess(response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Null parts appear as the word null, e.g. "null null null" for an error
                        // with no message or cause.
                        notifyError(error.getMessage() + " " + error.getCause() + " " +
                                error.getLocalizedMessage());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The order sets precedence: common headers first, then request headers over them,
                // then Content-Type and charset over both.
                final HashMap<String, String> headers = new HashMap<String, String>();
                for (String name : RestClient.commonHeaders.keySet()) {
                    headers.put(name, RestClient.commonHeaders.get(name));
                }
                // Written into the caller's own map when one was passed, replacing any
                // Accept-Language there with the device language, e.g. "it"; it is recomputed on
                // each getHeaders call.
                requestHeaders.put("Accept-Language", Locale.getDefault().getLanguage());
                for (String name : requestHeaders.keySet()) {
                    headers.put(name, requestHeaders.get(name));
                }
                headers.put("Content-Type", "application/json");
                headers.put("charset", "utf-8");
                return headers;
            }
        };
        // The timeout starts at 8000 ms; with 2 retries and multiplier 1, DefaultRetryPolicy
        // doubles it per retry, so the three attempts wait 8, 16 and 32 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 2, 1));
        // The tag lets RestApplication cancel the request later, as RestFragment.onDestroy does.
        RestApplication.getInstance().addToRequestQueue(jsonObjectRequest, requestId);
    }

    private void executeStringRequest(int method, final String uri, String tag) {

        MyLog.debug(TAG, "executeRequest: " + baseUrl + uri);
        notifyStart();

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Stored before parsing, so getResponse holds the raw body even when parsing
                // fails.
                setResponse(result);
                try {
                    // Only a JSON object counts as success; a JSON array or plain text goes to
                    // notifyError with the parse message.
                    JSONObject json = new JSONObject(result);
                    notifySuccess(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(e.getMessage());
                }
            }
        };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyError(error.getMessage()+ " " + error.getCause() + " " +
                        error.getLocalizedMessage());
            }
        };

        // Taken now, so a later call on this client does not change what this request sends.
        final HashMap<String, String> requestHeaders = headers != null ? headers : new HashMap<String, String>();
        // Captured for getParams; Volley encodes a non-null, non-empty map as the form body for
        // methods that send one, such as POST.
        final HashMap<String, String> params = requestParams;
        StringRequest stringRequest = new StringRequest(method, baseUrl + uri, listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headersParams = new HashMap<String, String>();
                for (String name : RestClient.commonHeaders.keySet()) {
                    headersParams.put(name, RestClient.commonHeaders.get(name));
                }
                // As in the JSON request, this changes the caller's map and overrides its
                // Accept-Language.
                requestHeaders.put("Accept-Language", Locale.getDefault().getLanguage());

                for (String headerName : requestHeaders.keySet()) {
                    headersParams.put(headerName, requestHeaders.get(headerName));
                }
                return headersParams;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 2, 1));
        RestApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    private void executeWithListeners(int method, final String url, String tag,
                                      Response.Listener<String> listener,
                                      com.android.volley.Response.ErrorListener errorListener) {

        // Unlike the other execute methods, this one sends no START message, and results go
        // straight to the given listeners, leaving response and responseJson unchanged.
        MyLog.debug(TAG, "executeRequest: " + baseUrl + url);

        final HashMap<String, String> requestHeaders = headers != null ? headers : new HashMap<String, String>();
        final HashMap<String, String> params = requestParams;
        StringRequest stringRequest = new StringRequest(method, baseUrl + url, listener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headersParams = new HashMap<String, String>();
                for (String name : RestClient.commonHeaders.keySet()) {
                    headersParams.put(name, RestClient.commonHeaders.get(name));
                }
                requestHeaders.put("Accept-Language", Locale.getDefault().getLanguage());

                for (String headerName : requestHeaders.keySet()) {
                    headersParams.put(headerName, requestHeaders.get(headerName));
                }
                return headersParams;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 2, 1));
        RestApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    private String appendQuery(String uri, HashMap<String, String> parameters) {
        // Null or empty parameters leave the uri unchanged. Keys are added as given and values are
        // URL-encoded, e.g. {q: "a b"} gives "?q=a+b". Pair order follows HashMap iteration and is
        // not fixed.
        if (parameters != null && parameters.size() > 0) {
            Iterator it = parameters.keySet().iterator();
            uri += "?";
            while (it.hasNext()) {
                String key = (String) it.next();
                uri += key + "=" + encodeQueryValue(parameters.get(key));
                if (it.hasNext()) {
                    uri += "&";
                }
            }
        }
        return uri;
    }

    private static String encodeQueryValue(String value) {
        if (value == null) {
            // appendQuery's concatenation then writes the text null as the value.
            return null;
        }
        try {
            // Every Java platform supports UTF-8, so the fallback below is not reached in
            // practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void notifyError(String errorMessage) {
        Message msg = new Message();
        setErrorMessage(errorMessage);
        // The text travels in msg.obj; SUCCESS messages carry nothing, and receivers read
        // getResponseJson instead.
        msg.obj = errorMessage;
        msg.what = SERVER_ERROR;
        if (handler != null) {
            handler.dispatchMessage(msg);
        }
    }

    private void notifyStart() {
        Message msg = new Message();
        msg.what = START;
        // START is sent synchronously while the request is still being built, before it is queued.
        if (handler != null) {
            handler.dispatchMessage(msg);
        }
    }

    private void notifySuccess(JSONObject response) {
        Message msg = new Message();
        // The stored text is the JSONObject serialized again, which may differ in formatting from
        // the raw body.
        setResponse(response.toString());
        setResponseJson(response);
        msg.what = SUCCESS;
        // Without a handler, the results are only kept in the fields.
        if (handler != null) {
            handler.dispatchMessage(msg);
        }
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void setResponseJson(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }

    public String generateRequestTag() {
        SecureRandom random = new SecureRandom();
        // 130 random bits in base 32 give at most 26 characters from 0-9 and a-v.
        return new BigInteger(130, random).toString(32);
    }

    public String getRequestTag() {
        return requestTag;
    }
}
