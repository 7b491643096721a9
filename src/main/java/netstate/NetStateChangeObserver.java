/*
 * Listener that NetStateChangeReceiver tells when the connection drops or comes back.
 */
package netstate;

import co.lorsalin.hookup.utils.network.NetworkUtil;

public interface NetStateChangeObserver {
    void onNetworkLost();

    void onNetworkChanged(NetworkUtil.NetworkType networkType);
}
