/*
 * Turns a list of tournament buttons into RecyclerView cells and sends each tap to the matching
 * tournament screen. onBindViewHolder picks an icon and a click handler from each button's type
 * string. A handler either opens its screen at once or, when a button carries several groups,
 * shows a choice dialog whose chosen index picks the group to open. The open* methods build a
 * fragment with a Bundle of keys and hand it to the owning TournamentHomeFragment's navigateTo, to
 * the host activity (web pages), or to a Navigator (gallery). setTournament must be called before
 * any button that resolves group titles is bound or clicked, because those paths read the stored
 * Tournament directly.
 */
package com.norrinor.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.models.GalleryEntityType;
import com.norrinor.core.models.PostType;
import com.norrinor.fragment.CalendarFragment;
import com.norrinor.fragment.TeamTableFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Tournament;
import com.norrinor.object.TournamentBtn;
import com.norrinor.stream.network.StreamType;
import com.norrinor.stream.page.StreamPageFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragmentBuilder;
import com.norrinor.ui.tournament.teamList.TeamListFragment;
import com.norrinor.ui.tournament.teamList.TeamListFragmentBuilder;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.ui.GridViewItem;
import com.norrinor.core.utils.SquareLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TournamentBtnAdapter extends RecyclerView.Adapter<TournamentBtnAdapter.ViewHolder> {
    /**
     * Tournament id given at construction; used for the news stream, gallery, rules endpoint,
     * documents and team tables, independently of the Tournament object set later.
     */
    private int tournamentId;
    /**
     * Set only through setTournament; read for isSingleRound and resolveGroupTitles during binding
     * and clicks.
     */
    private Tournament t;
    /**
     * Backing list of the adapter, edited in place by the insert and clear methods so that each
     * change is matched by a notify call.
     */
    public ArrayList<TournamentBtn> data;
    /**
     * Owning fragment; supplies strings, the activity, and navigateTo, which every open* method
     * except openWebPage ends in.
     */
    private TournamentHomeFragment tf;

    public TournamentBtnAdapter(
        TournamentHomeFragment tf,
        ArrayList<TournamentBtn> data,
        int tid
    ) {
        this.data = data;
        this.tf = tf;
        this.tournamentId = tid;
    }

    /**
     * Calendar entry without a specific day: passes dayId 0, which openCalendarForDay treats as
     * "no DAY_ID".
     */
    public void openCalendar(int roundId, TournamentBtn loadedWidget) {
        this.openCalendarForDay(roundId, loadedWidget, 0);
    }

    public void openGallery() {
        // getActivity returns null when the fragment is detached, in which case the tap does
        // nothing.
        FragmentActivity activity = tf.getActivity();
        if (activity != null) {
            new Navigator(activity).navigateToGalleryList(
                activity,
                GalleryEntityType.TOURNAMENT,
                tournamentId
            );
        }
    }

    /**
     * Opens one album of the tournament gallery, e.g. the one a LOAD_PAGE "ALBUM" link names.
     */
    public void openAlbum(int albumId) {
        FragmentActivity activity = tf.getActivity();
        if (activity != null) {
            new Navigator(activity).navigateToGallery(activity, albumId);
        }
    }

    public void openNews() {
        // Builds the tournament news stream for this tournamentId and pushes it under the
        // drawer_news title.
        Fragment streamFragment = StreamPageFragment.Companion.newInstance(
            StreamType.TOURNAMENT_NEWS,
            PostType.NEWS,
            tournamentId
        );

        this.tf.navigateTo(streamFragment, this.tf.getString(R.string.drawer_news));
    }

    /**
     * Builds the CalendarFragment arguments: the chosen round, every group id of the button and
     * their resolved titles in the same order, and the button title.
     */
    public void openCalendarForDay(int roundId, TournamentBtn loadedWidget, int dayId) {
        String[] groupsTitles = t.resolveGroupTitles(
            loadedWidget.getGroupIds(),
            tf.getString(R.string.tournament_group_general)
        );
        Fragment f = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("ROUND_ID", roundId);
        args.putIntArray("ROUND_ARRAY_ID", loadedWidget.getGroupIds());
        args.putStringArray("ROUND_ARRAY_TITLE", groupsTitles);

        // DAY_ID is only written for positive ids, so openCalendar's 0 leaves the key absent
        // rather than sending a zero day.
        if (dayId > 0) {
            args.putInt("DAY_ID", dayId);
        }

        args.putString("TITLE", loadedWidget.getTitle());
        f.setArguments(args);
        tf.navigateTo(f, loadedWidget.getTitle());
    }

    /**
     * Team table for a plain "teamtable" button: the group ids are passed as they are, without the
     * -1 placeholder used by openTeamTableWithGroups.
     */
    public void openTeamTableRound(int r, TournamentBtn loadedWidget) {
        String[] groupsTitles = t.resolveGroupTitles(
            loadedWidget.getGroupIds(),
            tf.getString(R.string.tournament_group_general)
        );
        Fragment f = new TeamTableFragment();
        Bundle args = new Bundle();
        args.putInt("ROUND_ID", r);
        args.putInt("TOURNAMENT_ID", tournamentId);
        args.putIntArray("ROUND_ARRAY_ID", loadedWidget.getGroupIds());
        args.putStringArray("ROUND_ARRAY_TITLE", groupsTitles);
        args.putString("TITLE", loadedWidget.getTitle());
        f.setArguments(args);
        tf.navigateTo(f, loadedWidget.getTitle());
    }

    /**
     * Team table for the stat-like buttons: the group list is rebuilt exactly as in
     * onBindViewHolder, so ROUND_ARRAY_ID matches the options the dialog showed. Example: a
     * multi-round tournament with getGroupIds() = [12] gives [-1, 12], and r is whichever of -1 or
     * 12 was picked.
     */
    public void openTeamTableWithGroups(int r, TournamentBtn loadedWidget) {
        int[] loadedGroups = t.isSingleRound() ? loadedWidget.getGroupIds() : prependPlaceholder(
            loadedWidget.getGroupIds()
        );
        String[] groupsTitles = t.resolveGroupTitles(
            loadedGroups,
            tf.getString(R.string.tournament_group_general)
        );
        Fragment f = new TeamTableFragment();
        Bundle args = new Bundle();
        args.putInt("ROUND_ID", r);
        args.putInt("TOURNAMENT_ID", tournamentId);
        args.putIntArray("ROUND_ARRAY_ID", loadedGroups);
        args.putStringArray("ROUND_ARRAY_TITLE", groupsTitles);
        // TYPE carries the button's type string (for example "topplayer"), so one
        // TeamTableFragment serves all the stat-like buttons.
        args.putString("TYPE", loadedWidget.getType());

        // BUTTON_ID is put only when getId() is non-null; unboxing a null would throw, and the
        // receiver sees the key as absent.
        if (loadedWidget.getId() != null) {
            args.putInt("BUTTON_ID", loadedWidget.getId());
        }

        args.putString("TITLE", loadedWidget.getTitle());
        f.setArguments(args);
        tf.navigateTo(f, loadedWidget.getTitle());
    }

    public void openDocument(String title, TournamentDocumentFragment.DocumentType type) {
        // Document screens are built from the type and tournamentId only; the title is used just
        // for the navigation label.
        Fragment f = new TournamentDocumentFragmentBuilder(type, tournamentId).build();
        tf.navigateTo(f, title);
    }

    /**
     * Unlike the other screens, this one is placed with the host activity's replaceFragment into
     * fragment_box instead of tf.navigateTo, so the host activity must be a MaterialActivity for
     * the cast to succeed.
     */
    public void openWebPage(String title, int pageId) {
        Fragment f = new WebFragment();
        Bundle args = new Bundle();
        args.putString("HTML_TITLE", title);
        args.putString("HTML_TYPE", "FROM_ENDPOINT");
        // The ":pid" placeholder of the ep_tournament_page string is filled with the page id as
        // text, for example 7 becomes "7".
        args.putString(
            "HTML_ENDPOINT",
            RestClient.replacePlaceholder(tf.getString(R.string.ep_tournament_page), ":pid",
                pageId + ""
            )
        );
        args.putString("HTML_TAG", "page_html");
        f.setArguments(args);
        ((MaterialActivity) tf.getActivity()).replaceFragment(f, R.id.fragment_box);
    }

    public void openRules() {
        String title = tf.getString(R.string.to_rules);
        Fragment f = new WebFragment();
        Bundle args = new Bundle();
        // The web screen's own toolbar is turned off and the title is shown through navigateTo
        // instead; HTML_SHARE is also set for this screen.
        args.putBoolean("TOOLBAR_ENABLE", false);
        args.putString("HTML_TYPE", "FROM_ENDPOINT");
        args.putString(
            "HTML_ENDPOINT",
            RestClient.replacePlaceholder(tf.getString(R.string.ep_tournament_rules), ":tid",
                tournamentId + ""
            )
        );
        args.putString("HTML_TAG", "rules");
        args.putString("HTML_SHARE", "rules");
        args.putString("TITLE", title);
        f.setArguments(args);
        tf.navigateTo(f, title);
    }

    /**
     * Shows a list dialog; the listener receives the tapped row index, which callers use to index
     * the same array the options were built from. The fragment's activity is the dialog's context,
     * so this runs only from clicks while the fragment is attached.
     */
    private void showChoiceDialog(
        String[] options,
        DialogInterface.OnClickListener listener
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(tf.getActivity());
        builder.setTitle(tf.getString(R.string.cp_tournamente_dialog_title));
        builder.setItems(options, listener);
        builder.show();
    }

    /**
     * Returns a copy one element longer with -1 first and the input shifted by one; null input
     * gives null. Example: [12, 15] becomes [-1, 12, 15].
     */
    private int[] prependPlaceholder(int[] array) {
        int[] newArray = null;

        if (array != null) {
            newArray = new int[array.length + 1];

            // FIRST ELEMENT IS BLANK
            newArray[0] = -1;

            // i runs from 1 to array.length inclusive, so newArray[i] = array[i - 1] copies every
            // input element without overrunning either array.
            for (int i = 1; i <= array.length; i++) {
                newArray[i] = array[i - 1];
            }
        }

        return newArray;
    }

    /**
     * Maps each type string to its off-state icon; "toprole", "topplayer" and "topgoalkeeper"
     * share one icon, and unknown types, "fake" among them, fall back to the page icon.
     */
    private void setButtonIcon(ViewHolder holder, String type) {
        switch (type) {
            case "page":
                holder.iconButton.setImageResource(R.drawable.ic_trnpage_off);
                break;
            case "news":
                holder.iconButton.setImageResource(R.drawable.ic_news_off);
                break;
            case "photos":
                holder.iconButton.setImageResource(R.drawable.ic_photos_off);
                break;
            case "players":
                holder.iconButton.setImageResource(R.drawable.ic_player_off);
                break;
            case "teams":
                holder.iconButton.setImageResource(R.drawable.ic_teams_off);
                break;
            case "votes":
                holder.iconButton.setImageResource(R.drawable.ic_votes_off);
                break;
            case "stat":
                holder.iconButton.setImageResource(R.drawable.ic_stats_off);
                break;
            case "score":
                holder.iconButton.setImageResource(R.drawable.ic_score_off);
                break;
            case "toprole":
            case "topplayer":
            case "topgoalkeeper":
                holder.iconButton.setImageResource(R.drawable.ic_topplayer_off);
                break;
            case "rules":
                holder.iconButton.setImageResource(R.drawable.ic_rules_off);
                break;
            case "discipline":
                holder.iconButton.setImageResource(R.drawable.ic_discipline_off);
                break;
            case "calendar":
                holder.iconButton.setImageResource(R.drawable.ic_calendar_off);
                break;
            case "teamtable":
                holder.iconButton.setImageResource(R.drawable.ic_teamtable_off);
                break;
            case "form":
                holder.iconButton.setImageResource(2131231208);
                break;
            case "statement":
                holder.iconButton.setImageResource(2131231207);
                break;
            default:
                holder.iconButton.setImageResource(R.drawable.ic_trnpage_off);
                break;
        }
    }

    private Tournament getTournament() {
        return t;
    }

    /**
     * The builder takes lists, so getGroupIds() and its resolved titles are copied into lists element by
     * element.
     */
    private void showTeamList(TournamentBtn loadedWidget) {
        List<Integer> groupList = new ArrayList<Integer>();
        for (int i: loadedWidget.getGroupIds()) {
            groupList.add(i);
        }
        List<String> groupListString = new ArrayList<String>();
        for (String i: t.resolveGroupTitles(
            loadedWidget.getGroupIds(),
            tf.getString(R.string.tournament_group_general)
        )) {
            groupListString.add(i);
        }

        TeamListFragment f = new TeamListFragmentBuilder(
            groupList,
            groupListString,
            loadedWidget.getTitle(),
            getTournament().getId(),
            getTournament().getTitle()
        ).build();

        tf.navigateTo(f, loadedWidget.getTitle());
    }

    /**
     * Must run before binding, since onBindViewHolder reads t for several button types.
     */
    public void setTournament(Tournament t) {
        this.t = t;
    }

    /**
     * Appends at the end, which is position data.size() before the add.
     */
    public void addButton(TournamentBtn s) {
        insertButton(s, data.size());
    }

    /**
     * Inserts an invisible "fake" button when the count leaves a remainder of 1 after dividing by
     * 3, placed just before the last button. Example: 4 buttons give 4 % 3 == 1, so the filler
     * goes to index 3, the old last button moves to index 4, and the list holds 5. With 1 button
     * nothing is added.
     */
    public void addPaddingButton() {
        if (data.size() > 1 && data.size() % 3 == 1) {
            insertButton(new TournamentBtn("fake", ""), data.size() - 1);
        }
    }

    public void clearButtons() {
        // The size is read before clearing because after clear() it would be 0 and the removal
        // notice would cover nothing.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * pos must lie between 0 and data.size() inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException before any notification is sent.
     */
    public void insertButton(TournamentBtn s, int pos) {
        data.add(pos, s);
        notifyItemInserted(pos);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /* CALLBACKS */
    private void onTableClick(TournamentBtn loadedWidget, String[] groupsTitles, View v) {
        // The dialog index chosen is used against getGroup(), while the titles come from getGroupIds(), so the two
        // must line up position by position. An empty or null getGroup() makes the click do nothing.
        if (loadedWidget.getGroup() != null && loadedWidget.getGroup().size() > 0) {
            // One group opens its table directly; several show the dialog, and the chosen row maps
            // back to getGroup() in onTableRoundSelected.
            if (loadedWidget.getGroup().size() > 1) {
                showChoiceDialog(
                    groupsTitles,
                    (dialog, item) -> onTableRoundSelected(loadedWidget, dialog, item)
                );
            } else {
                openTeamTableRound(loadedWidget.getGroup().get(0), loadedWidget);
            }
        }
    }

    private void onNewsClick(View v) {
        openNews();
    }

    private void onGalleryClick(View v) {
        openGallery();
    }

    private void onStatementClick(TournamentBtn loadedWidget, View v) {
        openDocument(loadedWidget.getTitle(), TournamentDocumentFragment.DocumentType.STATEMENT);
    }

    /**
     * groups and groupsTitles are the arrays built at bind time, so the dialog rows and the
     * indexes used in onMultiTableRoundSelected refer to the same list. Null or empty groups
     * ignore the click.
     */
    private void onMultiRoundClick(
        int[] groups,
        String[] groupsTitles,
        TournamentBtn loadedWidget,
        View v
    ) {
        if (groups != null && groups.length > 0) {
            if (groups.length > 1) {
                showChoiceDialog(
                    groupsTitles,
                    (dialog, item) -> onMultiTableRoundSelected(groups, loadedWidget, dialog, item)
                );
            } else {
                // A single entry only occurs for single-round tournaments, because otherwise the
                // -1 placeholder makes at least two.
                openTeamTableWithGroups(groups[0], loadedWidget);
            }
        }
    }

    private void onFormClick(TournamentBtn loadedWidget, View v) {
        openDocument(loadedWidget.getTitle(), TournamentDocumentFragment.DocumentType.FORM);
    }

    private void onRulesClick(View v) {
        openRules();
    }

    private void onCalendarClick(TournamentBtn loadedWidget, View v) {
        // Same rule as the table button: nothing for null or empty getGroup(), a direct open for one
        // entry, a dialog for several.
        if (loadedWidget.getGroup() != null && loadedWidget.getGroup().size() > 0) {
            String[] groupsTitles = t.resolveGroupTitles(
                loadedWidget.getGroupIds(),
                tf.getString(R.string.tournament_group_general)
            );

            if (loadedWidget.getGroup().size() > 1) {
                showChoiceDialog(
                    groupsTitles,
                    (dialog, item) -> onCalendarRoundSelected(loadedWidget, dialog, item)
                );
            } else {
                openCalendar(loadedWidget.getGroup().get(0), loadedWidget);
            }
        }
    }

    /**
     * Listener for types with no screen, including the "fake" filler; it replaces any listener
     * left on a recycled holder.
     */
    private static void onNoOpClick(View v) {
        return;
    }

    private void onTableRoundSelected(
        TournamentBtn loadedWidget,
        DialogInterface dialog,
        int index
    ) {
        // index is the dialog row, which lines up with getGroup() only if getGroup() and
        // getGroupIds() hold the same groups in the same order.
        openTeamTableRound(loadedWidget.getGroup().get(index), loadedWidget);
    }

    private void onCalendarRoundSelected(
        TournamentBtn loadedWidget,
        DialogInterface dialog,
        int index
    ) {
        openCalendar(loadedWidget.getGroup().get(index), loadedWidget);
    }

    private void onMultiTableRoundSelected(
        int[] groups,
        TournamentBtn loadedWidget,
        DialogInterface dialog,
        int index
    ) {
        // Example: groups [-1, 12] and row 1 open the table with ROUND_ID 12; row 0 passes -1.
        openTeamTableWithGroups(groups[index], loadedWidget);
    }

    /**
     * "teams" and "players" both go to the same team list screen.
     */
    private void onTeamsClick(TournamentBtn loadedWidget, View v) {
        showTeamList(loadedWidget);
    }

    private void onPageClick(TournamentBtn loadedWidget, View v) {
        // Only the first entry of getGroup() is used as the page id; a null or empty getGroup() ignores the
        // click.
        if (loadedWidget.getGroup() != null && loadedWidget.getGroup().size() > 0) {
            openWebPage(loadedWidget.getTitle(), loadedWidget.getGroup().get(0));
        }
    }

    @Override
    public void onBindViewHolder(TournamentBtnAdapter.ViewHolder holder, int pos) {
        TournamentBtn loadedWidget = data.get(pos);

        if (loadedWidget != null) {
            // Filler buttons keep their cell space but hide the touch layer, so they are neither
            // seen nor tapped.
            if (loadedWidget.getType().equals("fake")) {
                holder.touchLayer.setVisibility(View.INVISIBLE);
            } else {
                holder.touchLayer.setVisibility(View.VISIBLE);
            }

            holder.titleButton.setText(loadedWidget.getTitle());
            // checkImage, the marker for buttons that open a choice dialog, starts hidden and is
            // shown only by the branches that find more than one group.
            holder.checkImage.setVisibility(View.GONE);
            setButtonIcon(holder, loadedWidget.getType());

            switch (loadedWidget.getType()) {
                case "page":
                    holder.touchLayer.setOnClickListener(
                        (v) -> onPageClick(loadedWidget, v)
                    );
                    break;
                case "news":
                    holder.touchLayer.setOnClickListener(this::onNewsClick);
                    break;
                case "photos":
                    holder.touchLayer.setOnClickListener(this::onGalleryClick);
                    break;
                case "stat":
                case "score":
                case "votes":
                case "toprole":
                case "topplayer":
                case "discipline":
                case "topgoalkeeper":
                    // For tournaments that are not single-round, a -1 entry goes first, so getGroupIds() =
                    // [12] becomes [-1, 12]. That is two choices, which turns on checkImage and
                    // the dialog even for one group.
                    int[] groups = t.isSingleRound() ? loadedWidget.getGroupIds() : prependPlaceholder(
                        loadedWidget.getGroupIds()
                    );
                    String[] groupsTitles = t.resolveGroupTitles(
                        groups,
                        tf.getString(R.string.tournament_group_general)
                    );

                    holder.touchLayer.setOnClickListener(
                        (v) -> onMultiRoundClick(groups, groupsTitles, loadedWidget, v)
                    );

                    // The tick follows the same length test that onMultiRoundClick uses to decide
                    // on a dialog, so it appears exactly when a tap will ask for a choice.
                    if (groups.length > 1) {
                        holder.checkImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case "rules":
                    holder.touchLayer.setOnClickListener(this::onRulesClick);
                    break;
                case "calendar":
                    holder.touchLayer.setOnClickListener(
                        (v) -> onCalendarClick(loadedWidget, v)
                    );

                    // Shows the tick when getGroup() has several entries, matching the dialog rule
                    // in onCalendarClick.
                    if (loadedWidget.getGroup().size() > 1) {
                        holder.checkImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case "teams":
                    holder.touchLayer.setOnClickListener(
                        (v) -> onTeamsClick(loadedWidget, v)
                    );
                    break;
                case "players":
                    holder.touchLayer.setOnClickListener(
                        (v) -> onTeamsClick(loadedWidget, v)
                    );
                    break;
                case "teamtable":
                    // Titles are resolved once at bind time and captured by the listener, so the
                    // dialog uses this list without the -1 placeholder.
                    String[] groupsTableTitles = t.resolveGroupTitles(
                        loadedWidget.getGroupIds(),
                        tf.getString(R.string.tournament_group_general)
                    );
                    holder.touchLayer.setOnClickListener(
                        (v) -> onTableClick(loadedWidget, groupsTableTitles, v)
                    );

                    if (loadedWidget.getGroup().size() > 1) {
                        holder.checkImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case "form":
                    holder.touchLayer.setOnClickListener(
                        (v) -> onFormClick(loadedWidget, v)
                    );
                    break;
                case "statement":
                    holder.touchLayer.setOnClickListener(
                        (v) -> onStatementClick(loadedWidget, v)
                    );
                    break;
                default:
                    holder.touchLayer.setOnClickListener(TournamentBtnAdapter::onNoOpClick);
                    break;
            }
        }
    }

    @Override
    public TournamentBtnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself; the
        // parent is passed so the layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_btn_tournament, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SquareLinearLayout touchLayer;
        public GridViewItem iconButton;
        public TextView titleButton;
        public ImageView checkImage;

        /**
         * Looks up the four child views once per holder so that binding does not search the tree
         * again.
         */
        public ViewHolder(View item) {
            super(item);
            touchLayer = item.findViewById(R.id.touchLayer);
            iconButton = item.findViewById(R.id.iconBtn);
            titleButton = item.findViewById(R.id.titleBtn);
            checkImage = item.findViewById(R.id.multiChoiceImg);
        }
    }

    public void onItemSelected(int position) {
    }
}
