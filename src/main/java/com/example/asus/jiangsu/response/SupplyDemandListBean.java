package com.example.asus.jiangsu.response;

/**
 * One row of a supply/demand list. theCategory is a String here ("1" = 销售, else 采购), while
 * DemandDetailResponse.SupplyDemandBean holds the same key as an int.
 */
public class SupplyDemandListBean {
    /**
     * Gson fills fields by name, so each must match its JSON key exactly, heardImagePath included.
     */
    private String tableId;
    private String title;
    private String describe;
    private String coverImagePath;
    private String imageInfoArr;
    private String publisher;
    private String heardImagePath;
    /**
     * A long timestamp; Gson leaves it 0 when the key is missing.
     */
    private long pubTimeStamp;
    private String theCategory;

    public String getTableId() {
        return tableId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public String getImageInfoArr() {
        return imageInfoArr;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getHeardImagePath() {
        return heardImagePath;
    }

    public long getPubTimeStamp() {
        return pubTimeStamp;
    }

    public String getTheCategory() {
        return theCategory;
    }
}
