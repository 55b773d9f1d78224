/*
 * Maps paths relative to the storage root onto absolute paths, and builds on that to store
 * downloads, locate and delete chapter files, and pack files into tar or gzip archives. Chapter
 * files live under the books directory plus bookId, named bookId_chapterNum with the .TDZ
 * extension. Ad files for a chapter add _p or _e with the .TDAZ extension. Writes go through
 * saveFile, which creates missing folders and turns I/O errors into StorageException. The archive
 * helpers return false or null instead of throwing.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.account.TabInfoCache;
import com.tallatix.android.common.crash.StorageException;
import com.tallatix.android.common.task.ApiService;
import com.tallatix.android.model.TabInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * 书籍目录、章节文件及其他下载文件的存取。dir 参数都是相对于存储根目录的路径，
 * 如 AppConstants.BOOKS_DIR + bookId + "/"
 */
public class BookDirectoryUtil {

    /**
     * 相对路径对应的绝对路径
     */
    public static String resolvePath(String relativePath) {
        // Plain string concatenation with no separator added, so relativePath must already fit
        // onto the end of the root.
        return AppUtil.getStorageRoot() + relativePath;
    }

    /**
     * 相对路径对应的文件存在时返回其绝对路径，否则返回null
     */
    public static String getFilePath(String relativePath) {
        String path = resolvePath(relativePath);
        return new File(path).exists() ? path : null;
    }

    /**
     * 下载文件保存到 dir/name。存储卡不可写时抛出StorageException，其他下载失败抛出原异常
     */
    public static void downloadFile(String url, String dir, String name) throws Exception {
        byte[] data = new ApiService().downloadBytes(url);
        // A null or empty body counts as a failed download, so an empty file is never written.
        if (data == null || data.length == 0) {
            throw new IOException("empty download: " + url);
        }
        // Overwrites any existing file and skips the sync.
        saveFile(data, dir, name, false, false);
    }

    /**
     * 写文件。sync为true时写完后同步到存储，append为true时追加到已有内容之后
     */
    public static void saveFile(byte[] data, String dir, String name, boolean sync, boolean append) throws StorageException {
        File folder = new File(resolvePath(dir));
        // Fails when the path exists as a regular file, or when mkdirs cannot create the folder.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new StorageException("无法创建目录: " + folder.getPath());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name), append);
            out.write(data);
            out.flush();
            if (sync) {
                // Forces the bytes to the device before returning, not just into the OS cache.
                out.getFD().sync();
            }
        } catch (IOException e) {
            // Only the message is kept; the original exception and its stack trace are dropped.
            throw new StorageException("写文件失败: " + e.getMessage());
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    /**
     * 保存书城标签信息（数据库及缓存）
     */
    public static void saveTabs(List<TabInfo> tabs) {
        TabInfoCache.getInstance().saveTabInfos(tabs);
    }

    private static String chapterDir(String bookId) {
        return AppConstants.BOOKS_DIR + bookId + "/";
    }

    /**
     * 章节正文文件是否已下载
     */
    public static boolean isChapterDownloaded(String bookId, int chapterNum) {
        // For example, bookId "42" and chapter 7 check for BOOKS_DIR/42/42_7.TDZ. Only a regular
        // file counts.
        return new File(resolvePath(chapterDir(bookId)), bookId + "_" + chapterNum + ".TDZ").isFile();
    }

    /**
     * 删除一章的正文文件及其前后广告文件
     */
    public static void deleteChapterFile(String bookId, int chapterNum) {
        String base = resolvePath(chapterDir(bookId)) + bookId + "_" + chapterNum;
        // A missing file is ignored, because deleteFile just returns false for it.
        FileUtil.deleteFile(base + ".TDZ");
        FileUtil.deleteFile(base + "_p.TDAZ");
        FileUtil.deleteFile(base + "_e.TDAZ");
    }

    /**
     * 删除一本书的全部章节文件
     */
    public static void deleteBookDirectory(String bookId) {
        // Removes the whole book folder, including any ad files and anything else inside it.
        FileUtil.deleteFile(resolvePath(chapterDir(bookId)));
    }

    /**
     * 把文件打成一个tar包（ustar格式，只含文件名不含目录）
     */
    public static boolean tarFiles(List<File> files, File tarFile) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(tarFile);
            byte[] buf = new byte[8 * 1024];
            for (File file : files) {
                // Directories and missing paths are skipped silently, so the archive only ever
                // holds regular files.
                if (!file.isFile()) {
                    continue;
                }
                // The size is read once, and the header is written before the contents are copied.
                long size = file.length();
                out.write(tarHeader(file.getName(), size, file.lastModified() / 1000));
                InputStream in = new FileInputStream(file);
                try {
                    int c;
                    while ((c = in.read(buf)) != -1) {
                        out.write(buf, 0, c);
                    }
                } finally {
                    FileUtil.closeQuietly(in);
                }
                // Pads the data to a multiple of 512. For example, size 1000 gives 1000 % 512 =
                // 488, so the pad is 24. Size 1024 gives 512 % 512 = 0, so there is no pad.
                int pad = (int) ((512 - size % 512) % 512);
                out.write(new byte[pad]);
            }
            // 结尾两个全零块
            out.write(new byte[1024]);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    private static byte[] tarHeader(String name, long size, long mtime) throws IOException {
        byte[] header = new byte[512];
        byte[] nameBytes = name.getBytes(AppConstants.CHARSET_UTF8);
        // Names longer than 100 UTF-8 bytes are cut off. The rest of the header starts out
        // zero-filled.
        System.arraycopy(nameBytes, 0, header, 0, Math.min(nameBytes.length, 100));
        // Mode 0644 is an octal literal and is written as "0000644" plus a NUL. Owner and group
        // ids are 0.
        putOctal(header, 100, 8, 0644);
        putOctal(header, 108, 8, 0);
        putOctal(header, 116, 8, 0);
        putOctal(header, 124, 12, size);
        // mtime is in seconds, because the caller divides lastModified by 1000.
        putOctal(header, 136, 12, mtime);
        // Typeflag '0' marks a regular file. Bytes 257 to 264 hold the "ustar" magic followed by
        // version "00".
        header[156] = '0';
        System.arraycopy("ustar".getBytes("US-ASCII"), 0, header, 257, 5);
        header[263] = '0';
        header[264] = '0';
        // 校验和按校验和字段为8个空格计算
        for (int i = 148; i < 156; i++) {
            header[i] = ' ';
        }
        long sum = 0;
        for (byte b : header) {
            sum += b & 0xff;
        }
        // Writes 6 octal digits and a NUL into bytes 148 to 154. Byte 155 keeps the space set
        // above.
        putOctal(header, 148, 7, sum);
        return header;
    }

    private static void putOctal(byte[] header, int offset, int length, long value) {
        // Left-pads with zeros to length - 1 digits and puts a NUL in the last byte. For example,
        // size 1000 in a 12-byte field becomes "00000001750" plus a NUL.
        String s = Long.toOctalString(value);
        while (s.length() < length - 1) {
            s = "0" + s;
        }
        byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, header, offset, length - 1);
        header[offset + length - 1] = 0;
    }

    /**
     * gzip压缩文件，得到同目录下的 name.gz，失败时返回null
     */
    public static File gzipFile(File file) {
        File target = new File(file.getPath() + ".gz");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new GZIPOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[8 * 1024];
            int c;
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
            // Closed inside the try so that the gzip trailer is written, and a failing close
            // reaches the catch. Setting out to null stops the finally block from closing it a
            // second time.
            out.close();
            out = null;
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partial .gz file. This also runs when the source could not be opened,
            // and then the target simply isn't there.
            target.delete();
            return null;
        } finally {
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }
    }
}
