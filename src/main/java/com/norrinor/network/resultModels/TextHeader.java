/*
 * A FlexibleAdapter section header showing a title, plus an arrow when the header is enabled. Rows
 * such as TournamentList point to it through setHeader. The adapter inflates item_text_header,
 * builds the ViewHolder and binds the title.
 */
package com.norrinor.network.resultModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.mauedsport.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TextHeader extends AbstractHeaderItem<TextHeader.ViewHolder> {
    private String title;

    /**
     * Headers start disabled and not selectable, so bindViewHolder leaves the arrow as the layout
     * declares it unless setEnabled(true) is called.
     */
    public TextHeader(String title) {
        this.title = title;
        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_text_header;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof TextHeader){
            return title.hashCode() == ((TextHeader) o).title.hashCode();
        }
        return false;
    }

    @Override
    public TextHeader.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TextHeader.ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TextHeader.ViewHolder holder, int position, List payloads) {
        holder.mTitle.setText(title);
        // When the header is disabled, the arrow's visibility is left as it is.
        if(mEnabled) holder.mArrow.setVisibility(View.VISIBLE);
    }



    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.header_title)
        public TextView mTitle;
        @BindView(R.id.header_arrow)
        public ImageView mArrow;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            // The third argument marks this as a sticky header holder for FlexibleAdapter.
            super(view, adapter, true);
            ButterKnife.bind(this, view);
        }
    }
}
