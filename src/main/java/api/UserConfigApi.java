/*
 * Declares modifyUserConfig, which takes a ModifyUserConfigRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

import io.reactivex.Flowable;

public interface UserConfigApi {
    Flowable modifyUserConfig(ModifyUserConfigRequest request);
}
