// Stand-in for the Baidu common library's HTTP client (not served): the platform's
// DefaultHttpClient; close() shuts its connections down.
package com.baidu.android.common.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public class ProxyHttpClient extends DefaultHttpClient {

    public ProxyHttpClient(Context context, ConnectManager connectManager) {
        super();
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
