/*
 * Reads a file made of a binary header followed by gzip data and returns the inflated text as
 * chars. readCompressedChars skips the header blocks, takes a buffer size from the last one,
 * inflates the rest into memory and passes the bytes to bytesToChars, which decodes them as
 * little-endian two-byte units. Any failure is reported as FileCorruptedException.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import com.tallatix.android.view.reader.compose.exception.FileCorruptedException;

public class CompressedTextReader {

	/**
	 * Reads the first two bytes as an unsigned little-endian value; e.g. {0x34, 0x12} gives 0x1234
	 * (4660), and a byte of -1 counts as 255.
	 */
	private static int readUnsignedShortLE(byte[] data) {
		int shortValue = 0;
		for (int i = 0; i < 2; i++) {
			int a = data[i] < 0 ? data[i] + 256 : data[i];
			shortValue += a << (i * 8);
		}
		return shortValue;
	}

	private static char[] bytesToChars(byte bytes[]) {
		char[] text = new char[bytes.length / 2];
		try {
			if (bytes == null || bytes.length == 0) {
				return text;
			}
			// An odd trailing byte is dropped, because the count rounds down.
			int charCount = bytes.length / 2;
			for (int i = 0; i < charCount; i++) {
				byte byte1 = bytes[i * 2];
				byte byte2 = bytes[i * 2 + 1];
				if (byte1 == -1 && byte2 == -2) {
					/* BOM 替换为空格 */
					text[i] = ' ';
				} else if (byte1 == 13 && byte2 == 0) {
					/* 回车符替换为空格 */
					text[i] = ' ';
				} else {
					// The low byte comes first: bytes 0x41, 0x00 give 'A'.
					text[i] = (char) (((byte2 << 8) & 0xff00) | ((byte1) & 0x00ff));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public static char[] readCompressedChars (File file) throws FileCorruptedException {
		InputStream fi = null;
        GZIPInputStream gs = null;
		try {
			// read file
			fi = new FileInputStream(file);
            byte[] temp = new byte[4]; // 略过文件头等
			fi.read(temp, 0, 4);
            fi.read(temp, 0, 4);
            temp = new byte[8];
            fi.read(temp, 0, 8);
            // Only the first two bytes of this 8-byte block are used, as the length of the name
            // field skipped next.
            int nameSize = readUnsignedShortLE(temp);
            temp = new byte[nameSize];
            fi.read(temp, 0, nameSize);
            temp = new byte[8];
            fi.read(temp, 0, 8);
            temp = new byte[8];
            fi.read(temp, 0, 8);
			// read with gzip
            gs = new GZIPInputStream(fi);
			// The buffer size comes from the last 8-byte header block; a size of 0 means the
			// file is corrupted.
			int bufSize = readUnsignedShortLE(temp);
			if (bufSize == 0) {
				throw new FileCorruptedException("文件破损");
			}
			byte[] buf = new byte[bufSize];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (true) {
				int charCount = gs.read(buf);
				if (charCount == -1) {
					break;
				}
				baos.write(buf, 0, charCount);
			}
			baos.close();
            char[] tmp = bytesToChars(baos.toByteArray());
			return tmp;
		} catch (Exception e) {
			throw new FileCorruptedException("文件破损");
		} finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (Exception e) {
                }
            }
            if (gs != null) {
                try {
                    gs.close();
                } catch (Exception e) {
                }
            }
        }
	}
}
