/*
 * Success delivers a MediaListBean; failure gives an integer error code and a message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.MediaListBean;

public interface MediaListCallback extends BaseView {
    void onMediaListLoaded(MediaListBean media);
}
