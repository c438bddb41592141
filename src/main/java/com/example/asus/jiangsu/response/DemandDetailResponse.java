/*
 * Holds a demand-detail reply: one SupplyDemandBean record, a collection flag, free-text info and
 * result strings, paging numbers, and a list of member comments. The nested SupplyDemandBean
 * carries the record's own fields. The outer object only points to it, so supplyDemand stays null
 * until setSupplyDemand is called. Every accessor only stores or returns its field. Nothing is
 * validated or derived.
 */
package com.example.asus.jiangsu.response;

import java.util.List;

public class DemandDetailResponse {
    /**
     * Null until set, so callers must check it before reading any field of the nested record.
     */
    private SupplyDemandBean supplyDemand;
    private String info;
    /**
     * Exposed as isIsCollection() and setIsCollection(). It defaults to false when never set.
     */
    private boolean isCollection;
    /**
     * totalPage, pageNumber, countPerPage and totalCount are stored independently, and nothing
     * here keeps them consistent. For example, totalCount 45 with countPerPage 10 yields totalPage
     * 5 only if the setter was given 5.
     */
    private int totalPage;
    private int pageNumber;
    private int countPerPage;
    private int totalCount;
    private String result;
    /**
     * Typed with a wildcard, so code holding this list can read elements only as Object and cannot
     * add anything but null. The element type has to be known and cast by the caller.
     */
    private List<?> memberCommentList;

    public SupplyDemandBean getSupplyDemand() {
        return supplyDemand;
    }

    public void setSupplyDemand(SupplyDemandBean supplyDemand) {
        this.supplyDemand = supplyDemand;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getCountPerPage() {
        return countPerPage;
    }

    public void setCountPerPage(int countPerPage) {
        this.countPerPage = countPerPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<?> getMemberCommentList() {
        return memberCommentList;
    }

    public void setMemberCommentList(List<?> memberCommentList) {
        this.memberCommentList = memberCommentList;
    }

    /**
     * Static nested, so instances can be created and filled without any DemandDetailResponse
     * instance. The same object can then be attached to an outer reply through setSupplyDemand.
     */
    public static class SupplyDemandBean {
        private String supplyDemandItemName;

        /**
         * A long, so values above the int range fit. It is a separate field from any date text,
         * and no conversion between the two exists here.
         */
        private long pubTimeStamp;
        private String city;
        private String area;
        private String supplyDemandMaxTypeName;
        private String title;
        /**
         * Read through isIsRecommend(), written through setIsRecommend(), and false unless set.
         */
        private boolean isRecommend;
        private int memberId;
        private String heardImagePath;
        /**
         * A double, so decimal prices are held in binary floating point: 0.1 is stored
         * approximately, and sums of such values can differ from exact decimal arithmetic.
         */
        private double unitPrice;
        /**
         * One String rather than a list, returned exactly as set.
         */
        private String imageInfoArr;
        private String address;
        private String describe;
        private String supplyDemandMinTypeName;
        private String theContent;
        /**
         * An int here, while some other beans in this package keep tableId as a String.
         */
        private int tableId;
        private String unitName;
        /**
         * An int with no range check, so any int value is accepted.
         */
        private int theCategory;
        /**
         * Accessed as isIsApproval() and setIsApproval(), and false by default.
         */
        private boolean isApproval;
        private String publisher;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getHeardImagePath() {
            return heardImagePath;
        }

        public void setHeardImagePath(String heardImagePath) {
            this.heardImagePath = heardImagePath;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getImageInfoArr() {
            return imageInfoArr;
        }

        public void setImageInfoArr(String imageInfoArr) {
            this.imageInfoArr = imageInfoArr;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getSupplyDemandMinTypeName() {
            return supplyDemandMinTypeName;
        }

        public void setSupplyDemandMinTypeName(String supplyDemandMinTypeName) {
            this.supplyDemandMinTypeName = supplyDemandMinTypeName;
        }

        public int getTableId() {
            return tableId;
        }

        public void setTableId(int tableId) {
            this.tableId = tableId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getTheCategory() {
            return theCategory;
        }

        public void setTheCategory(int theCategory) {
            this.theCategory = theCategory;
        }

        public boolean isIsApproval() {
            return isApproval;
        }

        public void setIsApproval(boolean isApproval) {
            this.isApproval = isApproval;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getTheContent() {
            return theContent;
        }

        public void setTheContent(String theContent) {
            this.theContent = theContent;
        }

        public String getSupplyDemandItemName() {
            return supplyDemandItemName;
        }

        public void setSupplyDemandItemName(String supplyDemandItemName) {
            this.supplyDemandItemName = supplyDemandItemName;
        }

        public long getPubTimeStamp() {
            return pubTimeStamp;
        }

        public void setPubTimeStamp(long pubTimeStamp) {
            this.pubTimeStamp = pubTimeStamp;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getSupplyDemandMaxTypeName() {
            return supplyDemandMaxTypeName;
        }

        public void setSupplyDemandMaxTypeName(String supplyDemandMaxTypeName) {
            this.supplyDemandMaxTypeName = supplyDemandMaxTypeName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(boolean isRecommend) {
            this.isRecommend = isRecommend;
        }
    }
}
