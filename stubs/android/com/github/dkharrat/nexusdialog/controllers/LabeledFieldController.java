// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): a form
// field with a label ("*" when required), its input view and the required-value check.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LabeledFieldController extends FormElementController {
    private final String label;
    private final boolean required;
    private View fieldView;
    private TextView errorView;

    protected LabeledFieldController(Context context, String name, String label, boolean required) {
        super(context, name);
        this.label = label;
        this.required = required;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }

    public View getFieldView() {
        if (fieldView == null) fieldView = createFieldView();
        return fieldView;
    }

    protected abstract View createFieldView();

    /** A required field needs a value that is not empty text. */
    public boolean isValidInput() {
        if (!required) return true;
        Object value = getModel().getValue(getName());
        return value != null && !value.toString().trim().isEmpty();
    }

    /** Shows or clears the field's "required" message. */
    public void showValidationError() {
        getView();
        errorView.setVisibility(isValidInput() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView labelView = new TextView(getContext());
        labelView.setText(required ? label + " *" : label);
        layout.addView(labelView);
        layout.addView(getFieldView());
        errorView = new TextView(getContext());
        errorView.setText(label + ": required");
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);
        return layout;
    }
}
