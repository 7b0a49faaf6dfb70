package cards.card.models.Response;

import java.util.List;

/**
 * Answer of the shared users call: the users the app can start a chat with.
 */
public class SelectUserList {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One row: its id and the user.
     */
    public static class Data {

        private int id;
        private UserInfo user_info;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfo user_info) {
            this.user_info = user_info;
        }
    }

    /**
     * A user as the chat screens need it (also in the chat list and the blocked list); also
     * handed to the chat screen as JSON.
     */
    public static class UserInfo {

        private int id;
        /**
         * The user's chat id.
         */
        private int quickblox_id;
        private String first_name;
        private String last_name;
        private String email;
        private String picture;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getQuickblox_id() {
            return quickblox_id;
        }

        public void setQuickblox_id(int quickblox_id) {
            this.quickblox_id = quickblox_id;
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
    }
}
