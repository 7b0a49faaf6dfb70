package cards.card.models;

/**
 * What the upgrade membership call sends: the chosen plan, and the payment token or saved card
 * used to pay for it (either may stay empty).
 */
public class UpgradeMemberRequest {

    public int subscription_plan_id;
    public String stripe_token;
    public String card_id;

    public UpgradeMemberRequest() {
    }
}
