/*
 * Lists profile and app settings as RecyclerView rows built from Setting objects, with a category
 * header on each row whose key is non-empty. Binding reads each setting's type to turn its JSON
 * value into display text, such as a joined name, a localized date or a gender label. Tapping a
 * row dispatches on the same type: editable fields open a SettingFragment, the player entry opens
 * a player form for the current user, the tooltip entry resets hint counts and shows a snackbar,
 * and the privacy and terms entries open a WebFragment that loads a path taken from the JSON. Rows
 * are appended category by category through addCategory.
 */
package com.norrinor.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.core.models.User;
import com.norrinor.core.utils.TooltipManager;
import com.norrinor.fragment.SettingFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Category;
import com.norrinor.object.Setting;
import com.norrinor.ui.shared.playerForm.PlayerFormFragment;
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder;
import com.google.android.material.snackbar.Snackbar;

import it.telvitec.mclibmodule.activity.MaterialActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    /**
     * Public list shared by reference with the caller; binding also looks one row ahead in it to
     * decide on the separator.
     */
    public ArrayList<Setting> settings;
    private MaterialActivity activity;
    /**
     * Host view for the snackbar shown after tooltip hints are reset.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Current user; when null, tapping the player row does nothing.
     */
    private User user;

    public SettingAdapter(MaterialActivity activity, CoordinatorLayout coordinatorLayout,
                          ArrayList<Setting> settings, User user) {
        this.coordinatorLayout = coordinatorLayout;
        this.settings = settings;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Setting item = settings.get(position);

        if (item != null) {

            //set category if exist
            if (!item.getKey().isEmpty()) {
                // A non-empty key marks the first row of a category, so the label is shown only
                // there and is explicitly hidden elsewhere for recycled holders.
                holder.categoryLabel.setVisibility(View.VISIBLE);
                holder.categoryLabel.setText(item.getKey());
            } else
                holder.categoryLabel.setVisibility(View.GONE);

            //set separtor
            if (position < settings.size() - 1 && !settings.get(position + 1).getKey().isEmpty()) {
                // The separator is dropped when the next row opens a new category, since the
                // header stands in for it; the last row always keeps its separator. Example: keys
                // "Profile", "", "App" hide the separator on the middle row only.
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }

            //set title
            holder.titleText.setText(item.getTitle());
            // Reset to visible on every bind because the tooltip row hides the arrow, and a
            // recycled holder would otherwise keep it hidden.
            holder.arrowImg.setVisibility(View.VISIBLE);

            //set value
            try {
                // Starts empty, so password and any type not listed end up with a blank but
                // visible value field.
                String value = "";
                switch (item.getType()) {
                    case "name":
                        // Joins the two name parts with one space; a missing key throws
                        // JSONException and hides the value.
                        value = item.getJsonValue().getString("firstname") + " " + item.getJsonValue().getString("lastname");
                        break;
                    case "birthday":
                        Calendar cal = Calendar.getInstance();
                        // The JSON month is 1-based while Calendar months start at 0, hence the
                        // minus one: month "3" becomes Calendar value 2, March. The date is then
                        // printed in the device locale's medium style.
                        cal.set(Integer.valueOf(item.getJsonValue().getString("year")),
                                Integer.valueOf(item.getJsonValue().getString("month")) - 1,
                                Integer.valueOf(item.getJsonValue().getString("day")));
                        value = DateFormat.getDateInstance(DateFormat.MEDIUM,
                                Locale.getDefault()).format(cal.getTime());
                        break;
                    case "password":
                        break;
                    case "city":
                        value = item.getJsonValue().getString("city");
                        break;
                    case "gender":
                        // 0 and 3 (a cleared choice) show no gender; other codes leave it empty.
                        switch (Integer.parseInt(item.getJsonValue().getString("gender"))) {
                            case 0:
                            case 3:
                                value = activity.getString(R.string.se_no_gender);
                                break;
                            case 1:
                                value = activity.getString(R.string.se_man);
                                break;
                            case 2:
                                value = activity.getString(R.string.se_woman);
                                break;
                        }
                        break;
                    case "reset_tooltip":
                        holder.arrowImg.setVisibility(View.GONE);
                        break;
                }

                if (value != null) {
                    holder.valueText.setText(value);
                    holder.valueText.setVisibility(View.VISIBLE);
                } else
                    holder.valueText.setVisibility(View.GONE);

            } catch (JSONException e) {
                // A missing or malformed JSON field hides the value text rather than showing a
                // partial string.
                holder.valueText.setVisibility(View.GONE);
                e.printStackTrace();
            }

            //click row
            holder.touchLayer.setOnClickListener(view -> openSetting(item, view));
        }
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    public void addCategory(Category category) {
        // Appends each setting of the category at the end, in order, with one insert notification
        // per setting.
        for (Setting setting : category.getSettings()) {
            this.insertSetting(setting, this.settings.size());
        }
    }

    public void insertSetting(Setting setting, int position) {
        // Position must lie between 0 and the list size.
        this.settings.add(position, setting);
        notifyItemInserted(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not settings.
        return position;
    }

    /***************************************************************************
     * Viewholder
     **************************************************************************/
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryLabel, titleText, valueText;
        public ImageView arrowImg;
        public LinearLayout touchLayer;
        public View separator;

        public ViewHolder(View itemView) {
            super(itemView);
            this.touchLayer = (LinearLayout) itemView.findViewById(R.id.touchLayer);
            this.categoryLabel = (TextView) itemView.findViewById(R.id.categoryLbl);
            this.titleText = (TextView) itemView.findViewById(R.id.titleText);
            this.valueText = (TextView) itemView.findViewById(R.id.valueText);
            this.arrowImg = (ImageView) itemView.findViewById(R.id.arrowImg);
            this.separator = itemView.findViewById(R.id.settingSepartor);
        }
    }


    /***************************************************************************
     * Events
     **************************************************************************/
    private void openSetting(Setting setting, View view) {
        // Dispatches on the same type string used for binding; for any type not listed here,
        // tapping the row does nothing.
        switch (setting.getType()) {
            case "name":
            case "birthday":
            case "password":
            case "city":
            case "gender":

                Fragment newFragment = new SettingFragment();
                Bundle info = new Bundle();
                info.putString("TYPE", setting.getType());
                info.putString("TITLE", setting.getTitle());
                // Password gets no VALUE argument, so its stored value is not handed to the edit
                // screen; the other types pass their whole JSON object as a string.
                if (!setting.getType().equals("password")) {
                    info.putString("VALUE", setting.getJsonValue().toString());
                }
                newFragment.setArguments(info);
                activity.replaceFragment(newFragment, R.id.fragment_box);
                break;
            case "player":

                // Without a user there is no id for the form, so the tap is ignored.
                if (user == null) {
                    return;
                }

                PlayerFormFragment form = new PlayerFormFragmentBuilder()
                        .withUserId(user.getUserId())
                        .build();
                activity.replaceFragment(form, R.id.fragment_box);
                break;
            case "reset_tooltip":

                // Resets the show counts of all hints so they appear again, then confirms with a
                // short snackbar in the coordinator layout.
                TooltipManager.INSTANCE.resetAllShowCounts();
                Snackbar.make(coordinatorLayout, R.string.hints_restored, Snackbar.LENGTH_SHORT).show();
                break;
            case "privacy_policy":
            case "terms":
                try {
                    // The JSON path is handed to the WebFragment as the endpoint to load from. If
                    // reading it or building the fragment throws, the error is printed and nothing
                    // opens.
                    String url = setting.getJsonValue().getString("path");

                    Fragment term = new WebFragment();
                    Bundle webData = new Bundle();
                    webData.putString("HTML_TITLE", setting.getTitle());
                    webData.putString("HTML_TYPE", "FROM_ENDPOINT");
                    webData.putString("HTML_ENDPOINT", url);
                    term.setArguments(webData);
                    activity.replaceFragment(term, R.id.fragment_box);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
