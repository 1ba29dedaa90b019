/*
 * Turns one advertisement from JSON into an Android view for a fragment and places it in a
 * container. getView picks the view by source and keeps any image or banner it makes, so later
 * calls reuse it; showIn then moves that view into a LinearLayout. For "fb" ads setPlacementId
 * must run before the first getView, because the banner is built once with the placement id
 * current at that moment. Clicking a "norrinor" image opens webUrl and reports the click to the
 * server.
 */
package com.norrinor.object;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.mauedsport.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One advertisement parsed from JSON. source selects how it is shown: "norrinor" as a clickable
 * image, "fb" as a banner, and "admob" or any other value as an empty view.
 */
public class Adv {

    private int id;

    private String photoUrl;
    private String webUrl;
    private String description;
    private String type;
    private String category;
    private String buttonText;
    private String title;
    private String source; // fb, admob or norrinor
    /**
     * Cached by getView on first use for "norrinor" and "fb" ads; reusing one instance is why
     * showIn has to detach it from an old parent.
     */
    private ImageView imageView;
    private AdView adView;
    private NativeAd nativeAd = null;
    /**
     * Starts as "" and changes only through setPlacementId; it is read only when the "fb" banner
     * is first created.
     */
    private String placementId;

    public Adv(JSONObject jsonObject) throws JSONException {
        this.id = JsonTool.optInt(jsonObject, "id");
        this.photoUrl = JsonTool.optString(jsonObject, "photourl");
        this.buttonText = JsonTool.optString(jsonObject, "buttonText");
        this.webUrl = JsonTool.optString(jsonObject, "weburl");
        this.description = JsonTool.optString(jsonObject, "description");
        this.source = JsonTool.optString(jsonObject, "source");
        this.type = JsonTool.optString(jsonObject, "type");
        this.category = JsonTool.optString(jsonObject, "category");
        this.title = JsonTool.optString(jsonObject, "title");

        this.placementId = "";
    }

    public View getView(final Fragment fragment) {
        switch (source) {
            case "norrinor":
                if(imageView == null) {
                    imageView = createImageView(fragment);
                }
                return imageView;
            case "fb":

                if (adView == null){
                    adView = createAdView(fragment.getActivity(), placementId);
                }

                return adView;
            case "admob":
                // For "admob" and any unlisted source, a new blank View is made on every call and
                // nothing is cached.
                return new View(fragment.getActivity());
        }
        return new View(fragment.getActivity());
    }

    public static AdView createAdView(Context context, String placementId) {
        // The banner is 50dp high. It is returned at once while the load runs; the listener shows
        // it when an ad arrives and hides it with GONE on error, so a failed banner takes no
        // space.
        final AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

        return adView;
    }

    public ImageView createImageView(final Fragment fragment) {
        // The cast requires the host activity to be com.norrinor.activity.FragmentActivity, whose
        // sendRequest and getAuthHeaders are needed for click reporting; any other host throws
        // ClassCastException.
        final FragmentActivity activity = (FragmentActivity)fragment.getActivity();
        final ImageView imageView = new ImageView(activity);
        // Converts 50dp to pixels for the current density, giving the image the same height as the
        // banner.
        float dp50 = (int) MaterialActivity.dpToPx(50.0F, activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) dp50
        ));

        // The image is only loaded when fragment.isAdded() is true. Otherwise the view stays blank but
        // is still clickable.
        if (fragment.isAdded()) {
            Glide.with(fragment.requireContext())
                    .load(photoUrl)
                    .centerCrop()
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tempUrl = webUrl;

                // The browser opens only for a non-empty webUrl, but the click is reported below
                // in every case.
                if (!tempUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));
                    activity.startActivity(intent);
                }

                final HashMap<String, String> params = new HashMap<String, String>();
                // The ad id goes as a string parameter, so id 12 is sent as "12".
                params.put("id", "" + id);
                activity.sendRequest(activity.getString(R.string.ep_adv_click), activity.getAuthHeaders(), params);
            }
        });

        return imageView;
    }

    /**
     * Picks admobId for "admob" and fbId for "fb"; for any other source placementId keeps its
     * previous value.
     */
    public void setPlacementId(String fbId, String admobId) {
        if (source.equals("admob")) {
            this.placementId = admobId;
        } else if (source.equals("fb")) {
            this.placementId = fbId;
        }
    }

    // show adv and remove previously added
    public void showIn(Fragment fragment, LinearLayout linearLayout) {
        // getView runs before the null check, so the view is created and cached even when there is
        // no container.
        View view = getView(fragment);
        if (linearLayout != null) {
            // Clearing the container first leaves this ad as its only child.
            linearLayout.removeAllViews();
            if (view != null) {
                // Android refuses to add a view that already has a parent, which happens when the
                // cached view was shown before; removeAllViews also clears everything else in that
                // old parent.
                ViewGroup parent = ((ViewGroup) view.getParent());
                if (parent != null)
                    parent.removeAllViews(); // remove view from prev parent
                linearLayout.addView(view);
            }
        }
    }

    @Override
    public String toString() {
        return photoUrl + " - " + buttonText + " - " + webUrl + " - " + description + " - " + source + " - " + id + " - " + type + " - " + category + " - " + title;
    }

}
