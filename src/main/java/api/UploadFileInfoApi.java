/*
 * Contract fetching upload-file info for a GetUploadFileInfoRequest, as a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

import io.reactivex.Flowable;

public interface UploadFileInfoApi {
    Flowable fetchUploadFileInfo(GetUploadFileInfoRequest request);
}
