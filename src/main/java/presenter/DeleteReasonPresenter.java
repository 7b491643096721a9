/*
 * Presenter contract of the delete-account step: sends the reason and comment.
 */
package presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.DeleteReasonRequest;

public interface DeleteReasonPresenter extends Presenter {
    void submitReason(DeleteReasonRequest request);
}
