// Stand-in for the APM agent's (networkbench) WebViewClient base: the build plug-in makes the
// app's WebViewClients extend it to trace page loads. Here it is the platform WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
