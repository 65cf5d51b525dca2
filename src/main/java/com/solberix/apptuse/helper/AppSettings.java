package com.solberix.apptuse.helper;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

/**
 * Holds the one HTTP client the checkout posts share, so cookies set by one post go with the
 * next. Its pooled connection manager lets it be used from background threads.
 */
public class AppSettings {

    private static final int TIMEOUT_MS = 30000;

    private static DefaultHttpClient client;

    public static synchronized DefaultHttpClient getClient() {
        if (client == null) {
            client = new DefaultHttpClient(new PoolingClientConnectionManager());
            HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
        }
        return client;
    }
}
