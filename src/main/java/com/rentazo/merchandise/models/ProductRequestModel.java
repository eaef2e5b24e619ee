/*
 * The request fields are filled through setters. Only Featured has a getter, so callers can tell a
 * featured request from a product list request.
 */
package com.rentazo.merchandise.models;

/**
 * Body of the product list and featured product requests.
 */
public class ProductRequestModel {
    /**
     * The boxed Integer and Double fields stay null until they are set, while the primitive
     * Featured defaults to false.
     */
    Integer Count;
    boolean Featured;
    String KeyWord;
    Double MaxPoint;
    Double MinPoint;
    Integer StartIndex;
    Integer SubCategory;

    public void setCount(Integer count) {
        Count = count;
    }

    public boolean getFeatured() {
        return Featured;
    }

    public void setFeatured(boolean featured) {
        Featured = featured;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    public void setMaxPoint(Double maxPoint) {
        MaxPoint = maxPoint;
    }

    public void setMinPoint(Double minPoint) {
        MinPoint = minPoint;
    }

    public void setStartIndex(Integer startIndex) {
        StartIndex = startIndex;
    }

    public void setSubCategory(Integer subCategory) {
        SubCategory = subCategory;
    }
}
