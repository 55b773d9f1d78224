/*
 * Writes a byte array to the file `dir/name`, creating the directory first when it is missing. It
 * reports success as a boolean instead of throwing.
 */
package com;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把下载到的数据写入缓存文件 dir/name
 */
public class CacheStore {

    /**
     * 写入失败时只打印异常，返回false
     */
    public static boolean saveBytes(String dir, String name, byte[] data) {
        // Null data returns before anything touches the disk, so no directory or empty file is
        // created.
        if (data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.isDirectory()) {
                // The result of mkdirs is not checked. If the folder still cannot be made, opening
                // the stream below throws IOException and the method returns false.
                folder.mkdirs();
            }
            // Without the append flag, an existing file of the same name is truncated, so the
            // cache holds only the latest bytes.
            out = new FileOutputStream(new File(folder, name));
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
