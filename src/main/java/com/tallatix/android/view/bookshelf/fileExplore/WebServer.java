/*
 * Runs a minimal HTTP server for sending files from a computer's browser. The constructor binds
 * the port and starts run() on a daemon thread, which accepts clients and gives each socket its
 * own Connection thread. A Connection reads the request line and headers with readLine. It then
 * either serves a file from under rootDir or, for POST, walks a multipart/form-data body: each
 * part that carries a filename is streamed into uploadDir through readPart and reported to the
 * callback as an UploadEvent. Every answer goes through reply with Connection: close, and the
 * socket is closed after the single request; stop() closes serverSocket, which ends the accept
 * loop.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import com.tallatix.android.model.CallBackInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * WiFi传书的网页服务. 从rootDir提供上传页面, 把电脑上传的文件存到uploadDir, 每传完一个文件回调一次{@link UploadEvent}.
 */
public class WebServer implements Runnable {

    /**
     * Shared by the accept loop and stop(); closing it is the only way run() ends.
     */
    ServerSocket serverSocket;

    private File rootDir;

    private File uploadDir;

    private CallBackInterface callback;

    /**
     * 端口被占用时抛出IOException, 由调用者换端口重试
     */
    public WebServer(int port, File rootDir, File uploadDir) throws IOException {
        this.rootDir = rootDir;
        this.uploadDir = uploadDir;
        // Bound before the thread starts, so a port already in use throws out of the constructor
        // and no accept thread is created.
        serverSocket = new ServerSocket(port);
        Thread thread = new Thread(this, "WebServer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * While null, finished uploads are still saved but no event is sent.
     */
    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // After stop(), accept throws, the catch swallows it, and this check then ends the loop.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // Each client gets its own thread, so a long upload does not hold up accepting the
                // next connection.
                new Thread(new Connection(socket), "WebServer-client").start();
            } catch (IOException e) {
                // 关闭服务时accept抛出异常, 循环随之结束
            }
        }
    }

    /**
     * 一个连接处理一个请求: GET取页面文件, POST上传文件(multipart/form-data)
     */
    class Connection implements Runnable {
        private final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                // Buffered because readLine and readPart pull one byte at a time.
                InputStream in = new BufferedInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                String requestLine = readLine(in);
                if (requestLine == null) {
                    return;
                }
                // For "GET /books/ HTTP/1.1", parts holds the method, URI and version; a request
                // line with fewer than two tokens is answered with 400 once the headers have been
                // consumed.
                String[] parts = requestLine.split(" ");
                Map<String, String> headers = new HashMap<String, String>();
                String line;
                // Headers end at the first empty line. Names are trimmed and lower-cased so
                // receiveUpload can look up "content-type"; a repeated name keeps its last value,
                // and lines with no colon or a leading colon are dropped.
                while ((line = readLine(in)) != null && line.length() > 0) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                    }
                }
                if (parts.length < 2) {
                    reply(out, "400 Bad Request", "text/plain", "Bad Request".getBytes("UTF-8"));
                } else if ("POST".equals(parts[0])) {
                    receiveUpload(in, out, headers);
                } else {
                    // Every method other than POST, HEAD included, is treated as a file request,
                    // and any request body is ignored.
                    sendFile(out, parts[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }

        private void sendFile(OutputStream out, String uri) throws IOException {
            // The query is dropped before URL-decoding, so "/my%20book.txt?x=1" becomes "/my
            // book.txt"; URLDecoder also turns '+' into a space. A path ending in "/" gets
            // index.html, so "/" serves "/index.html".
            String path = URLDecoder.decode(uri.split("\\?")[0], "UTF-8");
            if (path.endsWith("/")) {
                path += "index.html";
            }
            File file = new File(rootDir, path);
            // 只提供rootDir以内的文件
            String rootPath = rootDir.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links. The separator is appended before
            // the prefix test so a sibling such as "rootX" does not pass as inside "root";
            // "/../a.txt" resolves outside rootDir and gets 404. Directories and missing files
            // also get 404 because isFile is false for both.
            String filePath = file.getCanonicalPath();
            if (!(filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator)) || !file.isFile()) {
                reply(out, "404 Not Found", "text/plain", "Not Found".getBytes("UTF-8"));
                return;
            }
            // The whole file is read into memory first so reply can send an exact Content-Length.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            FileInputStream fin = new FileInputStream(file);
            try {
                copy(fin, content);
            } finally {
                fin.close();
            }
            reply(out, "200 OK", contentType(file.getName()), content.toByteArray());
        }

        private void receiveUpload(InputStream in, OutputStream out, Map<String, String> headers) throws IOException {
            String type = headers.get("content-type");
            // A missing Content-Type, or one without "boundary=", gets 400 and the body is not
            // read.
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                reply(out, "400 Bad Request", "text/plain", "Bad Request".getBytes("UTF-8"));
                return;
            }
            // The boundary is everything after "boundary=" with quotes removed. Inside the body,
            // each delimiter follows the CRLF that ends the previous part, so with boundary=abc
            // the search bytes are "\r\n--abc" and that CRLF never reaches the saved file.
            // ISO-8859-1 keeps one byte per character.
            byte[] boundary = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes("ISO-8859-1");
            // 第一个分隔行之前没有\r\n
            String line = readLine(in);
            while (line != null && !line.startsWith("--")) {
                line = readLine(in);
            }
            while (line != null && !line.endsWith("--")) {
                String fileName = null;
                // Part headers end at a blank line, and only a Content-Disposition header with
                // filename="..." names a file. Anything up to the last '/' or '\' is cut, so
                // "C:\books\a.txt" is stored as "a.txt".
                while ((line = readLine(in)) != null && line.length() > 0) {
                    int f = line.indexOf("filename=\"");
                    if (line.toLowerCase().startsWith("content-disposition") && f >= 0) {
                        fileName = line.substring(f + 10, line.indexOf('"', f + 10));
                        // 有的浏览器带上了电脑上的完整路径
                        fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
                    }
                }
                OutputStream target;
                File file = null;
                // A part with no file name, such as a plain form field, is read into a throwaway
                // buffer so the stream still moves past its delimiter. A named part replaces any
                // file of that name in uploadDir.
                if (fileName != null && fileName.length() > 0) {
                    file = new File(uploadDir, fileName);
                    target = new FileOutputStream(file);
                } else {
                    target = new ByteArrayOutputStream();
                }
                boolean complete = false;
                try {
                    readPart(in, target, boundary);
                    // 分隔符后面是 "--"(结束) 或 "\r\n"(下一部分)
                    line = readLine(in);
                    // After readPart, the rest of the delimiter line is "--" on the last part or
                    // "" before another part, so line stops the loop or lets it continue. A null
                    // line means the body ended early, and the half-written file is deleted in
                    // finally; the same happens when readPart throws.
                    complete = line != null;
                } finally {
                    target.close();
                    if (!complete && file != null) {
                        file.delete();
                    }
                }
                // A truncated body gets no HTTP reply; the connection is just closed.
                if (!complete) {
                    return;
                }
                // Events come only for parts saved as files, and they carry the bare file name.
                if (file != null && callback != null) {
                    callback.callBack(new UploadEvent(fileName, UploadEvent.Status.LOAD_FINISH));
                }
            }
            // Sent once the outer loop ends: after the closing delimiter, or when no delimiter
            // line was found at all.
            reply(out, "200 OK", "text/html; charset=utf-8", "<html><body>OK</body></html>".getBytes("UTF-8"));
        }
    }

    /**
     * 把流中分隔符之前的内容写到out, 流停在分隔符之后
     */
    static void readPart(InputStream in, OutputStream out, byte[] boundary) throws IOException {
        // The window holds the last boundary.length bytes read; when it is full, its oldest byte
        // is written out before the new byte goes in. With delimiter "\r\n--ab" and input
        // "xy\r\n--ab", only 'x' and 'y' are written, and the method returns with the delimiter
        // consumed and nothing after it read. At end of stream, the bytes still held are flushed.
        byte[] window = new byte[boundary.length];
        int filled = 0;
        int c;
        while ((c = in.read()) != -1) {
            if (filled == window.length) {
                out.write(window[0]);
                System.arraycopy(window, 1, window, 0, filled - 1);
                filled--;
            }
            window[filled++] = (byte) c;
            // A match is only tried on a full window, so a stream shorter than the delimiter never
            // matches.
            if (filled == window.length && matches(window, boundary)) {
                return;
            }
        }
        out.write(window, 0, filled);
    }

    private static boolean matches(byte[] a, byte[] b) {
        for (int i = 0; i < b.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读一行(去掉\r\n), 按UTF-8解码; 流结束时返回null
     */
    static String readLine(InputStream in) throws IOException {
        // Reads one byte at a time up to '\n' so nothing past the line is consumed, which lets
        // readPart continue at the exact next byte. Returns null only when the stream ends with no
        // bytes collected; a last line without '\n' is still returned, and one trailing '\r' is
        // stripped.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            buf.write(c);
        }
        if (c == -1 && buf.size() == 0) {
            return null;
        }
        String line = buf.toString("UTF-8");
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8 * 1024];
        int c;
        while ((c = in.read(buf)) != -1) {
            out.write(buf, 0, c);
        }
    }

    private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
        // Content-Length is the byte length of body, and Connection: close matches closing the
        // socket after each request.
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    private static String contentType(String name) {
        // Matched on the lower-cased name, so "COVER.PNG" gets image/png; anything not listed,
        // ".jpeg" included, is sent as application/octet-stream.
        String lower = name.toLowerCase();
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /**
     * 上传事件, filePath是相对于上传目录的文件名
     */
    public static class UploadEvent {
        /**
         * LOAD_FINISH is the only status, sent after a named part has been fully written and
         * closed.
         */
        public enum Status {
            LOAD_FINISH
        }

        private final String filePath;
        private final Status status;

        UploadEvent(String filePath, Status status) {
            this.filePath = filePath;
            this.status = status;
        }

        public String getFilePath() {
            return filePath;
        }

        public Status getStatus() {
            return status;
        }
    }
}
