/*
 * Contract for presenters that send a ModifyUserConfigRequest to change user configuration.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

public interface ModifyUserConfigContract extends Presenter {
    void modifyUserConfig(ModifyUserConfigRequest request);
}
