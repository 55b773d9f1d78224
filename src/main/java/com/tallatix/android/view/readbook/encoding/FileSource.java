/*
 * Abstracts positioned reads and the total size of a book file, so decoding code does not depend
 * on where the bytes come from.
 */
package com.tallatix.android.view.readbook.encoding;

/**
 * Random-access source of the bytes of a book file.
 */
interface FileSource {

    /**
     * Reads up to length bytes starting at the file position into buffer; returns the count read,
     * or -1 at the end of the file.
     */
    int read(byte[] buffer, int position, int length);

    int length();
}
