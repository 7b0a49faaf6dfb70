package cards.card.models.dateModel.BlockUser;

import java.util.List;

/**
 * Answer of the blocked users list call.
 */
public class BlockUserList {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One block: its id, which the unblock call takes, and the blocked user.
     */
    public static class Data {

        private int id;
        private ToUserDetails to_user_details;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ToUserDetails getTo_user_details() {
            return to_user_details;
        }

        public void setTo_user_details(ToUserDetails to_user_details) {
            this.to_user_details = to_user_details;
        }

        /**
         * The blocked user.
         */
        public static class ToUserDetails {

            private int id;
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
}
