/*
 * Holds one wood-information list entry as fields with plain getters and setters. It has the same
 * fields as the nested WoodInformationBean, except for isMaxImage and the String-typed tableId.
 * Getters return the last value set, or the Java default.
 */
package com.example.asus.jiangsu.response;

public class WoodInformationListBean {
    /**
     * Read through isIsMaxImage(), written through setIsMaxImage(), and false by default.
     */
    private boolean isMaxImage;
    private String publisher;
    private long createTimpStamp;
    /**
     * A String, unlike the int tableId in WoodInformationBean, so linking a list entry to a detail
     * record needs a parse.
     */
    private String tableId;
    private String theLink;
    private String coverImagePath;
    private String theTitle;

    public String getTheTitle() {
        return theTitle;
    }

    public void setTheTitle(String theTitle) {
        this.theTitle = theTitle;
    }

    public boolean isIsMaxImage() {
        return isMaxImage;
    }

    public void setIsMaxImage(boolean isMaxImage) {
        this.isMaxImage = isMaxImage;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public long getCreateTimpStamp() {
        return createTimpStamp;
    }

    public void setCreateTimpStamp(long createTimpStamp) {
        this.createTimpStamp = createTimpStamp;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTheLink() {
        return theLink;
    }

    public void setTheLink(String theLink) {
        this.theLink = theLink;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }
}
