package standin;

import java.nio.charset.StandardCharsets;

/**
 * The client log upload (/api4/client_log/): the app posts its log file as one multipart part;
 * the stand-in keeps the file's text in {@link ServerState#clientLogs} and answers OK.
 */
final class LogRoutes {

    private LogRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;

        // 客户端日志：保存上传的文件内容
        server.route("/api4/client_log/", r -> {
            state.clientLogs.add(filePart(new String(r.body, StandardCharsets.UTF_8)));
            return new Xml(StartRoutes.OK, "").reply();
        });
    }

    /** The content of the first part of a multipart body (the whole body if it is not multipart). */
    static String filePart(String body) {
        if (!body.startsWith("--"))
            return body;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        int start = body.indexOf("\r\n\r\n");
        int end = body.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0)
            return body;
        return body.substring(start + 4, end);
    }
}
