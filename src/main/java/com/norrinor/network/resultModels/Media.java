/*
 * A media entry read from JSON that also serves as a FlexibleAdapter row, showing a preview image,
 * a title and a play icon for videos. The adapter inflates item_media and wraps it in a ViewHolder
 * whose fields ButterKnife binds. It then calls bindViewHolder for each position.
 */
package com.norrinor.network.resultModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.mauedsport.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class Media extends AbstractFlexibleItem<Media.ViewHolder> {
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("type")
    @Expose
    private MediaType type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("preview")
    @Expose
    private String preview;

    @Override
    public int getLayoutRes() {
        return R.layout.item_media;
    }

    /**
     * Two entries are the same row when their url strings match, whatever their type, title or
     * preview.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Media){
            return url.equals(((Media) o).getUrl());
        }
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, Media.ViewHolder holder, int position, List payloads) {
        // Glide replaces any earlier load into mediaPreview, so a recycled holder shows this
        // item's preview after a 500 ms cross-fade.
        Glide.with(holder.itemView.getContext()).load(preview).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.mediaPreview);
        holder.mediaTitle.setText(title);
        // Both "video" and "video-mp4" show the play icon. Photos and unknown types hide it, which
        // also resets a recycled holder.
        if(type == MediaType.VIDEO || type == MediaType.MP4){
            //show play button
            holder.mediaPlayVideo.setVisibility(View.VISIBLE);
        }else {
            //hide play button
            holder.mediaPlayVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public Media.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new Media.ViewHolder(view, adapter);
    }

    public MediaType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Fields stay package-visible so the binding class can assign them.
     */
    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.media_preview_playvideo)
        ImageView mediaPlayVideo;
        @BindView(R.id.media_preview)
        ImageView mediaPreview;
        @BindView(R.id.media_title)
        TextView mediaTitle;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps the JSON type strings; any other string deserialises to null.
     */
    public enum MediaType {
        @SerializedName("video-mp4")MP4, @SerializedName("video") VIDEO, @SerializedName("photo") PHOTO
    }
}
