/*
 * Presenter contract for uploading media described by an AddMediaWithPathRequest;
 * MediaUploadPresenter implements it.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;

public interface MediaUploadView extends Presenter {
    void uploadMedia(AddMediaWithPathRequest mediaWithPathRequest);
}
