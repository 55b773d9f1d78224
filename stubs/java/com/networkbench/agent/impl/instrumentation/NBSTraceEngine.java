// Stand-in for the APM agent's (networkbench) method tracer: the build plug-in calls it when a
// fragment is created. No tracing is done here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
