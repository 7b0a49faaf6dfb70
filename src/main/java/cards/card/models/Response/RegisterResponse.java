/*
 * Gson fills RegisterResponse and its DataBean from the sign-up answer by field name, so each
 * field keeps the JSON's snake_case key. The message sits beside the data object, which is null
 * when the answer has none.
 */
package cards.card.models.Response;

/**
 * Answer of the sign-up call: the new user's token and id, and the number the code went to.
 */
public class RegisterResponse {

    private String message;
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
     * The new account.
     */
    public static class DataBean {

        private String access_token;
        /**
         * A primitive int, so a missing or null user_id reads as 0.
         */
        private int user_id;
        private String mobile;
        private String phone;
        /**
         * Kept as text, so any leading zeros survive the parse.
         */
        private String code;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
