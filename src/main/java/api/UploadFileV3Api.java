/*
 * Contract uploading with an UploadFileV3Request, implemented by UploadFileV3Repository as an
 * untyped Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.UploadFileV3Request;

import io.reactivex.Flowable;

public interface UploadFileV3Api {
    Flowable uploadFileV3(UploadFileV3Request request);
}
