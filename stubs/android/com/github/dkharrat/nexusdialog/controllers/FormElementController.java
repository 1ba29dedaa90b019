// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): one
// element of a form, named, bound to the form model, with a lazily created view.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;

import com.github.dkharrat.nexusdialog.FormModel;

public abstract class FormElementController {
    private final Context context;
    private final String name;
    private FormModel model;
    private View view;

    protected FormElementController(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public FormModel getModel() {
        return model;
    }

    public void setModel(FormModel model) {
        this.model = model;
    }

    public View getView() {
        if (view == null) view = createView();
        return view;
    }

    protected abstract View createView();

    /** Shows the model's current value. */
    public abstract void refresh();
}
