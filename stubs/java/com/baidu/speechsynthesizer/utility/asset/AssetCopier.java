// Stand-in for the speech synthesis SDK's asset copier (the SDK is not served): copies one asset
// of the app into its files folder, where the SDK reads its data files.
package com.baidu.speechsynthesizer.utility.asset;

import android.content.Context;

import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    public static void copy(Context context, String name) {
        File target = new File(context.getFilesDir(), name);
        if (target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(name);
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            SpeechLogger.logE("copy asset " + name + " failed: " + e);
            target.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
}
