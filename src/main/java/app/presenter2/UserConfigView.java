/*
 * Presenter contract for fetching user configuration by a CommonUIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserConfigView extends Presenter {
    void fetchUserConfig(CommonUIDRequest uidRequest);
}
