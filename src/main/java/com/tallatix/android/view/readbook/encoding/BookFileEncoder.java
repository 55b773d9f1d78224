/*
 * Rewrites a text file in place as UTF-16LE text with a leading 0xff 0xfe marker. convert reads a
 * type code from the first 1000 bytes, and unless that code is 7 it walks the file in 512000-byte
 * chunks: readChunk reads and decodes each one, and appendToFile appends it to a td_-prefixed
 * sibling file that then replaces the original. For types 0, 1 and 6, carryOverTail cuts trailing
 * bytes that fail its byte tests off one chunk and keeps them in pendingTails to put in front of
 * the next. Most state lives in static fields shared by every instance.
 */
package com.tallatix.android.view.readbook.encoding;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

public class BookFileEncoder {
    /**
     * Set by convert and read by readChunk and detectEncoding at absolute byte offsets.
     */
    private static FileSource source = null;
    /**
     * Type code from detectEncoding; 7 makes convert do nothing, and 0, 1 and 6 turn on tail
     * carry-over.
     */
    private static int encodingType = 7;
    /**
     * Bytes read per chunk; chunk i starts at offset i * chunkSize.
     */
    private static int chunkSize = 512000;
    private int totalLength = 0;
    private int currentChunk = 0;
    /**
     * Highest chunk index handled by the sequential path; readChunk compares currentChunk with it
     * to detect a jump of more than one chunk.
     */
    private static int highestChunkWritten = 0;
    /**
     * Maps a chunk index, written as a decimal string, to the bytes cut from the end of the chunk
     * before it; entries build up until the next convert clears them.
     */
    private static Hashtable<String, byte[]> pendingTails = new Hashtable<String, byte[]>(3);

    public void convert(String path) {
        try {
            source = new PathFileSource(path);
            pendingTails.clear();
            highestChunkWritten = 0;
            String encoded = null;
            encodingType = detectEncoding();

            if (encodingType != 7) {
                totalLength = source.length();
                // totalPieces ends as the index of the last chunk: 600000 bytes gives 1 (chunks 0
                // and 1), and 1024000 gives 2 then 1, so an exact multiple gets no empty extra
                // chunk. An empty file gives -1, the loop never runs and the original is replaced
                // by the empty temp file.
                int totalPieces = totalLength / chunkSize;

                if ((totalLength % chunkSize) == 0) {
                    totalPieces -= 1;
                }
                File f = new File(path);
                String name = f.getName();
                String parentPath = f.getParent();
                // The temp file is emptied or created fresh first because appendToFile only ever
                // appends.
                File temp = new File(parentPath + "/" + "td_" + name);
                if (!temp.exists()) {
                    temp.createNewFile();
                } else {
                    if (temp.exists()) {
                        temp.delete();
                    }
                    temp.createNewFile();
                }
                // Chunks must go in ascending order, since each one takes the tail its predecessor
                // stored in pendingTails.
                for (int i = 0; i <= totalPieces; i++) {
                    currentChunk = i;
                    encoded = readChunk();
                    appendToFile(temp, encoded);
                }

                // The original is deleted first so the temp file can take its name.
                f.delete();
                temp.renameTo(new File(path));
            }
        } catch (Exception e) {
            // Any failure, including the RuntimeException from appendToFile, is printed and
            // swallowed, so convert returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Appends src to temp as UTF-16LE after the two marker bytes and always returns an empty
     * string; any error is rethrown as RuntimeException for convert to catch.
     */
    private String appendToFile(File temp, String src) {
        FileOutputStream out = null;
        BufferedWriter bufOut = null;
        try {
            out = new FileOutputStream(temp, true);
            bufOut = new BufferedWriter(new OutputStreamWriter(out, "UTF-16LE"));
            // UTF-16LE byte order mark
            out.write(new byte[]{(byte) 0xff, (byte) 0xfe});
            // The text sits in bufOut's buffer and reaches the file only when bufOut is closed,
            // after the marker already written straight to out.
            bufOut.write(src);
            bufOut.close();
            out.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The closes in finally cover the path where a write threw; closing the already closed
            // streams again has no effect.
            try {
                if (bufOut != null) {
                    bufOut.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads chunk currentChunk, applies tail carry-over for types 0, 1 and 6, trims trailing zero
     * bytes from the last chunk, and returns TextDecoder's string, or null when the read returned
     * -1.
     */
    private String readChunk() {
        int read = -1;
        byte[] chunk = new byte[chunkSize];
        boolean neededCarryOver = (encodingType == 0
                || encodingType == 1
                || encodingType == 6);
        byte[] tmp = null;
        if (neededCarryOver && (currentChunk - highestChunkWritten) > 1) {
            // Jumped ahead: re-read the previous chunk first if its tail was never stored
            int tmpCurrentChunk = currentChunk;
            int loops = 1;
            if (!pendingTails.containsKey(String.valueOf(currentChunk))) {
                currentChunk--;
                loops++;
            }
            // With loops 2 the first pass stores the tail for currentChunk and the second reads
            // currentChunk itself; only the last pass's result survives in tmp.
            // highestChunkWritten is not raised on this path.
            for (int j = 0; j < loops; j++) {
                read = source.read(chunk, (currentChunk * chunkSize), chunk.length);
                tmp = carryOverTail(chunk);
                chunk = new byte[chunkSize];
                currentChunk++;
            }
            // The loop advanced the index past the target, so it is put back before the last-chunk
            // test.
            currentChunk = tmpCurrentChunk;
            chunk = tmp;
        } else {
            read = source.read(chunk, (currentChunk * chunkSize), chunk.length);
            if (neededCarryOver) {
                chunk = carryOverTail(chunk);
                if (currentChunk > highestChunkWritten)
                    highestChunkWritten = currentChunk;
            }
        }

        String decoded = null;
        if (read != -1) {
            // Last-chunk test, e.g. with 600000 bytes chunk 1 gives 2 * 512000 = 1024000 >=
            // 600000.
            if (((currentChunk + 1) * chunkSize) >= totalLength) {
                // Last chunk: drop the trailing zero padding
                int last = chunk.length;
                // last ends as the index of the first zero after the final nonzero byte, or
                // chunk.length if the chunk ends nonzero: for 41 00 42 00 00 it goes 1, 5, 3, 3,
                // so 41 00 42 is kept. All zero bytes at the end are dropped, including the
                // unfilled part of the zero-initialised buffer.
                for (int i = 0; i < chunk.length; i++) {
                    if (chunk[i] == 0) {
                        if (last == chunk.length) {
                            last = i;
                        }
                    } else {
                        last = chunk.length;
                    }
                }
                byte[] clipped = new byte[last];
                for (int i = 0; i < last; i++) {
                    clipped[i] = chunk[i];
                }
                chunk = clipped;
                decoded = TextDecoder.decode(chunk, encodingType);
            } else {
                decoded = TextDecoder.decode(chunk, encodingType);
            }
        }

        return decoded;
    }

    // Prepends the tail cut from the previous chunk and cuts off an incomplete
    // character at the end, keeping it for the next chunk.
    private byte[] carryOverTail(byte[] chunk) {
        // A tail is keyed by the index of the chunk it belongs in front of.
        if (pendingTails.containsKey(String.valueOf(currentChunk))) {
            byte[] oldTail = pendingTails.get(String.valueOf(currentChunk));
            if (oldTail != null) {
                byte[] tmp = new byte[chunk.length + oldTail.length];
                System.arraycopy(oldTail, 0, tmp, 0, oldTail.length);
                System.arraycopy(chunk, 0, tmp, oldTail.length, chunk.length);
                chunk = tmp;
            }
        }

        // A stored tail for the next chunk means this chunk was cut before, so the same number of
        // bytes is clipped again without rescanning; if that would leave nothing (bound <= 0) the
        // scan below runs instead.
        boolean hasNextChunkTail = pendingTails.containsKey(String.valueOf(currentChunk + 1));
        int bound = 0;
        if (hasNextChunkTail) {
            byte[] tail = pendingTails.get(String.valueOf(currentChunk + 1));
            if (tail != null) {
                bound = chunk.length - tail.length;
                if (bound > 0) {
                    byte[] clipped = new byte[bound];
                    for (int i = 0; i < bound; i++) {
                        clipped[i] = chunk[i];
                    }
                    chunk = clipped;
                    return chunk;
                }
            }
        }
        bound = chunk.length;
        int candidate = 0;
        if (encodingType == 0
                || encodingType == 1) {
            // Walks the cut point back until the byte before it is below 0x7f and not 0x0d, or is
            // 0xac after 0xa3; an ending 41 c4 stops after 41 and leaves c4 as the tail. The loop
            // stops at bound 1, so at least one byte stays.
            for (; bound > 1; bound--) {
                candidate = (chunk[bound - 1] & 0xff);
                if ((candidate < 0x7f && candidate != 0x0d)
                        || (candidate == 0xac
                        && (chunk[bound - 2] & 0xff) == 0xa3)) {
                    break;
                }
            }
        } else if (encodingType == 6) {
            if (bound > 0) {
                // Walks back while bound > 3, stopping when the last byte has its top bit clear,
                // when the second-last has bit 0x20 clear and the last has bit 0x40 clear, or when
                // the third-last has bit 0x10 clear and both bytes after it have bit 0x40 clear.
                // Zero padding stops it at once, so a padded final chunk keeps no tail.
                for (; bound > 3; bound--) {
                    int last = chunk[bound - 1] & 0xff;
                    if ((last & 0x7f) == last) {
                        break;
                    }
                    int secondLast = chunk[bound - 2] & 0xff;
                    int thirdLast = chunk[bound - 3] & 0xff;
                    if (((secondLast & 0xdf) == secondLast && (last & 0xbf) == last)
                            || ((thirdLast & 0xef) == thirdLast && (secondLast & 0xbf) == secondLast
                            && (last & 0xbf) == last)) {
                        break;
                    }
                }
            }
        }

        // Bytes past bound become the next chunk's tail; an existing entry is never overwritten,
        // so a re-read chunk reproduces its first cut. bound is 0 only for an empty chunk.
        int tail = chunk.length - bound;
        if (bound != 0 && tail > 0) {
            byte[] clipped = new byte[bound];
            System.arraycopy(chunk, 0, clipped, 0, bound);

            if (!hasNextChunkTail) {
                byte[] tailTmp = new byte[tail];
                System.arraycopy(chunk, bound, tailTmp, 0, tail);
                pendingTails.put(String.valueOf(currentChunk + 1), tailTmp);
            }
            chunk = clipped;
        }

        return chunk;
    }

    /**
     * Reads the first 1000 bytes at offset 0 into a zero-initialised buffer and returns
     * FileEncodingDetector's type code for them.
     */
    private int detectEncoding() throws IOException {
        byte[] buffer = new byte[1000];
        source.read(buffer, 0, 1000);
        FileEncodingDetector encodingDetector = new FileEncodingDetector();
        return encodingDetector.detect(buffer);
    }
}
