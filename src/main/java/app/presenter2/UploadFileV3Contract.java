/*
 * Extends Presenter with uploadFileV3, which takes a request, three ints and two boolean flags.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

/**
 * Contract for File Upload V3 operations
 */
public interface UploadFileV3Contract extends Presenter {
    void uploadFileV3(UploadFileV3Request request, int type, int pos, int length, boolean flag1, boolean flag2);
}
