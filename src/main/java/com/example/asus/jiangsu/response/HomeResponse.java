/*
 * Holds a home-screen reply: a result string, a string field named 操作成功, and four lists of beans —
 * supply-demand, wood-information, advertisement and member entries. Each accessor only stores or
 * returns its field. Every list stays null, not empty, until its setter runs, so readers must
 * null-check before iterating.
 */
package com.example.asus.jiangsu.response;

import java.util.List;

public class HomeResponse {
    private String result;
    /**
     * The field name is a non-ASCII identifier, and its accessors get操作成功 and set操作成功 repeat it.
     * Renaming the field without renaming them breaks the get/set pairing.
     */
    private String 操作成功;
    /**
     * The list object passed in is kept as is, so later changes made through the caller's
     * reference show up here too.
     */
    private List<SupplyDemandListBean> supplyDemandList;
    private List<WoodInformationListBean> woodInformationList;
    private List<AdvertisementListBean> advertisementList;
    /**
     * Holds MemberListBean entries, the same type used on its own elsewhere in this package.
     */
    private List<MemberListBean> memberList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String get操作成功() {
        return 操作成功;
    }

    public void set操作成功(String 操作成功) {
        this.操作成功 = 操作成功;
    }

    public List<SupplyDemandListBean> getSupplyDemandList() {
        return supplyDemandList;
    }

    public void setSupplyDemandList(List<SupplyDemandListBean> supplyDemandList) {
        this.supplyDemandList = supplyDemandList;
    }

    public List<WoodInformationListBean> getWoodInformationList() {
        return woodInformationList;
    }

    public void setWoodInformationList(List<WoodInformationListBean> woodInformationList) {
        this.woodInformationList = woodInformationList;
    }

    public List<AdvertisementListBean> getAdvertisementList() {
        return advertisementList;
    }

    public void setAdvertisementList(List<AdvertisementListBean> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }


    /**
     * Static nested, so advertisement entries can be built without a HomeResponse instance.
     */
    public static class AdvertisementListBean {
        private String imagePath;
        /**
         * A String here, unlike the int tableId in CircleDynamicBean, so ids from the two types
         * are not directly comparable.
         */
        private String tableId;
        private String theSource;
        private String theType;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getTableId() {
            return tableId;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
        }

        public String getTheSource() {
            return theSource;
        }

        public void setTheSource(String theSource) {
            this.theSource = theSource;
        }

        public String getTheType() {
            return theType;
        }

        public void setTheType(String theType) {
            this.theType = theType;
        }
    }
}
