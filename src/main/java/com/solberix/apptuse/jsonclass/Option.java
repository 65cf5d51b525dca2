package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of one product option (e.g. Color) with its values; the product screens also
 * build it by hand from database rows. Positions are 1-based.
 */
public class Option {

    @Expose
    private String id;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @Expose
    private int position;
    @Expose
    private String name;
    @Expose
    private List<String> values;

    /**
     * 
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *            The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param productId
     *            The product_id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 
     * @return The position
     */
    public int getPosition() {
        return position;
    }

    /**
     * 
     * @param position
     *            The position
     */
    public void setPosition(int position) {
        this.position = position;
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
     * @param name
     *            The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return The values
     */
    public List<String> getValues() {
        return values;
    }
}
