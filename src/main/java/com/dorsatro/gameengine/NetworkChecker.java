/*
 * Reports, through CommonFunction's network callback, whether a DNS lookup of a given address
 * succeeds. initialize only sets a flag, and checkNetworkConnection works whether or not it has
 * run.
 */
package com.dorsatro.gameengine;

public class NetworkChecker {

    private static NetworkChecker sInstance;

    private boolean initialized = false;

    public static synchronized NetworkChecker getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkChecker();
        }
        return sInstance;
    }

    public synchronized void initialize() {
        if (initialized)
            return;

        initialized = true;
    }

    public void checkNetworkConnection(String addr) {
        String response = null;
        try {
            // The caller waits on get() for the lookup's result. Any exception, including an
            // interrupted wait, leaves response null, and that counts as a failure.
            response = new DnsLookupTask().execute(addr).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean success = (response != null);

        if(CommonFunction.getInstance().getNetworkCallback())
            CommonFunction.onNetworkConnection(success, addr);
    }
}
