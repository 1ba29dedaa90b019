/*
 * IdName subtype whose toString returns only the name, so a list of committees shows their names.
 */
package com.norrinor.core.models;

public class Committee extends IdName {
    public Committee() {
        super();
    }

    @Override
    public String toString() {
        return getName();
    }

    public Committee(int id, String name) {
        setId(id);
        setName(name);
    }

}
