/*
 * Holds one social card's text fields, each null until its setter runs; getters return the stored
 * value unchanged, so fields missing from the JSON come back as null.
 */
package cards.card.models;

/**
 * One social card of the old card list, filled field by field from the list call's JSON.
 */
public class GetAllSocialCards {

    private String id;
    private String first_name;
    private String last_name;
    private String nickname;
    /**
     * The four messaging and social handles are kept as plain strings; nothing here checks their
     * form or builds links from them.
     */
    private String whatsapp;
    private String instagram;
    private String snapchat;
    private String facebook;
    private String address;
    private String picture;
    private String business_profile_url;
    private String social_profile_url;

    public String getId() {
        return id;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * address, like business_profile_url further down, has a setter but no getter in this class.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setBusiness_profile_url(String business_profile_url) {
        this.business_profile_url = business_profile_url;
    }

    /**
     * Of the two profile URLs, only this one can be read back.
     */
    public String getSocial_profile_url() {
        return social_profile_url;
    }

    public void setSocial_profile_url(String social_profile_url) {
        this.social_profile_url = social_profile_url;
    }
}
