/*
 * Presenter of the app language update.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;

public interface LanguageContract extends Presenter {
    void updateLanguage(UpdateLanguageRequest request);
}
