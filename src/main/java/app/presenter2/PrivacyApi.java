/*
 * Presenter contract with one method that changes privacy settings through a ModifyPrivacyRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

public interface PrivacyApi extends Presenter {
    void modifyPrivacy(ModifyPrivacyRequest request);
}
