/*
 * Wraps a MembershipType as a FlexibleAdapter row showing its name and price. The adapter inflates
 * item_membership_type, builds the holder and binds the two texts. Callers read the wrapped type
 * back through getMembershipType.
 */
package com.norrinor.network.resultModels.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.MembershipType;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MembershipTypeItem extends AbstractFlexibleItem<MembershipTypeItem.ViewHolder> {

    /**
     * Set only by the constructor. equals and bindViewHolder both read it.
     */
    private MembershipType membershipType;


    public MembershipTypeItem(MembershipType membershipType){
        this.membershipType = membershipType;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_membership_type;
    }

    @Override
    public boolean equals(Object o) {
        // Only a MembershipTypeItem argument can match, and it matches when its type's id equals
        // this type's id under ==.
        return o instanceof MembershipTypeItem
                && ((MembershipTypeItem)o).getMembershipType().getId() == membershipType.getId();
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // The type's values are shown as they come, and no formatting is applied here.
        holder.name.setText(membershipType.getName());
        holder.price.setText(membershipType.getPrice());
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public MembershipType getMembershipType() {
        return membershipType;
    }

    /**
     * Holds the name and price views, which ButterKnife fills in the constructor.
     */
    static class ViewHolder extends FlexibleViewHolder{
        @BindView(R.id.name) TextView name;
        @BindView(R.id.price) TextView price;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

    }


}
