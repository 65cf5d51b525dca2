package com.solberix.apptuse.jsonclass;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of one catalogue product. Ids, prices, counts and flags are kept as the strings
 * the server sends; "attribute_group" is a JSON object stored as text.
 */
public class Product {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    private String price;
    @SerializedName("special_price")
    @Expose
    private String specialPrice;
    @SerializedName("best_price")
    @Expose
    private String bestPrice;
    @SerializedName("other_images")
    @Expose
    private List<String> otherImages;
    @Expose
    private String description;
    @SerializedName("attribute_group")
    @Expose
    private JsonElement attributeGroup;
    @Expose
    private String brand;
    @SerializedName("product_code")
    @Expose
    private String productCode;
    @Expose
    private String shareurl;
    @Expose
    private String callflag;
    @Expose
    private String availability;
    @Expose
    private String optionscount;
    @Expose
    private String variantscount;
    @Expose
    private List<String> category;
    @Expose
    private List<Option> options;
    @Expose
    private List<Variant> variants;

    /**
     * 
     * @return The productId
     */
    public String getProductId() {
        return productId;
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
     * @return The image
     */
    public String getImage() {
        return image;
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
     * @return The bestPrice
     */
    public String getBestPrice() {
        return bestPrice;
    }

    /**
     * 
     * @return The otherImages
     */
    public List<String> getOtherImages() {
        return otherImages;
    }

    /**
     * 
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return The attributeGroup
     */
    public JsonElement getAttributeGroup() {
        return attributeGroup;
    }

    /**
     * 
     * @return The brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 
     * @return The productCode
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * 
     * @return The shareurl
     */
    public String getShareurl() {
        return shareurl;
    }

    /**
     * 
     * @return The callflag
     */
    public String getCallflag() {
        return callflag;
    }

    /**
     * 
     * @return The availability
     */
    public String getAvailability() {
        return availability;
    }

    /**
     * 
     * @return The optionscount
     */
    public String getOptionscount() {
        return optionscount;
    }

    /**
     * 
     * @return The variantscount
     */
    public String getVariantscount() {
        return variantscount;
    }

    /**
     * 
     * @return The category
     */
    public List<String> getCategory() {
        return category;
    }

    /**
     * 
     * @return The options
     */
    public List<Option> getOptions() {
        return options;
    }

    /**
     * 
     * @return The variants
     */
    public List<Variant> getVariants() {
        return variants;
    }
}
