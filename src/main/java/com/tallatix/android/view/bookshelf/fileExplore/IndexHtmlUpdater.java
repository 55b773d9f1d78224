/*
 * Runs on its own thread and replaces each XXX placeholder in the served index.html with the
 * device model name, rewriting the file in place.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * 将index.html中的占位符XXX替换为设备型号.
 */
class IndexHtmlUpdater extends Thread {
    private final WifiService service;

    IndexHtmlUpdater(WifiService aService) {
        service = aService;

    }

    @Override
    public void run() {
        // Does nothing when the web root is unset or holds no index.html.
        if (service.rootDir != null) {
            File indexFile = new File(service.rootDir, "index.html");
            if (!indexFile.exists()) {
                return;
            }
            try {
                BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(indexFile), "utf-8"));
                String line = null;
                // The whole page is buffered in memory first, because opening the FileOutputStream
                // below truncates the file that was read.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintWriter pw = new PrintWriter(baos);
                while ((line = input.readLine()) != null) {
                    if (line.contains("XXX")) line = line.replace("XXX", new Build().MODEL);
                    // println writes the platform line separator, so line endings in the rewritten
                    // file follow the platform.
                    pw.println(line);
                }
                pw.close();
                input.close();
                baos.close();
                FileOutputStream fos = new FileOutputStream(indexFile);
                fos.write(baos.toByteArray());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
