/*
 * Shows name/value stats in a RecyclerView, one item_tteam_stat cell per entry, with the name as
 * title and the value converted to text. setItems replaces the whole list but does not notify, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.norrinor.ui.team.stat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.NameValue;

import java.util.ArrayList;
import java.util.List;

class TeamStatAdapter extends RecyclerView.Adapter<TeamStatAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setItems runs. setItems stores the caller's list
     * itself rather than a copy, so later changes the caller makes to that list show up here.
     */
    private List<NameValue> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NameValue nv = items.get(position);

        viewHolder.titleView.setText(nv.getName());
        viewHolder.valueView.setText(String.valueOf(nv.getValue()));
    }

    @Override
    public TeamStatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        return new ViewHolder(layoutInflater.inflate(R.layout.item_tteam_stat, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<NameValue> items) {
        this.items = items;
    }

    /**
     * Returns the same list the adapter binds from. The fragment's span lookup reads it by
     * position.
     */
    public List<NameValue> getItems() {
        return items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView valueView;

        public ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.stat_title);
            valueView = view.findViewById(R.id.stat_value);
        }

    }

}
