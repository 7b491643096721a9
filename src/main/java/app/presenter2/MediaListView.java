/*
 * Presenter contract for fetching a media list by a CommonCIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;

public interface MediaListView extends Presenter {
    void fetchMediaList(CommonCIDRequest request);
}
