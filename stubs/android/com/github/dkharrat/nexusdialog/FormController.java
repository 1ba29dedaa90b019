// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): holds
// the form's sections, puts their views into a container, validates the fields and refreshes a
// field when its model value changes.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.controllers.FormElementController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;

import java.util.ArrayList;
import java.util.List;

public class FormController {
    private final Context context;
    private final FormModel model;
    private final List<FormSectionController> sections = new ArrayList<>();

    public FormController(Context context, FormModel model) {
        this.context = context;
        this.model = model;
        model.addPropertyChangeListener(event -> {
            FormElementController element = getElement(event.getPropertyName());
            if (element != null) element.refresh();
        });
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public FormModel getModel() {
        return model;
    }

    public void addSection(FormSectionController section) {
        section.setModel(model);
        sections.add(section);
    }

    public FormElementController getElement(String name) {
        for (FormSectionController section : sections) {
            for (FormElementController element : section.getElements()) {
                if (element.getName().equals(name)) return element;
            }
        }
        return null;
    }

    private List<LabeledFieldController> fields() {
        List<LabeledFieldController> out = new ArrayList<>();
        for (FormSectionController section : sections) {
            for (FormElementController element : section.getElements()) {
                if (element instanceof LabeledFieldController) out.add((LabeledFieldController) element);
            }
        }
        return out;
    }

    public boolean isValidInput() {
        for (LabeledFieldController field : fields()) {
            if (!field.isValidInput()) return false;
        }
        return true;
    }

    public void showValidationErrors() {
        for (LabeledFieldController field : fields()) field.showValidationError();
    }

    /** Removes the container's views and adds each section's view again. */
    public void recreateViews(ViewGroup container) {
        container.removeAllViews();
        for (FormSectionController section : sections) {
            View view = section.getView();
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            section.refresh();
        }
    }
}
