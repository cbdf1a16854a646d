/*
 * Gson model for a paged video list: the "Data" array of VideoData plus current page, records per
 * page, total pages and total records. Keys containing spaces and a slash must match the
 * SerializedName strings exactly.
 */
package com.welrelor.maker.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LyricalVideoData {

    /**
     * Stays null when the response has no "Data" key.
     */
    @SerializedName("Data")
    public List<VideoData> data = null;
    @SerializedName("Message")
    public String message;
    /**
     * Paging values are Integer wrappers, so absent ones read as null and need a check before
     * unboxing.
     */
    @SerializedName("Current Page")
    public Integer currentPage;
    @SerializedName("Records/Page")
    public Integer recordsPage;
    @SerializedName("Total Pages")
    public Integer totalPages;
    @SerializedName("Total Records")
    public Integer totalRecords;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<VideoData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getRecordsPage() {
        return recordsPage;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<VideoData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecordsPage(Integer recordsPage) {
        this.recordsPage = recordsPage;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

}
