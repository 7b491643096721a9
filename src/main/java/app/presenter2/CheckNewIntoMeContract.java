/*
 * Contract for presenters that run checkNewIntoMe with a CheckNewIntoMeDataRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CheckNewIntoMeDataRequest;

public interface CheckNewIntoMeContract extends Presenter {
    void checkNewIntoMe(CheckNewIntoMeDataRequest request);
}
