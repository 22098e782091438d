/*
 * Reads the DNS server addresses of the device's active network from ConnectivityManager and
 * returns them as text addresses in the order the link properties list them.
 */
package com.dorsatro.gameengine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The DNS server addresses of the device's active network.
 */
public class DnsServerProvider {

    private final Context context;

    public DnsServerProvider(Context context) {
        this.context = context;
    }

    /**
     * Empty when there is no active network.
     */
    public String[] getDnsServers() {
        List<String> servers = new ArrayList<>();
        // The system service is looked up on each call, so the result always reflects whichever
        // network is active at that moment.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // getActiveNetwork returns null with no connection, and getLinkProperties can also return
        // null if the network goes away between the two calls; both cases end in an empty array.
        LinkProperties properties = network != null ? manager.getLinkProperties(network) : null;
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers())
                servers.add(address.getHostAddress());
        }
        // A zero-length array argument makes toArray allocate one sized to the list, so an empty
        // list gives an empty array, never null.
        return servers.toArray(new String[0]);
    }
}
