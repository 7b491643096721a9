/*
 * Extends Presenter with one operation, uploadFile, which takes an UploadFileRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UploadFileRequest;

/**
 * Contract for File Upload operations
 */
public interface UploadFileContract extends Presenter {
    void uploadFile(UploadFileRequest request);
}
