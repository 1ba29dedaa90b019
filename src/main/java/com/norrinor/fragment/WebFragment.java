/*
 * Shows HTML in a WebView, either read from a REST reply ("FROM_ENDPOINT") or loaded straight from
 * a URL ("FROM_URL"). onCreate reads title, mode, endpoint, share key and toolbar flag from the
 * arguments, then onCreateView sets up the toolbar and WebView before loadContent starts. In
 * endpoint mode onSuccess takes the HTML from the JSON key in htmlTag and the text to share from
 * the key in shareText. The share menu item sends that text, and http or https links open in
 * another app.
 */
package com.norrinor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.mauedsport.R;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.HashMap;

import org.json.JSONObject;

public class WebFragment extends LegacyRestFragment {

    private ProgressBar loaderBar;
    private View rootView;
    private WebView webView;
    private Toolbar toolbar;
    private String title = "";
    /**
     * URL to request in endpoint mode or to load in URL mode.
     */
    private String endpoint = "";
    private String type = "";
    /**
     * JSON key holding the HTML; set only in endpoint mode, where it defaults to "html".
     */
    private String htmlTag = "";
    /**
     * A JSON key, not the text itself; when empty the share item stays hidden.
     */
    private String shareText = "";
    /**
     * Value read from the reply under shareText; stays "" until a successful reply.
     */
    private String shareContent = "";
    private boolean toolbarEnabled = true;

    private FragmentActivity activity;
    HashMap<String, String> requestParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (FragmentActivity) getActivity();

        Bundle b = getArguments();
        if (b != null) {
            title = b.getString("HTML_TITLE", "");
            type = b.getString("HTML_TYPE", "");
            shareText = b.getString("HTML_SHARE", "");
            endpoint = b.getString("HTML_ENDPOINT", "");

            if (type.equals("FROM_ENDPOINT"))
                htmlTag = b.getString("HTML_TAG", "html");

            toolbarEnabled = b.getBoolean("TOOLBAR_ENABLE", true);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(toolbarEnabled) {
            inflater.inflate(R.menu.web_menu, menu);
            // The toolbar from initViews already exists here, because onCreateView runs before the
            // menu is created.
            setShareVisible(!shareText.isEmpty());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_html, container, false);
        setHasOptionsMenu(true);

        initWebView();

        requestParams = activity.getAuthHeaders();

        loadContent();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume so the title comes back when returning to this fragment.
        if (toolbar != null && toolbarEnabled)
            toolbar.setTitle(title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.myshare && !shareContent.isEmpty())
            activity.shareText(title, shareContent);

        return super.onOptionsItemSelected(item);
    }

    private void initWebView() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        if(toolbarEnabled) {
            toolbar.setVisibility(View.VISIBLE);
            activity.setToolbarWithNavigation(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        loaderBar = (ProgressBar) rootView.findViewById(R.id.loaderBar);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        // Fits system windows only when its own toolbar is shown.
        coordinatorLayout.setFitsSystemWindows(toolbarEnabled);

        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Always fetches from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaderBar.setVisibility(View.GONE);
                // add padding around the page content
                view.loadUrl("javascript:(function(){ document.body.style.padding = '16px'})();");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaderBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links go to an ACTION_VIEW intent; returning false lets the
                // WebView load any other scheme itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void loadContent() {
        // Any other type loads nothing, and endpoint mode requires the REST request for its HTML.
        if (type.equals("FROM_ENDPOINT")) {
            get(endpoint, "REST_HTML", requestParams);
        } else if (type.equals("FROM_URL")) {
            if (!endpoint.isEmpty())
                webView.loadUrl(endpoint);
        }
    }

    private void setShareVisible(boolean visible) {
        MenuItem shareItem = activity.findMenuItem(toolbar.getMenu(), R.id.myshare);
        if (shareItem != null) shareItem.setVisible(visible);
    }

    @Override
    protected void onStart(Message msg) {
        loaderBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSuccess(Message msg) {
        JSONObject result = getResponseJson();

        String endpoint = getRequestId();

        if (endpoint.equals("REST_HTML")) {
            String html = JsonTool.getString(result, htmlTag);

            // A missing key leaves the WebView empty, but the loader still hides below.
            if (html != null)
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            if (!shareText.isEmpty())
                shareContent = JsonTool.getString(
                        result,
                        shareText,
                        "");

            loaderBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onError(Message msg) {
        // A failed request shows an error text, not the reply of an earlier request.
        webView.loadData(getString(R.string.mc_something_wrong), "text/html", "utf-8");
        loaderBar.setVisibility(View.GONE);
    }
}
