/*
 * Tracks connectivity through one shared receiver instance and notifies registered
 * NetStateChangeObserver listeners only when the network type actually changes. register and unregister attach that
 * instance to a Context for CONNECTIVITY_ACTION broadcasts, and addListener and removeListener
 * edit its listener list. Listeners receive nothing until register has been called.
 */
package co.lorsalin.hookup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import netstate.NetStateChangeObserver;

public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * This is seeded with the type at construction, so the first broadcast after registering is
     * dispatched only if it reports a different type.
     */
    private NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(AppApplication.getInstance());
    private List listeners = new ArrayList();

    public static void register(@NonNull Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, intentFilter);
    }

    public static void unregister(@NonNull Context context) {
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    public static void addListener(NetStateChangeObserver listener) {
        if (listener == null) return;
        // Adding the same listener twice is ignored, so each listener gets exactly one callback
        // per change.
        if (!InstanceHolder.INSTANCE.listeners.contains(listener)) {
            InstanceHolder.INSTANCE.listeners.add(listener);
        }
    }

    public static void removeListener(NetStateChangeObserver listener) {
        if (listener == null) return;
        if (InstanceHolder.INSTANCE.listeners == null) return;
        InstanceHolder.INSTANCE.listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(context);
            dispatchNetworkType(networkType);
        }
    }

    private void dispatchNetworkType(NetworkUtil.NetworkType networkType) {
        // Example: type A followed by A again dispatches nothing. A change to NETWORK_NO calls
        // onNetworkLost on every listener, and any later type other than NETWORK_NO calls
        // onNetworkChanged with that type.
        if (this.networkType == networkType) return;
        this.networkType = networkType;
        if (networkType == NetworkUtil.NetworkType.NETWORK_NO) {
            for (NetStateChangeObserver listener : (List<NetStateChangeObserver>) listeners) {
                listener.onNetworkLost();
            }
        } else {
            for (NetStateChangeObserver listener : (List<NetStateChangeObserver>) listeners) {
                listener.onNetworkChanged(networkType);
            }
        }
    }

    /**
     * INSTANCE is created lazily, on the first use of any static method, under the JVM's
     * class-initialisation guarantee.
     */
    private static abstract class InstanceHolder {
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }
}
