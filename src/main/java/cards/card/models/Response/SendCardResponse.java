/*
 * Gson fills these classes from the share card answer by field name, so the fields keep the JSON
 * keys. The outer class holds the message and, in data, the receiver; data is null when the answer
 * has no such object.
 */
package cards.card.models.Response;

/**
 * Answer of the share card call: the receiver, whose device_token the app notifies.
 */
public class SendCardResponse {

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
     * The user the card went to.
     */
    public static class DataBean {

        /**
         * Null when the answer lacks the key; kept as the raw string with no check.
         */
        private String device_token;
        private String first_name;
        private String last_name;

        public String getDevice_token() {
            return device_token;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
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
