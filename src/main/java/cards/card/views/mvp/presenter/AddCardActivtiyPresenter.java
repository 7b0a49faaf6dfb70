/*
 * Declares the card-adding presenter: one method for a business card, one for a social card, each
 * taking the card's fields and image bytes, plus onDestroy.
 */
package cards.card.views.mvp.presenter;

public interface AddCardActivtiyPresenter {

    /**
     * The arguments are handed on to the interactor in the order received.
     */
    public void addCard(String access_token, boolean card_primary, String card_title, String first_name, String last_name,
                        String company_name, String email, String phone, String address, String city, String state, String zip, String country, String extra1_title, byte[] imagedata);

    /**
     * Takes the card type, a flag, the user and social ids, the card's fields and the image bytes.
     */
    public void addSocialCard(String type, boolean data, String user_id, String social_id,
                              String card_title, String first_name, String last_name, String email, String phone,
                              String city, String state, String zip, String country, byte[] imagedata);

    /**
     * Called as the screen goes away.
     */
    public void onDestroy();
}
