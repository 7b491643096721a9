/*
 * Presenter contract for loading lucky cards with a refresh flag.
 */
package cards;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

public interface LuckyCardsContract extends Presenter {
    void loadLuckyCards(GetLuckyCardsRequest getLuckyCardsRequest, boolean refresh);
}
