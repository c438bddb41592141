/*
 * Holds one member record as private fields with plain getters and setters, and implements
 * Serializable. Every field is a String or a boolean, so Java serialization can write the whole
 * object. Each getter returns the last value set, or null or false if never set.
 */
package com.example.asus.jiangsu.response;

import java.io.Serializable;

/**
 * Serializable only works while every field stays serializable. Adding a field of a
 * non-serializable type would make serialization of the object fail at run time.
 */
public class MemberListBean implements Serializable{
    private String theDynamicTitle;
    private String companyProfile;
    /**
     * A String here, while CircleDynamicBean keeps theState as an int.
     */
    private String theState;
    private String heardImagePath;
    private String memberName;
    private String mainProduct;
    private String email;
    /**
     * Read through isIsApprove() and written through setIsApprove(). The name differs from the
     * isApproval fields in the other beans.
     */
    private boolean isApprove;
    /**
     * A String here, while CircleDynamicBean and SupplyDemandBean keep memberId as an int.
     */
    private String memberId;
    /**
     * Read through isIsRelation() and false unless set.
     */
    private boolean isRelation;
    private String phoneNumber;

    public String getTheDynamicTitle() {
        return theDynamicTitle;
    }

    public void setTheDynamicTitle(String theDynamicTitle) {
        this.theDynamicTitle = theDynamicTitle;
    }

    public String getCompanyProfile() {
        return companyProfile;
    }

    public void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }

    public String getTheState() {
        return theState;
    }

    public void setTheState(String theState) {
        this.theState = theState;
    }

    public String getHeardImagePath() {
        return heardImagePath;
    }

    public void setHeardImagePath(String heardImagePath) {
        this.heardImagePath = heardImagePath;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isIsApprove() {
        return isApprove;
    }

    public void setIsApprove(boolean isApprove) {
        this.isApprove = isApprove;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public boolean isIsRelation() {
        return isRelation;
    }

    public void setIsRelation(boolean isRelation) {
        this.isRelation = isRelation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
