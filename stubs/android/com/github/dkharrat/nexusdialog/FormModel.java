// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): the
// model behind a form, a value per field name; listeners hear each change.
package com.github.dkharrat.nexusdialog;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class FormModel {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    protected abstract Object getBackingValue(String name);

    protected abstract void setBackingValue(String name, Object value);

    public final Object getValue(String name) {
        return getBackingValue(name);
    }

    public final void setValue(String name, Object value) {
        Object old = getBackingValue(name);
        setBackingValue(name, value);
        changes.firePropertyChange(name, old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }
}
