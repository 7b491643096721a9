/*
 * View of the pay screens, handed to their presenter.
 */
package contract;

import co.lorsalin.hookup.base.BaseView;

public interface PayView extends BaseView {
}
