package cards.card.models.Response;

/**
 * Answer of the plan info call. Both dates are "yyyy-MM-dd"; the plan runs while current_date is
 * before the subscription's expiration_date.
 */
public class PlanInfoResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Today's date on the server and the user's subscription.
     */
    public static class DataBean {

        private String current_date;
        private SubscriptionBean subscription;

        public String getCurrent_date() {
            return current_date;
        }

        public void setCurrent_date(String current_date) {
            this.current_date = current_date;
        }

        public SubscriptionBean getSubscription() {
            return subscription;
        }

        public void setSubscription(SubscriptionBean subscription) {
            this.subscription = subscription;
        }

        /**
         * The user's subscription.
         */
        public static class SubscriptionBean {

            private String expiration_date;

            public String getExpiration_date() {
                return expiration_date;
            }

            public void setExpiration_date(String expiration_date) {
                this.expiration_date = expiration_date;
            }
        }
    }
}
