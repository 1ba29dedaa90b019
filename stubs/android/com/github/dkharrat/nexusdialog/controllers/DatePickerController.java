// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): a date
// field; a tap opens the system date picker and the model holds the chosen Date.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerController extends LabeledFieldController {
    private final SimpleDateFormat displayFormat;

    public DatePickerController(Context context, String name, String label, boolean required,
                                SimpleDateFormat displayFormat) {
        super(context, name, label, required);
        this.displayFormat = displayFormat;
    }

    @Override
    protected View createFieldView() {
        EditText editText = new EditText(getContext());
        editText.setSingleLine(true);
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setOnClickListener(v -> showDatePicker());
        return editText;
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        Object value = getModel().getValue(getName());
        if (value instanceof Date) calendar.setTime((Date) value);
        new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            getModel().setValue(getName(), chosen.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void refresh() {
        Object value = getModel().getValue(getName());
        ((EditText) getFieldView()).setText(value instanceof Date ? displayFormat.format((Date) value) : "");
    }
}
