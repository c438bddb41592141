/*
 * Holds one circle-dynamic record as private fields, each with a public getter and setter, and has
 * no logic of its own. Every getter returns the value last passed to its setter. If that setter
 * was never called, it returns the Java default: 0, 0L, false or null.
 */
package com.example.asus.jiangsu.response;

public class CircleDynamicBean {
       private int clickNum;

    private String publisher;
    private String createDateTime;
    private String theTitle;
    /**
     * An int here, while AdvertisementListBean and WoodInformationListBean keep tableId as a
     * String, so comparing ids across those types needs a conversion first.
     */
    private int tableId;
    private int theState;
    private String heardImagePath;
    /**
     * A long, so values above 2147483647 fit without the overflow an int field would suffer.
     */
    private long createTimeStamp;
    private int memberId;
    /**
     * Read through isIsApproval() and written through setIsApproval(), so the read accessor
     * carries the is prefix twice.
     */
    private boolean isApproval;
    /**
     * A single String rather than a list, so callers receive it exactly as it was set and must
     * split it themselves if they need separate entries.
     */
    private String imageInfoArr;
    private String theContent;
    private String phoneNumber;

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getTheTitle() {
        return theTitle;
    }

    public void setTheTitle(String theTitle) {
        this.theTitle = theTitle;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getTheState() {
        return theState;
    }

    public void setTheState(int theState) {
        this.theState = theState;
    }

    public String getHeardImagePath() {
        return heardImagePath;
    }

    public void setHeardImagePath(String heardImagePath) {
        this.heardImagePath = heardImagePath;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public boolean isIsApproval() {
        return isApproval;
    }

    public void setIsApproval(boolean isApproval) {
        this.isApproval = isApproval;
    }

    public String getImageInfoArr() {
        return imageInfoArr;
    }

    public void setImageInfoArr(String imageInfoArr) {
        this.imageInfoArr = imageInfoArr;
    }

    public String getTheContent() {
        return theContent;
    }

    public void setTheContent(String theContent) {
        this.theContent = theContent;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
