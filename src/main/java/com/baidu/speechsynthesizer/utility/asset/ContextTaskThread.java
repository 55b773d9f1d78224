/*
 * Copies an asset through AssetCopier on its own thread, then drops the context reference once
 * copying returns.
 */
package com.baidu.speechsynthesizer.utility.asset;

import android.content.Context;

public class ContextTaskThread extends Thread {
    private Context context;
    private String name;

    public ContextTaskThread(Context rContext, String rName) {
        context = rContext;
        name = rName;
    }

    @Override
    public void run() {
        AssetCopier.copy(context, name);
        context = null;
    }

}
