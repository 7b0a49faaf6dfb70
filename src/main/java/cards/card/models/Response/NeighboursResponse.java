package cards.card.models.Response;

import java.util.List;

/**
 * Answer of the neighbours call: the users near the given location.
 */
public class NeighboursResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One nearby user; userid is what the share card call takes.
     */
    public static class Data {

        private Integer userid;
        private String first_name;
        private String last_name;

        public Integer getUserid() {
            return userid;
        }

        public void setUserid(Integer userid) {
            this.userid = userid;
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
    }
}
