/*
 * Result of an unmatch request.
 */
package contract;

import co.lorsalin.hookup.base.BaseView;

public interface UnmatchView extends BaseView {
    void onUnmatchSuccess();

    void onUnmatchFailure(int code, String message);
}
