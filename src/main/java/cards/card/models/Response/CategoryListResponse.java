package cards.card.models.Response;

import java.util.List;

/**
 * Answer of the category list call. The categories come under the key "response", not "data".
 */
public class CategoryListResponse {

    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    /**
     * One category. The app also builds one itself (the "All cards" entry with id 0) and passes
     * categories between screens as JSON.
     */
    public static class ResponseBean {

        private int id;
        private String name;
        private int order_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
