/*
 * View of the delete-account step: told when the server has deleted the account.
 */
package contract;

import co.lorsalin.hookup.base.BaseView;

public interface AccountDeleteContract extends BaseView {
    void onAccountDeleted();
}
