package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of one product variant. "option_values" are in option-position order; the
 * database joins them with ":;".
 */
public class Variant {

    @Expose
    private String id;
    @Expose
    private String price;
    @SerializedName("special_price")
    @Expose
    private String specialPrice;
    @Expose
    private String title;
    @SerializedName("option_values")
    @Expose
    private List<String> optionValues;

    /**
     * 
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return The price
     */
    public String getPrice() {
        return price;
    }

    /**
     * 
     * @return The specialPrice
     */
    public String getSpecialPrice() {
        return specialPrice;
    }

    /**
     * 
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return The optionValues
     */
    public List<String> getOptionValues() {
        return optionValues;
    }
}
