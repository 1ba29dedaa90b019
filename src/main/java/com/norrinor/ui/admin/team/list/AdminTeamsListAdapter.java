/*
 * Shows teams as rows with a badge, a name and a player count, and narrows them by a
 * case-insensitive name search. Two lists are kept: the full set from setTeams, and the visible
 * subset that the filter publishes. Binding, counting and clicks all index the visible list. A
 * tapped row is not handled here. It is posted, with its holder, to the view model's select event,
 * so the observer can use the holder's badge view for a shared-element transition.
 */
package com.norrinor.ui.admin.team.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinor.core.models.Team;
import com.norrinor.mauedsport.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class AdminTeamsListAdapter extends RecyclerView.Adapter<AdminTeamsListAdapter.AdminTeamListViewHolder> implements Filterable {
    /**
     * Looks up the three row views once per inflated row, so rebinding does no repeated
     * findViewById calls.
     */
    public class AdminTeamListViewHolder extends RecyclerView.ViewHolder {

        final ImageView badgeView;
        final TextView nameView;
        final TextView detailView;

        AdminTeamListViewHolder(View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(R.id.itemImage);
            nameView = itemView.findViewById(R.id.itemName);
            detailView = itemView.findViewById(R.id.itemText);
        }
    }

    private final Context context;
    private final AdminTeamListViewModel viewModel;

    // All loaded teams
    private List<Team> teams = new ArrayList<>();
    // Teams matching the current search filter
    private List<Team> visibleTeams;
    /**
     * Pairs the holder with the team at pos in the visible list and sets it on the view model's
     * event; setValue needs the main thread, which is where click listeners run.
     */
    private void onItemClicked(AdminTeamListViewHolder holder, int pos, View view) {
        viewModel.getTeamSelectEvent().setValue(new Pair<>(holder, visibleTeams.get(pos)));
    }

    public AdminTeamsListAdapter(Context context, AdminTeamListViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(final AdminTeamListViewHolder holder, final int position) {
        // Position indexes the visible list, so after a search it refers to the filtered row, not
        // to the full list.
        final Team team = visibleTeams.get(position);
        Glide.with(context)
                .load(team.getBadgeImg())
                .into(holder.badgeView);
        holder.nameView.setText(team.getName());
        // Joins the count and the label with one space; a count of 12 gives "12 " followed by the
        // label text.
        holder.detailView.setText(String.format("%s %s", team.getPlayersCount(), context.getString(R.string.dis_players)));
        // Each row's badge gets its own transition name, such as teamBadge_3 for position 3, which
        // the fragment maps to the detail screen's shared element.
        ViewCompat.setTransitionName(holder.badgeView, "teamBadge_" + String.valueOf(position));

        // The bound position is captured in the listener, so a click reports the row as it was
        // bound.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, position, view));
    }

    @Override
    public AdminTeamListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_team, parent, false);

        return new AdminTeamListViewHolder(root);
    }

    /**
     * Points the visible list back at the full list without notifying, so the caller must refresh
     * the view.
     */
    public void resetFilter() {
        this.visibleTeams = teams;
    }
    /**
     * Both fields now share one list object, so any earlier search result is dropped; the caller
     * triggers notifyDataSetChanged.
     */
    public void setTeams(List<Team> teams) {
        this.teams = teams;
        visibleTeams = teams;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Team> filtered;
                // An empty query returns the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = teams;
                } else {
                    filtered = new ArrayList<>();
                    for (Team team : teams) {
                        // Case-insensitive substring match: the query "ED" matches a team named
                        // "Red Lions".
                        if (team.getName().toLowerCase().contains(charString.toLowerCase()))
                            filtered.add(team);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only a full refresh is signalled; visibleTeams is replaced here on the UI
                // thread.
                visibleTeams = (List<Team>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // visibleTeams stays null until setTeams or resetFilter runs, so an adapter with nothing
        // loaded reports zero rows.
        if (visibleTeams != null)
            return visibleTeams.size();
        return 0;
    }
}
