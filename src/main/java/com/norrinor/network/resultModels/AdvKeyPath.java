/*
 * Models an ad payload read from JSON under the "ADV" key and turns it into a banner view. Gson
 * fills Adv, and its source field decides the view. FACEBOOK builds an AdView that loads a 50dp
 * banner for placementId. NORRINOR builds an ImageView of photoUrl that opens webUrl and reports
 * the click. ADMOB yields an empty View. For a FACEBOOK ad, setPlacementId must run before the
 * first resolveView, because the AdView is cached with the id it was built with. showIn then makes
 * the resolved view the only child of a container.
 */
package com.norrinor.network.resultModels;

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
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.telvitec.mclibmodule.activity.MaterialActivity;

import java.util.HashMap;

public class AdvKeyPath {
    /**
     * Gson leaves this null when the JSON has no "ADV" key.
     */
    @SerializedName("ADV")
    @Expose
    private Adv adv;

    public Adv getAdv() {
        return adv;
    }

    public static class Adv {
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("photourl")
        @Expose
        private String photoUrl;

        @SerializedName("weburl")
        @Expose
        private String webUrl;

        @SerializedName("category")
        @Expose
        private String category;

        @SerializedName("type")
        @Expose
        private String type;

        /**
         * Sent as the "id" parameter of the click report; a missing id is sent as the text "null"
         * because of the string concatenation.
         */
        @SerializedName("id")
        @Expose
        private Integer id;

        /**
         * resolveView and setPlacementId both dereference this, so it must be present in the JSON
         * before either is called.
         */
        @SerializedName("source")
        @Expose
        private AdvSource source;

        @SerializedName("buttonText")
        @Expose
        private String buttonText;

        /**
         * Not part of the JSON; it is filled by setPlacementId and read only when a FACEBOOK
         * AdView is first built.
         */
        private String placementId;

        /**
         * Cached views, so repeated resolveView calls return the same instance instead of loading
         * the image or ad again.
         */
        private ImageView imageView;

        private AdView adView;

        /**
         * Opens webUrl with an ACTION_VIEW intent only when it is non-empty. In every case it
         * sends a click report for id to the ep_adv_click endpoint with the activity's auth
         * headers.
         */
        private void onItemClicked(FragmentActivity activity, View itemView) {
            if (webUrl != null && !webUrl.isEmpty()) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("id", id + "");
            activity.sendRequest(activity.getString(R.string.ep_adv_click), activity.getAuthHeaders(), map);
        }

        /**
         * Builds a full-width ImageView 50dp tall, converted to pixels for the activity. The image
         * loads only while the fragment is added, since requireContext throws otherwise. The click
         * listener is set either way.
         */
        public ImageView createImageView(Fragment fragment) {
            FragmentActivity activity = (FragmentActivity) fragment.getActivity();
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) MaterialActivity.dpToPx(50f, activity)));
            if (fragment.isAdded()) {
                Glide.with(fragment.requireContext()).load(photoUrl).centerCrop().into(imageView);
            }
            imageView.setOnClickListener(view -> Adv.this.onItemClicked(activity, view));
            return imageView;
        }

        /**
         * A failed load sets the banner GONE so it takes no space, and a successful load makes it
         * VISIBLE again.
         */
        public AdView createAdView(Context context, String placementId) {
            final AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);

            // Request an ad
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
            return adView;
        }

        /**
         * Returns the cached view for the source, creating it on the first call. The assignment
         * inside each return stores the view for later calls.
         */
        public View resolveView(Fragment fragment) {
            switch (source) {
                // ADMOB gets no ad view here and falls through to an empty placeholder View.
                case ADMOB:
                    break;
                case FACEBOOK:
                    return adView = (adView != null) ? adView : createAdView(fragment.getActivity(), placementId);
                case NORRINOR:
                    return imageView = (imageView != null) ? imageView : createImageView(fragment);
            }
            return new View(fragment.getActivity());
        }

        /**
         * For NORRINOR the placementId is left unchanged.
         */
        public void setPlacementId(String fb, String admob) {
            // FACEBOOK keeps the fb id and ADMOB keeps the admob id. The value only takes effect
            // if it is set before resolveView builds the AdView.
            if(source.equals(AdvSource.ADMOB)){
                placementId = admob;
            }else if(source.equals(AdvSource.FACEBOOK)){
                placementId = fb;
            }
        }

        /**
         * With a null container the view is still resolved, and so cached, but nothing is shown.
         */
        public void showIn(Fragment fragment, LinearLayout container){
            View v = resolveView(fragment);
            if(container != null){
                container.removeAllViews();
                if(v != null){
                    // A view can have only one parent, so it is taken out of its previous
                    // container first. removeAllViews also clears every other child of that old
                    // parent.
                    if(((ViewGroup)v.getParent()) != null)
                        ((ViewGroup)v.getParent()).removeAllViews();
                    container.addView(v);
                }
            }
        }

        enum AdvSource {
            /**
             * The JSON strings match toString, so "admob", "fb" and "norrinor" map both ways.
             */
            @SerializedName("admob")
            ADMOB,
            @SerializedName("fb")
            FACEBOOK,
            @SerializedName("norrinor")
            NORRINOR;

            @Override
            public String toString(){
                // FACEBOOK lowercased would give "facebook", so it returns "fb" instead; ADMOB
                // gives "admob".
                if( this == FACEBOOK) return "fb";
                return super.toString().toLowerCase();
            }
        }
    }
}
