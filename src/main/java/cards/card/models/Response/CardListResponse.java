/*
 * Gson fills this answer from the card list JSON by matching each field name to a key, and callers
 * then read the cards through getData and the plan through getCurrent_plan. Either stays null when
 * the answer lacks its key, so a reader must allow for that. Within each card, the int fields such
 * as id, template_id, category_id, use_bg_image and order_id read as 0 when their key is missing,
 * while the String fields read as null.
 */
package cards.card.models.Response;

import java.util.List;

/**
 * Answer of the card list call: the user's own and shared cards in data, and the plan the user is
 * on in current_plan. A DataBean is also handed between screens as JSON, so it keeps every field
 * those screens read.
 */
public class CardListResponse {

    /**
     * Null rather than an empty list when the answer has no data key; an empty JSON array gives an
     * empty list.
     */
    private List<DataBean> data;
    /**
     * Arrives in the same answer as the cards, so a single call refreshes both.
     */
    private CurrentPlanBean current_plan;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public CurrentPlanBean getCurrent_plan() {
        return current_plan;
    }

    public void setCurrent_plan(CurrentPlanBean current_plan) {
        this.current_plan = current_plan;
    }

    /**
     * The user's plan as the card list reports it; status is "active" while it runs.
     */
    public static class CurrentPlanBean {

        /**
         * An int, so a plan without an id key reads as 0 and can't be told apart from a plan whose
         * id is 0.
         */
        private int id;
        /**
         * Null when the key is absent, so a test written as "active".equals(status) treats a
         * missing status as not active.
         */
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * One card. picture is a path under the server's storage, while image and bg_image are full
     * URLs. is_share_card is "yes" for a card someone shared with the user and "no" for an own card.
     */
    public static class DataBean {

        /**
         * Read as 0 when missing; a quoted id such as "12" is also accepted, as Gson converts
         * numeric text for int fields.
         */
        private int id;
        private String first_name;
        private String last_name;
        private String email;
        private String mobile;
        private String code;
        private String company;
        private String department;
        private String job_title;
        private String address;
        private String nickname;
        /**
         * The handle fields keep the server's key names, which match instagram_user, youtube,
         * twitter, medium, snapchat_user and facebook_user in AddCardRequest one for one.
         */
        private String instagram_user;
        private String youtube;
        private String twitter;
        private String medium;
        private String snapchat_user;
        private String facebook_user;
        /**
         * AddCardRequest has no field by this name.
         */
        private String website_url;
        private String picture;
        /**
         * Typed Object, so Gson takes any JSON value here; callers turn it into text with String.valueOf.
         */
        private Object image;
        /**
         * Typed String, unlike image: Gson turns a JSON number into its text, but a JSON object or
         * array here makes it throw and the whole answer fails to parse.
         */
        private String bg_image;
        /**
         * The same int that AddCardRequest's use_bg_image sends; 0 when the key is absent.
         */
        private int use_bg_image;
        /**
         * The four colour fields stay as the server's text; no colour parsing happens here, so
         * null or any format reaches whoever reads them.
         */
        private String text_color;
        private String view_color_1;
        private String view_color_2;
        private String view_color_3;
        private String card_type;
        /**
         * Numeric here, while AddCardRequest holds template_id and category_id as Strings; copying
         * across needs String.valueOf, which turns 3 into "3" and a missing key's 0 into "0".
         */
        private int template_id;
        private int category_id;
        private String is_share_card;
        /**
         * Kept as the server's text; callers check it for null and parse it to an int.
         */
        private String quickblox_id;
        /**
         * The account the card belongs to (a typed-in card's id is not that account's id); null
         * when no account is known.
         */
        private Integer user_id;
        /**
         * An int, so a missing key reads as 0.
         */
        private int order_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Whatever Gson built for the value: a String for a JSON string, a Double for a number, a
         * map or list for an object or array, or null. String.valueOf then gives "5.0" for the
         * number 5 and the text "null" for a missing image.
         */
        public Object getImage() {
            return image;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public int getUse_bg_image() {
            return use_bg_image;
        }

        public void setUse_bg_image(int use_bg_image) {
            this.use_bg_image = use_bg_image;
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

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(int template_id) {
            this.template_id = template_id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getIs_share_card() {
            return is_share_card;
        }

        public void setIs_share_card(String is_share_card) {
            this.is_share_card = is_share_card;
        }

        /**
         * The raw text, so a value such as "42" needs Integer.parseInt, which throws
         * NumberFormatException on non-numeric text such as "abc".
         */
        public String getQuickblox_id() {
            return quickblox_id;
        }

        public void setQuickblox_id(String quickblox_id) {
            this.quickblox_id = quickblox_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        /**
         * Boxed, so a missing key gives null rather than 0; unboxing it straight into an int
         * throws NullPointerException.
         */
        public Integer getUser_id() {
            return user_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
