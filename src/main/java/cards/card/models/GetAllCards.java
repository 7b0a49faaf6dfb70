/*
 * Holds one card's details as strings, each starting null and changed only through its setter; the
 * getters hand values back exactly as stored, with no trimming, defaults or parsing, so a field
 * the JSON lacked reads as null to its caller.
 */
package cards.card.models;

/**
 * One business card of the old card list, filled field by field from the list call's JSON.
 * user_id is never filled, so getUser_id() gives null.
 */
public class GetAllCards {

    /**
     * The card's id is kept as text, so any comparison with a numeric id needs parsing by the
     * caller.
     */
    private String id;
    private String first_name;
    private String last_name;
    private String email;
    private String mobile;
    private String company;
    private String department;
    private String job_title;
    private String address;
    /**
     * Stored exactly as received; nothing here checks whether it is a path or a full URL, or loads
     * it.
     */
    private String picture;
    private String profile_url;
    private String business_profile_url;
    private String social_profile_url;
    private String template_id;
    private String user_id;

    public String getId() {
        return id;
    }

    /**
     * Replaces the id outright; passing null clears it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    /**
     * The business and social profile URLs and template_id can be stored, but this class gives no
     * way to read them back.
     */
    public void setBusiness_profile_url(String business_profile_url) {
        this.business_profile_url = business_profile_url;
    }

    public void setSocial_profile_url(String social_profile_url) {
        this.social_profile_url = social_profile_url;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
