package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Gson model of the catalogue "data" object: currency code, products and categories.
 */
public class Data {

    @Expose
    private String currency;
    @Expose
    private List<Product> products;
    @Expose
    private List<Category> category;

    /**
     * 
     * @return The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 
     * @return The products
     */
    public List<Product> getProducts() {
        return products;
    }

    /**
     * 
     * @return The category
     */
    public List<Category> getCategory() {
        return category;
    }
}
