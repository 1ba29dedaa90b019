// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): a text
// field whose text is the model value.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class EditTextController extends LabeledFieldController {
    private final String placeholder;
    private final int inputType;

    public EditTextController(Context context, String name, String label, String placeholder,
                              boolean required, int inputType) {
        super(context, name, label, required);
        this.placeholder = placeholder;
        this.inputType = inputType;
    }

    public EditText getEditText() {
        return (EditText) getFieldView();
    }

    @Override
    protected View createFieldView() {
        EditText editText = new EditText(getContext());
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        editText.setHint(placeholder);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Object current = getModel().getValue(getName());
                if (!s.toString().equals(current == null ? "" : current.toString()))
                    getModel().setValue(getName(), s.toString());
            }
        });
        return editText;
    }

    @Override
    public void refresh() {
        Object value = getModel().getValue(getName());
        String text = value == null ? "" : value.toString();
        if (!text.equals(getEditText().getText().toString())) getEditText().setText(text);
    }
}
