/*
 * Single callback asking an implementer to refresh its content.
 */
package cards.card.views.mvp.view;

public interface UpdateAdapter {

    void onRefresh();

}
