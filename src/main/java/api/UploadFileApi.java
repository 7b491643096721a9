/*
 * Contract taking an UploadFileRequest and returning an untyped Flowable of the result.
 */
package api;

import co.lorsalin.hookup.entity.request.UploadFileRequest;

import io.reactivex.Flowable;

public interface UploadFileApi {
    Flowable uploadFile(UploadFileRequest request);
}
