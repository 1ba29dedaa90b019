/*
 * Runs the info screen: toolbar, version text, an optional website row, social icons, and buttons
 * for rating, bug reports and a partner link. setupViews builds the InfoComponent that
 * createPresenter later reads. onViewCreated fills the fixed views and asks the presenter for
 * social links, and the presenter calls back the show methods to reveal each icon with its click
 * target. Link clicks go through openUrl as VIEW intents. InfoPageFragment_ViewBinding assigns the
 * annotated fields and click handlers and clears them again.
 */
package com.norrinor.ui.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;

public class InfoPageFragment extends BaseMvpFragment<InfoPageView, InfoPagePresenter> implements InfoPageView {

    /**
     * Package-private so InfoPageFragment_ViewBinding can assign them and null them on unbind;
     * they are only usable while the view is bound.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.infoSiteLabel)
    TextView infoSiteLabel;
    @BindView(R.id.infoSite)
    TextView infoSite;

    /**
     * Each icon is made visible and clickable only by its matching show*Link call.
     */
    @BindView(R.id.infoFacebookIcon)
    ImageView facebookIcon;
    @BindView(R.id.infoGoogleIcon)
    ImageView googleIcon;
    @BindView(R.id.infoTwitterIcon)
    ImageView twitterIcon;
    @BindView(R.id.infoYoutubeIcon)
    ImageView youtubeIcon;


    @BindView(R.id.socialText)
    TextView socialText;

    @BindView(R.id.appVersionName)
    TextView appVersionName;

    /**
     * Created in setupViews; createPresenter dereferences it, so setupViews must run before the
     * presenter is created.
     */
    InfoComponent component;

    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The getActivity() result is cast; a host of any other type throws ClassCastException.
       activity = (FragmentActivity) getActivity();
        setHasOptionsMenu(true);
    }


    /**
     * The version text is a literal repeated in reportBugClicked, so the two must be changed
     * together; a whitelabel host hides both the website label and the link.
     */
    private void setupViews3() {
        activity.setToolbarWithNavigation(toolbar);
        appVersionName.setText("4.1.8");

        if(activity.isWhitelabel()){
            infoSiteLabel.setVisibility(View.GONE);
            infoSite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews3();

        // Called only after the views are set up, because the presenter's callbacks write straight
        // into the icon fields.
        this.getPresenter().loadSocialLinks();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    protected void setupViews() {
        // The AppComponent comes from the application context, so this needs the fragment to be
        // attached (requireContext throws otherwise).
        component = DaggerInfoComponent.builder()
                .appComponent(((NorrinorApp)requireContext().getApplicationContext()).getAppComponent())
                .build();

    }

    /**
     * All four show*Link methods work the same way: attach the press tint, make the icon visible
     * and bind a click that opens url; a repeated call replaces the listener, so the last url for
     * a type wins.
     */
    @Override
    public void showFacebookLink(String url) {
        setTouchHighlight(facebookIcon);

        facebookIcon.setVisibility(View.VISIBLE);
        facebookIcon.setOnClickListener((view)->openFacebookPage(url,view));
    }
    @Override
    public void showGoogleLink(String url) {
        setTouchHighlight(googleIcon);

        googleIcon.setVisibility(View.VISIBLE);
        googleIcon.setOnClickListener((view)->openGooglePage(url,view));
    }
    @Override
    public void showTwitterLink(String url) {
        setTouchHighlight(twitterIcon);

        twitterIcon.setVisibility(View.VISIBLE);
        twitterIcon.setOnClickListener((view)->openTwitterPage(url,view));

    }
    @Override
    public void showYoutubeLink(String url) {
        setTouchHighlight(youtubeIcon);

        youtubeIcon.setVisibility(View.VISIBLE);
        youtubeIcon.setOnClickListener((view)->openYoutubePage(url,view));
    }
    @Override
    public void showSocialSection() {
        socialText.setVisibility(View.VISIBLE);
    }

    /**
     * Each open*Page method ignores the view and sends the url to openUrl.
     */
    private void openFacebookPage(String url, View view) {
        openUrl(url);
    }
    private void openGooglePage(String url, View view) {
        openUrl(url);
    }
    private void openTwitterPage(String url, View view) {
        openUrl(url);
    }

    private void openYoutubePage(String url, View view) {
        openUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The null check covers a resume after the bindings were cleared; the title is set again
        // on every resume.
        if(toolbar != null)
            toolbar.setTitle(R.string.mc_info);
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Tints the icon with a translucent black filter on press and clears it on release or when the
     * finger leaves the area recorded at press time. Returning false leaves the event unconsumed,
     * so the icon's click listener still fires.
     */
    public void setTouchHighlight(final ImageView icon) {

        icon.setOnTouchListener(new View.OnTouchListener() {

            private Rect bounds;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    //Change colour to grey
                    icon.setColorFilter(Color.argb(50, 0, 0, 0));

                    // Bounds are in parent coordinates; on MOVE the view's left and top are added
                    // to the event's view-local x and y. For example, a view at left 100, top 200,
                    // sized 50 by 50 gives bounds (100,200,150,250); a move at x 60 checks 160,
                    // which is outside, so the tint is cleared.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                }

                if (event.getAction() == MotionEvent.ACTION_UP){
                    icon.setColorFilter(Color.argb(0, 0, 0, 0));
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        icon.setColorFilter(Color.argb(0, 0, 0, 0));
                    }
                }
                return false;
            }

        });
    }

    /**
     * component returns a new presenter on every call.
     */
    @Override
    public InfoPagePresenter createPresenter() {
        return component.getPresenter();
    }
    /**
     * Loads the shake animation from resources and plays it on the clicked view, which the binding
     * wires to the badge image.
     */
    @OnClick
    public void logoClicked(View view) {
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);

        if (!shake.hasStarted() || shake.hasEnded()){
            view.startAnimation(shake);
        }
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, it falls back to the
     * store's web page for the same package name.
     */
    @OnClick
    public void rateClicked() {
        String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }




    @OnClick
    public void proManagerClicked() {
        openUrl(getString(R.string.pro_manager_link));
    }



    /**
     * Builds a subject from the app name and a body of app version, OS release with SDK level, and
     * device model, each on its own line, with a blank line after the model.
     */
    @OnClick
    public void reportBugClicked() {
        String appName = getString(R.string.app_name) + " Bug Report - Android";

        String osVersion = "OS Version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";

        String version = "4.1.8";
        String appVersion = "App Version: " + version + "\n";

        String deviceModel = "Phone Model: " + Build.MODEL + "\n\n";

        String body = appVersion + osVersion + deviceModel;

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + "bug@app.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        // The mail intent starts only when some app can handle it; otherwise the click does
        // nothing and shows no message.
        if (emailIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    @OnClick
    public void websiteUrlClicked() {
        openUrl(getString(R.string.site_www));
    }
    public void openUrl(String urlToOpen) {

        String url = urlToOpen;

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);

    }

}
