package cards.card.models.dateModel.BlockUser;

import cards.card.models.Response.SelectUserList.UserInfo;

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
        private UserInfo to_user_details;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public UserInfo getTo_user_details() {
            return to_user_details;
        }

        public void setTo_user_details(UserInfo to_user_details) {
            this.to_user_details = to_user_details;
        }
    }
}
