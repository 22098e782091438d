/*
 * Resolves the first given host name to an IPv4 address on a background thread, querying the
 * servers from DnsServerProvider. The result is the host address of the first returned record, or
 * null when the lookup finds nothing or building the resolver or lookup throws an IOException.
 */
package com.dorsatro.gameengine;

import android.os.AsyncTask;

import com.dorsatro.puzzlehero.SmartApplication;

import java.io.IOException;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

public class DnsLookupTask extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... domains) {
        String result = null;

        Lookup lookup;
        Record[] records = null;
        try {
            String[] dnsServers = new DnsServerProvider(SmartApplication.getInstance()).getDnsServers();

            // The default resolver is static in dnsjava, so later Lookups anywhere in the process
            // also use these servers.
            Lookup.setDefaultResolver(new ExtendedResolver(dnsServers));
            lookup = new Lookup(domains[0], Type.A);
            records = lookup.run();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (records != null) {
            ARecord arec = (ARecord) records[0];
            result = arec.getAddress().getHostAddress();
        }

        return result;
    }
}
