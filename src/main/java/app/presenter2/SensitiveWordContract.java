/*
 * Extends Presenter with one operation, loadSensitiveWords, which takes a plain BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * Contract for Sensitive Word operations
 */
public interface SensitiveWordContract extends Presenter {
    void loadSensitiveWords(BaseRequest request);
}
