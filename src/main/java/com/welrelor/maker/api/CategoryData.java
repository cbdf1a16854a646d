/*
 * Gson model for the category list response: a "Data" array of Datum entries with "Message" and
 * "Total Category", matched by the exact SerializedName keys, spaces included.
 */
package com.welrelor.maker.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryData {

    /**
     * Stays null when the response has no "Data" key.
     */
    @SerializedName("Data")
    public List<Datum> data = null;
    @SerializedName("Message")
    public String message;
    @SerializedName("Total Category")
    public Integer totalCategory;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTotalCategory() {
        return totalCategory;
    }

    public void setTotalCategory(Integer totalCategory) {
        this.totalCategory = totalCategory;
    }

    public class Datum {

        @SerializedName("Category")
        public String category;
        /**
         * Integer wrapper, so a missing "Index Number" reads as null rather than 0.
         */
        @SerializedName("Index Number")
        public Integer indexNumber;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public Integer getIndexNumber() {
            return indexNumber;
        }

        public void setIndexNumber(Integer indexNumber) {
            this.indexNumber = indexNumber;
        }

    }

}
