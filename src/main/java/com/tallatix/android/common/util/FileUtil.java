/*
 * Static file helpers shared across the app: recursive delete, existence and directory-state
 * checks, copying from assets or files, zip extraction, and JSON persistence through Gson. Every
 * copy and extract path goes through writeStream, which creates parent folders and leaves the
 * input stream for the caller to close. Most methods catch I/O errors, print them and return false
 * or null. copyTo is the exception and throws instead. deleteCorruptedFile also removes the
 * chapter's row through ChapterDao, so the file and its record go together.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ChapterDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作工具类
 */
public class FileUtil {

    /**
     * getFileState: the path does not exist.
     */
    public static final int STATE_NOT_EXISTS = 1;
    /**
     * getFileState: the path exists but is a file or an empty directory.
     */
    public static final int STATE_EMPTY = 2;
    /**
     * getFileState: the path is a directory holding at least one entry.
     */
    public static final int STATE_READY = 3;

    /**
     * 删除文件或目录（目录连同其内容一起删除）
     */
    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system.
        if (path == null || path.length() == 0) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * The return value only reports the top-level delete. A child that fails to delete leaves its
     * directory non-empty, so that directory's delete then fails too.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. The loop is then skipped, and the delete
            // below fails if the directory still has contents.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String dir, String name) {
        // True only for a regular file, not a directory.
        return dir != null && name != null && new File(dir, name).isFile();
    }

    /**
     * 目录状态：1 不存在，2 为空（或不是目录），3 目录中已有文件
     */
    public static int getFileState(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return STATE_NOT_EXISTS;
        }
        // list() returns null when the path is not a directory, so a regular file reports
        // STATE_EMPTY.
        String[] names = file.list();
        if (!file.isDirectory() || names == null || names.length == 0) {
            return STATE_EMPTY;
        }
        return STATE_READY;
    }

    /**
     * 把assets中的文件复制到destDir下，文件名不变
     */
    public static boolean copyFile(String assetPath, String destDir) {
        InputStream in = null;
        try {
            in = ApplicationData.instance.getAssets().open(assetPath);
            // Keeps the part after the last '/'. With no '/', lastIndexOf gives -1 and the whole
            // path is used. The destination is overwritten.
            String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
            writeStream(in, new File(destDir, name));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 复制文件到destDir/name
     */
    public static void copyTo(String srcPath, String destDir, String name) throws IOException {
        // Unlike the other helpers, this one lets the IOException reach the caller.
        InputStream in = new FileInputStream(srcPath);
        try {
            writeStream(in, new File(destDir, name));
        } finally {
            closeQuietly(in);
        }
    }

    private static void writeStream(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        // The mkdirs result is ignored. If it fails, the FileOutputStream below throws instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8 * 1024];
            int c;
            // Does not close in. For a ZipInputStream, read returns -1 at the end of the current
            // entry, which lets unzipFile move on to the next entry.
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 解压zip到destDir。条目名带 ".." 会跳出目标目录，这样的条目被跳过
     */
    public static boolean unzipFile(String zipPath, String destDir) {
        ZipInputStream zin = null;
        try {
            File root = new File(destDir);
            // Adding the separator stops a sibling such as "dest2" from matching the prefix
            // "dest".
            String rootPath = root.getCanonicalPath() + File.separator;
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // An entry such as "../x" resolves outside root and is skipped. An entry that
                // resolves to root itself also fails the check, because its path lacks the
                // trailing separator. Skipped entries do not change the true result.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    writeStream(zin, target);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(zin);
        }
    }

    /**
     * 删除损坏的章节文件，同时删除该章的数据库记录，下次打开时重新下载。
     * 章节文件名形如 bookId_chapterNum.TDZ
     */
    public static void deleteCorruptedFile(String bookId, String filePath) {
        if (filePath == null) {
            return;
        }
        // The file is deleted even when bookId is null or the name does not parse.
        deleteFile(filePath);
        String name = new File(filePath).getName();
        String prefix = bookId + "_";
        int dot = name.indexOf('.');
        if (bookId != null && name.startsWith(prefix) && dot > prefix.length()) {
            try {
                // For example, "42_7.TDZ" with bookId "42" has the prefix "42_" and dot 4, so the
                // substring is "7" and the chapter is 7. "42_7_p.TDAZ" gives "7_p", which throws
                // and is ignored.
                int chapterNum = Integer.parseInt(name.substring(prefix.length(), dot));
                new ChapterDao().deleteChapter(bookId, chapterNum);
            } catch (NumberFormatException e) {
                // 广告等其他文件，没有对应的章节记录
            }
        }
    }

    /**
     * 文件大小的显示文字，如 512B、12.5K、3.2M
     */
    public static String formatFileSize(int size) {
        DecimalFormat format = new DecimalFormat("0.0");
        if (size >= 1024 * 1024) {
            // For example, 1536 becomes 1.5K and 1048576 becomes 1.0M. The decimal mark follows
            // the default locale.
            return format.format(size / (1024.0 * 1024)) + "M";
        } else if (size >= 1024) {
            return format.format(size / 1024.0) + "K";
        }
        return size + "B";
    }

    /**
     * The same external file can be named through the storage root or through "/sdcard"; this
     * gives the other form, or the path itself when it uses neither.
     */
    public static String getAlternatePath(String path) {
        if (path == null) {
            return null;
        }
        String root = AppConstants.EXTERNAL_STORAGE_DIR;
        String sdcard = "/sdcard";
        // The trailing "/" keeps a path like "/sdcard2/a" from matching "/sdcard". For example,
        // "/sdcard/a.txt" becomes root + "/a.txt".
        if (path.startsWith(root + "/")) {
            return sdcard + path.substring(root.length());
        } else if (path.startsWith(sdcard + "/")) {
            return root + path.substring(sdcard.length());
        }
        return path;
    }

    /**
     * 判断是否为可以解析的安装包
     */
    public static boolean isValidApk(Context context, String filePath) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 把对象以JSON保存到 dir/name；对象为null时删除该文件
     */
    public static void saveObject(Object object, String dir, String name) {
        File file = new File(dir, name);
        if (object == null) {
            // Passing null deletes the file, so a later readObject returns null.
            file.delete();
            return;
        }
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(new Gson().toJson(object).getBytes(AppConstants.CHARSET_UTF8));
        } catch (IOException e) {
            // Write failures are only printed, and the file may be left partly written.
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读取saveObject保存的对象，文件不存在或无法解析时返回null
     */
    public static Object readObject(String dir, String name, Class<?> clazz) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from the file length. The loop handles short reads, and off keeps track of how
            // many bytes actually arrived if the file shrank.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int c;
            while (off < data.length && (c = in.read(data, off, data.length - off)) != -1) {
                off += c;
            }
            // Gson parse errors land in the catch below and return null. The caller casts the
            // result to clazz.
            return new Gson().fromJson(new String(data, 0, off, AppConstants.CHARSET_UTF8), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Package-private, so BookDirectoryUtil can use it too. Null is ignored, and so is any
     * IOException from close.
     */
    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
