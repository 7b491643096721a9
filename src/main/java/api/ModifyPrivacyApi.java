/*
 * Declares modifyPrivacy, which takes a ModifyPrivacyRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

import io.reactivex.Flowable;

public interface ModifyPrivacyApi {
    Flowable modifyPrivacy(ModifyPrivacyRequest request);
}
