package cards.card.models.dateModel;

import java.util.List;

/**
 * Answer of the chat list call: one row per chat between two users.
 */
public class UserChatList {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One chat. Either user may be the signed-in one. block_id is the block to lift when the chat is
     * blocked.
     */
    public static class Data {

        private UserInfo user_info1;
        private UserInfo user_info2;
        private int block_id;
        private String blocked;

        public UserInfo getUser_info1() {
            return user_info1;
        }

        public void setUser_info1(UserInfo user_info1) {
            this.user_info1 = user_info1;
        }

        public UserInfo getUser_info2() {
            return user_info2;
        }

        public void setUser_info2(UserInfo user_info2) {
            this.user_info2 = user_info2;
        }

        public int getBlock_id() {
            return block_id;
        }

        public void setBlock_id(int block_id) {
            this.block_id = block_id;
        }

        public String getBlocked() {
            return blocked;
        }

        public void setBlocked(String blocked) {
            this.blocked = blocked;
        }
    }

    /**
     * A user of a chat; also handed to the chat screen as JSON.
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
