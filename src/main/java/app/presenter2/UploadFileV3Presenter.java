/*
 * Starts a V3 upload. uploadFileV3 shows loading, then hands fetchIdToken an
 * UploadFileV3CompleteCallback holding the request, type, pos, length and both flags, so the
 * upload runs only after that action completes.
 */
package app.presenter2;

import api.UploadFileV3Api;
import api.UploadFileV3Repository;
import app.presenter.callback.UploadFileV3Callback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

/**
 * Presenter for File Upload V3 operations
 */
public class UploadFileV3Presenter extends BasePresenter implements UploadFileV3Contract {
    /**
     * These fields are package-private because UploadFileV3CompleteCallback and
     * UploadFileV3Subscriber read them directly.
     */
    UploadFileV3Callback view70;
    UploadFileV3Api api;

    public UploadFileV3Presenter(UploadFileV3Callback view) {
        this.view70 = view;
        api = new UploadFileV3Repository();
    }

    @Override
    public void uploadFileV3(UploadFileV3Request request, int type, int pos, int length, boolean flag1, boolean flag2) {
        view70.showLoading();
        fetchIdToken(new UploadFileV3CompleteCallback(this, request, type, pos, length, flag1, flag2));
    }
}
