/*
 * Presenter contract for fetching upload file info for a request, together with an index, key,
 * offset, limit and first and refresh flags.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

public interface UploadFileInfoContract extends Presenter {
    void loadUploadFileInfo(GetUploadFileInfoRequest request,
                            int index, String key, int offset, int limit, boolean first, boolean refresh);
}
