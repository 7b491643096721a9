/*
 * Starts an upload-file-info lookup. It shows loading and hands the request, with its paging
 * context, to an UploadFileInfoTask that fetchIdToken runs on completion.
 */
package app.presenter2;

import api.UploadFileInfoApi;
import api.UploadFileInfoRepository;
import app.presenter.callback.UploadInfoCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

public class UploadFileInfoPresenter extends BasePresenter implements UploadFileInfoContract {

    /**
     * These fields are package-private so the task, subscriber and parser callback can reach the
     * view and the service through this presenter.
     */
    UploadInfoCallback view;
    UploadFileInfoApi service;

    public UploadFileInfoPresenter(UploadInfoCallback view) {
        this.view = view;
        service = new UploadFileInfoRepository();
    }

    @Override
    public void loadUploadFileInfo(GetUploadFileInfoRequest request,
                                   int index, String key, int offset, int limit, boolean first, boolean refresh) {
        view.showLoading();
        fetchIdToken(new UploadFileInfoTask(this, request, index, key, offset, limit, first, refresh));
    }
}
