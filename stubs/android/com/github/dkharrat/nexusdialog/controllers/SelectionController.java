// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): a
// spinner of items; the model holds the value paired with the chosen item, and the prompt row
// stands for no choice.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SelectionController extends LabeledFieldController {
    private final String prompt;
    private final List<String> items;
    private final List<?> values;

    public SelectionController(Context context, String name, String label, boolean required,
                               String prompt, List<String> items, List<?> values) {
        super(context, name, label, required);
        this.prompt = prompt;
        this.items = items;
        this.values = values;
    }

    public Spinner getSpinner() {
        return (Spinner) getFieldView();
    }

    @Override
    protected View createFieldView() {
        Spinner spinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);
        List<String> rows = new ArrayList<>();
        rows.add(prompt == null ? "" : prompt);
        rows.addAll(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    Object value = values.get(position - 1);
                    if (!value.equals(getModel().getValue(getName()))) getModel().setValue(getName(), value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    /** The prompt row still chosen reads as empty, whatever value the model holds. */
    @Override
    public boolean isValidInput() {
        return !isRequired() || getSpinner().getSelectedItemPosition() > 0;
    }

    @Override
    public void refresh() {
        int index = values.indexOf(getModel().getValue(getName()));
        getSpinner().setSelection(index + 1);
    }
}
