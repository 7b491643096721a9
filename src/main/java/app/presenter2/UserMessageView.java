/*
 * Presenter contract for fetching a user's messages by a CommonUIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserMessageView extends Presenter {
    void fetchUserMessages(CommonUIDRequest request);
}
