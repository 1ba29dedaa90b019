/*
 * Provides a form field that shows a read-only text box; the box opens a dialog with a search box
 * above a list of options, and choosing an entry writes the matching option id into the form model
 * and its name into the box. Each keystroke in the search box may prepend an "Other (text)" entry.
 * It also restarts a timer that reports the trimmed text to FilterChangedCallback after
 * filterDelayMillis, so the owner can load new options through setOptions. displayNames is the
 * adapter's backing list and is kept in step with options. dialog is non-null only while the
 * dialog is open.
 */
package com.norrinor.ui.shared.playerForm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norrinor.core.models.IdValueResult;
import com.norrinor.mauedsport.R;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A form field that opens a dialog with a searchable list of options to pick from.
 */
public class FilterableSearchableSelectionController extends LabeledFieldController {
    private final int viewId = FormController.generateViewId();

    /**
     * Backing list of the adapter, which shows changes to it only after notifyDataSetChanged.
     */
    List<String> displayNames;
    private List<IdValueResult> options = null;
    private boolean allowOther = true;
    Dialog dialog = null;
    ArrayAdapter<String> adapter;
    private final String title;
    /**
     * True while index 0 of displayNames holds the "Other (...)" entry, which must be removed
     * before the list is changed again.
     */
    private boolean otherOptionAdded = false;
    /**
     * Debounce delay. Typing "R", "Ro" and "Rom" within 300 ms reports only "Rom", 300 ms after
     * the last key.
     */
    private long filterDelayMillis = 300;
    FilterChangedCallback callback;
    /**
     * Pending filter report. It is replaced on each keystroke and cancelled when the dialog is
     * dismissed.
     */
    private Timer filterTimer = null;


    public FilterableSearchableSelectionController(Context context, String name, String label,
                                                   boolean required, String title,
                                                   List<IdValueResult> options,
                                                   FilterChangedCallback callback) {
        super(context, name, label, required);
        this.title = title;
        this.options = options;
        this.callback = callback;

        displayNames = new ArrayList<>();

        for (IdValueResult id : options) {
            displayNames.add(id.getValue());
        }

        // The adapter wraps displayNames itself, so later edits to that list are what the dialog
        // shows.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, android.R.id.text1, displayNames);
    }

    private void showDialog(Context context, EditText display) {
        // Click and focus both call this method; the null check keeps a second dialog from opening
        // while one is shown.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getLabel());
            LayoutInflater inflater = LayoutInflater.from(context);
            View searchableList = inflater.inflate(R.layout.searchable_listview, null);
            EditText searchField = searchableList.findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String textFilter = s.toString().trim();
                    String textLower = textFilter.toLowerCase(Locale.getDefault());

                    // Offer the typed text itself as a choice unless it already is the only match
                    if (otherOptionAdded) {
                        // Drops the entry added by the previous keystroke, so at most one "Other"
                        // entry exists at a time.
                        displayNames.remove(0);
                    }
                    otherOptionAdded = false;
                    if (allowOther
                            && !textFilter.isEmpty()
                            && !(displayNames.size() == 1 && displayNames.get(0).equalsIgnoreCase(textLower))) {
                        displayNames.add(0, "Other (" + textFilter + ")");
                        otherOptionAdded = true;
                    }
                    adapter.notifyDataSetChanged();

                    // Cancelling the previous timer drops its pending report, so only the last
                    // text typed within the delay reaches the callback.
                    if (filterTimer != null) {
                        filterTimer.cancel();
                    }
                    filterTimer = new Timer();
                    filterTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's background thread, not the UI thread.
                            callback.onFilterChanged(textFilter);
                        }
                    }, filterDelayMillis);


                }
            });
            ListView listView = (ListView) searchableList.findViewById(R.id.selection_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(searchField, display, parent, view, position, id));
            builder.setView(searchableList);

            builder.setInverseBackgroundForced(true);

            dialog = builder.create();
            // Dismissing clears dialog and the timer, so the next click builds a new dialog.
            dialog.setOnDismissListener(this::onDialogDismissed);
            dialog.show();
        }
    }

    private EditText getTextField() {
        return (EditText) getView().findViewById(viewId);
    }

    private void onTextClicked(EditText display, View view) {
        showDialog(getContext(), display);
    }

    private void onTextFocusChanged(EditText display, View view, boolean hasFocus) {
        if (hasFocus)
            showDialog(getContext(), display);
    }

    private void onItemSelected(EditText searchField, EditText display, AdapterView parent, View view, int position, long id) {
        String selected;
        // Position 0 is the typed text only while the "Other" entry is present. In that case the
        // search field's raw, untrimmed text is used.
        if (otherOptionAdded && position == 0) {
            selected = searchField.getText().toString();
        } else {
            selected = adapter.getItem(position);
        }

        // Names are matched case-insensitively, and if several match, the last one's id is stored.
        // If none match, as with free "Other" text, the model value is left unchanged while the
        // box still shows the text.
        for (IdValueResult result : options) {
            if (result.getValue().equalsIgnoreCase(selected)) {
                getModel().setValue(getName(), result.getId());
            }
        }

        display.setText(selected);
        dialog.dismiss();
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        dialog = null;
        if (filterTimer != null) {
            filterTimer.cancel();
            filterTimer = null;
        }
    }

    private void restoreValue(EditText display) {
        // A missing model value shows as an empty field rather than "null". A picked option's id
        // shows as its name.
        String defaultValue = (String) getModel().getValue(getName());
        if (defaultValue == null) {
            defaultValue = "";
        }
        for (IdValueResult result : options) {
            // Ids are compared with equals, so the name appears only when the model value equals
            // an option id. Otherwise the raw value is shown.
            if (result.getId().equals(defaultValue)) defaultValue = result.getValue();
        }
        display.setText(defaultValue);
    }

    @Override
    public void refresh() {
        restoreValue(getTextField());
    }

    @Override
    protected View createFieldView() {
        EditText display = new EditText(getContext());
        display.setId(viewId);
        display.setSingleLine(true);
        display.setInputType(InputType.TYPE_CLASS_TEXT);
        // With no key listener the box cannot be typed into; values are entered only through the
        // dialog opened on click or focus.
        display.setKeyListener(null);

        if (title != null) {
            display.setHint(title);
        }

        restoreValue(display);

        display.setOnClickListener(view -> onTextClicked(display, view));

        display.setOnFocusChangeListener((view, hasFocus) -> onTextFocusChanged(display, view, hasFocus));

        return display;
    }

    public void setOptions(List<IdValueResult> options) {
        // Rebuilds displayNames in place, which also discards any "Other" entry. An open dialog's
        // list refreshes through the adapter.
        this.options = options;
        displayNames.clear();
        otherOptionAdded = false;
        for (IdValueResult id : options) {
            displayNames.add(id.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes effect on the next keystroke in the search field.
     */
    public void setAllowOther(boolean allowOther) {
        this.allowOther = allowOther;
    }

    /**
     * Receives the trimmed search text once the debounce delay has passed, on the Timer's thread.
     */
    public interface FilterChangedCallback {
        void onFilterChanged(String text);
    }
}
