/*
 * League entry mapped by Gson whose equality depends only on the id: two leagues with id 5 are
 * equal whatever their titles. hashCode also uses only the id and gives 0 when it is null.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class League  {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;


    public Integer getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof League) {
            League other = (League) obj;
            return other.getId().equals(getId());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
