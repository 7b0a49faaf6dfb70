/*
 * Gson builds ProfileResponse and its DataBean from the profile and login answers by matching each
 * field name to a JSON key, so every field keeps the server's snake_case spelling. The outer class
 * holds the message and one DataBean. The DataBean groups the account ids and token, the contact
 * details, the social handles, the chosen template with its colours and images, and three int
 * flags. The same object is written to a preference as JSON and read back the same way, so each
 * field name is also its key in the cache. Renaming or retyping a field makes earlier cached JSON
 * and the server's answer miss it, leaving null or 0.
 */
package cards.card.models.Response;

/**
 * Answer of the profile and login calls. The screens cache it as JSON in the preference
 * RESPONSE_PROFILE and read it back, so DataBean keeps every field they show.
 */
public class ProfileResponse {

    private String message;
    /**
     * Null when the answer carries no "data" object, so a reader checks it before calling its
     * getters.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The signed-in user's profile. template_id arrives as text and is parsed where a number is
     * needed; business_profile, social_profile and phone_verified are 1 or 0.
     */
    public static class DataBean {

        /**
         * Every primitive int here (id, parent_id, phone_verified and the two profile flags) stays
         * 0 when its key is missing or null, so 0 cannot be told apart from absent.
         */
        private int id;
        private int parent_id;
        /**
         * Kept with the rest of the profile, so caching the profile as JSON stores this token in
         * the same preference.
         */
        private String access_token;
        /**
         * Text here, while SelectUserList.UserInfo reads the same key as an int; code that needs
         * the number here parses it.
         */
        private String quickblox_id;
        private String profile_url;
        private int phone_verified;
        private String first_name;
        private String last_name;
        private String job_title;
        private String company;
        private String department;
        /**
         * Like the other contact fields, kept as the raw string from the JSON with no format
         * check.
         */
        private String code;
        private String mobile;
        private String phone;
        private String email;
        private String address;
        private String nickname;
        /**
         * The social fields hold the strings as sent, whether user names or links; nothing here
         * builds a link from them.
         */
        private String instagram_user;
        private String youtube;
        private String twitter;
        private String medium;
        private String snapchat_user;
        private String facebook_user;
        private String website_url;
        /**
         * Text even though it names a template; ListTemplateResponse gives template ids as ints,
         * so the two are matched only after parsing this one.
         */
        private String template_id;
        /**
         * picture, image and bg_image are three separate strings kept as sent; none is resolved or
         * checked here.
         */
        private String picture;
        private String image;
        private String bg_image;
        /**
         * The text colour and four view colours are the profile's own copy of a template's
         * colouring, held as raw strings.
         */
        private String text_color;
        private String view_color_1;
        private String view_color_2;
        private String view_color_3;
        private String view_color_4;
        /**
         * business_profile and social_profile are ints rather than booleans, so a reader compares
         * them with 1.
         */
        private int business_profile;
        private int social_profile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getQuickblox_id() {
            return quickblox_id;
        }

        public void setQuickblox_id(String quickblox_id) {
            this.quickblox_id = quickblox_id;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

        public int getPhone_verified() {
            return phone_verified;
        }

        public void setPhone_verified(int phone_verified) {
            this.phone_verified = phone_verified;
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

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getInstagram_user() {
            return instagram_user;
        }

        public void setInstagram_user(String instagram_user) {
            this.instagram_user = instagram_user;
        }

        public String getYoutube() {
            return youtube;
        }

        public void setYoutube(String youtube) {
            this.youtube = youtube;
        }

        public String getTwitter() {
            return twitter;
        }

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }

        public String getMedium() {
            return medium;
        }

        public void setMedium(String medium) {
            this.medium = medium;
        }

        public String getSnapchat_user() {
            return snapchat_user;
        }

        public void setSnapchat_user(String snapchat_user) {
            this.snapchat_user = snapchat_user;
        }

        public String getFacebook_user() {
            return facebook_user;
        }

        public void setFacebook_user(String facebook_user) {
            this.facebook_user = facebook_user;
        }

        public String getWebsite_url() {
            return website_url;
        }

        public void setWebsite_url(String website_url) {
            this.website_url = website_url;
        }

        /**
         * Returns the stored text, which may be null when the key was missing.
         */
        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getView_color_1() {
            return view_color_1;
        }

        public void setView_color_1(String view_color_1) {
            this.view_color_1 = view_color_1;
        }

        public String getView_color_2() {
            return view_color_2;
        }

        public void setView_color_2(String view_color_2) {
            this.view_color_2 = view_color_2;
        }

        public String getView_color_3() {
            return view_color_3;
        }

        public void setView_color_3(String view_color_3) {
            this.view_color_3 = view_color_3;
        }

        public String getView_color_4() {
            return view_color_4;
        }

        public void setView_color_4(String view_color_4) {
            this.view_color_4 = view_color_4;
        }

        public int getBusiness_profile() {
            return business_profile;
        }

        public void setBusiness_profile(int business_profile) {
            this.business_profile = business_profile;
        }

        public int getSocial_profile() {
            return social_profile;
        }

        public void setSocial_profile(int social_profile) {
            this.social_profile = social_profile;
        }
    }
}
