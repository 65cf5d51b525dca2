/*
 * Holds a category's name and id; the two-argument constructor goes through the setters, so values
 * set either way get the same trimming.
 */
package com.solberix.apptuse.pojo;

/**
 * A category as the category screens list it: name and id, both trimmed.
 */
public class CatHolder {

    private String categoryName;
    private String categoryId;

    public CatHolder() {
    }

    public CatHolder(String categoryName, String categoryId) {
        setCategoryname(categoryName);
        setCategoryId(categoryId);
    }

    public String getCategoryname() {
        return categoryName;
    }

    public void setCategoryname(String categoryName) {
        // A null name stays null instead of throwing; "  Shoes " is stored as "Shoes".
        this.categoryName = categoryName == null ? null : categoryName.trim();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId == null ? null : categoryId.trim();
    }
}
