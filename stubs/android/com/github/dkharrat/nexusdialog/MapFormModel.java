// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, not served by any registry): a form
// model that keeps the values in a map.
package com.github.dkharrat.nexusdialog;

import java.util.HashMap;
import java.util.Map;

public class MapFormModel extends FormModel {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    protected Object getBackingValue(String name) {
        return values.get(name);
    }

    @Override
    protected void setBackingValue(String name, Object value) {
        values.put(name, value);
    }
}
