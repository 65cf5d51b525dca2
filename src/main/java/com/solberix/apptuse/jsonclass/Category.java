package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one catalogue category; a "parent_id" of "0" or empty marks a root category.
 */
public class Category {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @Expose
    private String name;
    @SerializedName("parent_id")
    @Expose
    private String parentId;

    /**
     * 
     * @return The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * 
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return The parentId
     */
    public String getParentId() {
        return parentId;
    }
}
