/*
 * Reads byte ranges of the file named by path, reopening it with RandomAccessFile on every call so
 * that no handle stays open between reads.
 */
package com.tallatix.android.view.readbook.encoding;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * FileSource over a file path; each read opens the file, seeks and closes it again.
 */
class PathFileSource implements FileSource {
    private final String path;

    PathFileSource(String path) {
        this.path = path;
    }

    @Override
    public int read(byte[] buffer, int position, int length) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            // A start at or past the end returns -1, the same value an I/O error gives.
            if (position >= file.length()) {
                return -1;
            }
            file.seek(position);
            int total = 0;
            // Loops because one read may return fewer bytes than asked for. It stops early at end
            // of file, so the count returned can be below length.
            while (total < length) {
                int n = file.read(buffer, total, length - total);
                if (n < 0) {
                    break;
                }
                total += n;
            }
            return total;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int length() {
        return (int) new java.io.File(path).length();
    }
}
