/*
 * Declares updateLanguage, which takes an UpdateLanguageRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;

import io.reactivex.Flowable;

public interface LanguageUpdateApi {
    Flowable updateLanguage(UpdateLanguageRequest request);
}
