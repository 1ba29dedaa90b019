/*
 * Wraps an ExternalDocument as a FlexibleAdapter list item that shows only the document's title.
 * The adapter inflates item_external_document, creates the holder and calls bindViewHolder.
 * getDocument hands the wrapped document back to callers, for example after a row is tapped.
 */
package com.norrinor.network.resultModels.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.ExternalDocument;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ExternalDocumentItem extends AbstractFlexibleItem<ExternalDocumentItem.ViewHolder> {

    /**
     * Set once in the constructor. The shown code never replaces it.
     */
    private ExternalDocument document;

    public ExternalDocumentItem(ExternalDocument document){
        this.document = document;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_external_document;
    }

    @Override
    public boolean equals(Object o) {
        // Matches only another ExternalDocumentItem whose document id equals this one's under ==.
        // Titles are not compared.
        return o instanceof ExternalDocumentItem && ((ExternalDocumentItem) o).document.getId() == document.getId();
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // Only the title is bound, so any other document field changes nothing in the row.
        holder.title.setText(document.getTitle());
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public ExternalDocument getDocument() {
        return document;
    }

    public static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.title) TextView title;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // ButterKnife runs the matching binding class, which fills title from view.
            ButterKnife.bind(this, view);
        }
    }

}
