/*
 * Declares the card-list presenter contract: load cards, delete a card by list position, and
 * release the view.
 */
package cards.card.views.mvp.presenter;

public interface AllCardsFragmentsPresenter {

    public void getaaddCard( String user_id,String access_token);
    public void deleteCard(int pos,String card_id,String access_token);
    public void onDestroy();
}
