/*
 * Presents one membership as a FlexibleAdapter row showing its season title, a status label with
 * the membership date, a status icon and an arrow. bindViewHolder reformats the date string and
 * pulls a drawable and label pair from the membership's status. Items whose status is not 4 hide
 * the arrow and disable themselves.
 */
package com.norrinor.network.resultModels.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.Membership;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MembershipItem extends AbstractFlexibleItem<MembershipItem.ViewHolder>{

    /**
     * The wrapped membership is set in the constructor and read by equals, bindViewHolder and
     * getMembership.
     */
    private Membership membership;

    public MembershipItem( Membership membership){
        this.membership = membership;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_membership;
    }

    @Override
    public boolean equals(Object o) {
        // Only a MembershipItem argument can match, and it matches when its season equals this one's.
        if(o instanceof MembershipItem) {
            Membership membership = ((MembershipItem) o).membership;
            return this.membership.getSeason().equals(membership.getSeason());
        }
        return false;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // Keeps its initial value if parsing fails, so the status text then carries no formatted
        // date.
        String date = "";
        Context context = holder.itemView.getContext();
        // The date string is parsed with the app-wide Norrinor.dateFormat, then reformatted as
        // day/month/year with two-digit day and month in the default locale.
        try {
            // Parsed with the app-wide Norrinor.dateFormat, then reformatted as dd/MM/yyyy in the
            // default locale.
            Date dateParsed = Norrinor.dateFormat.parse(membership.getDate());
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(dateParsed);
        } catch (ParseException e) {
            // A parse failure is only logged. Binding goes on with the rest of the row.
            e.printStackTrace();
        }
        holder.title.setText(membership.getSeason().getTitle());

        // The label is the second element of getStatusPair, followed by a space and the formatted
        // date.
        holder.statusText.setText(membership.getStatusPair(context).second +" "+ date);
        // The first element of the same pair is handed to Glide as the source for the status dot.
        Glide.with(context).load(membership.getStatusPair(context).first).into(holder.statusDot);

        // INVISIBLE hides the arrow but keeps its space, so the row's layout does not shift
        // between the two cases.
        if (membership.getStatus() != 4) {
        	holder.arrow.setVisibility(View.INVISIBLE);
        	// Binding also changes item state: a non-4 status sets this item disabled.
        	setEnabled(false);
        } else {
        	// Restores the arrow, which a recycled holder may have hidden while showing a non-4
        	// membership.
        	holder.arrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public Membership getMembership() {
        return membership;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.status_text) TextView statusText;
        @BindView(R.id.status_dot) ImageView statusDot;
        @BindView(R.id.arrow) ImageView arrow;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }

}
