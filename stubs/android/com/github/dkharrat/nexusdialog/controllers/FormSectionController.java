// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): a titled
// group of form elements shown one under the other.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormModel;

import java.util.ArrayList;
import java.util.List;

public class FormSectionController extends FormElementController {
    private final String title;
    private final List<FormElementController> elements = new ArrayList<>();

    public FormSectionController(Context context, String title) {
        super(context, title);
        this.title = title;
    }

    public void addElement(FormElementController element) {
        element.setModel(getModel());
        elements.add(element);
    }

    public List<FormElementController> getElements() {
        return elements;
    }

    @Override
    public void setModel(FormModel model) {
        super.setModel(model);
        for (FormElementController element : elements) element.setModel(model);
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            layout.addView(titleView);
        }
        for (FormElementController element : elements) layout.addView(element.getView());
        return layout;
    }

    @Override
    public void refresh() {
        for (FormElementController element : elements) element.refresh();
    }
}
