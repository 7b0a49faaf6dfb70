package cards.card.models.dateModel;

import cards.card.models.Response.SelectUserList.UserInfo;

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
}
