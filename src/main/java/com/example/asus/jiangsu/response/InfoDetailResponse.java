/*
 * Holds a wood-information detail reply: a result string, a collection flag, an info string and
 * one WoodInformationBean record. Only the nested bean carries the record's own fields, including
 * its comment count, link and cover image path. Each accessor only stores or returns its field.
 * woodInformation stays null until set.
 */
package com.example.asus.jiangsu.response;

public class InfoDetailResponse {

    private String result;
    /**
     * Null until setWoodInformation is called, so reading its fields requires a null check first.
     */
    private WoodInformationBean woodInformation;
    /**
     * Read through isIsCollection() and false by default.
     */
    private boolean isCollection;
    private String info;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public WoodInformationBean getWoodInformation() {
        return woodInformation;
    }

    public void setWoodInformation(WoodInformationBean woodInformation) {
        this.woodInformation = woodInformation;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Static nested, so records can be created without an InfoDetailResponse. It mirrors
     * WoodInformationListBean but keeps tableId as an int and adds commentCount.
     */
    public static class WoodInformationBean {
        private int commentCount;
        private String publisher;
        /**
         * The name createTimpStamp is spelled this way in the field and both accessors, and so is
         * the matching field in WoodInformationListBean. A rename must change all of them
         * together.
         */
        private long createTimpStamp;
        /**
         * An int, while WoodInformationListBean keeps tableId as a String, so the two cannot be
         * compared without conversion.
         */
        private int tableId;
        private String theLink;
        private String coverImagePath;
        private String theTitle;
        public String getTheTitle() {
            return theTitle;
        }
        public void setTheTitle(String theTitle) {
            this.theTitle = theTitle;
        }
        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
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

        public int getTableId() {
            return tableId;
        }

        public void setTableId(int tableId) {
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
}
