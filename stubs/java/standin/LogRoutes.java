package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * The client log upload (/api4/client_log/): the app posts its log file as one multipart part;
 * the stand-in keeps the file's text in {@link ServerState#clientLogs} and answers OK. The
 * behaviour log archive (a .tar.gz) goes to the file upload the avatar uses (/ci/upload/file);
 * the stand-in keeps its unpacked text in {@link ServerState#logArchives}, other files stay avatars.
 */
final class LogRoutes {

    private LogRoutes() {
    }

    static void addTo(StandInServer server) {
        final ServerState state = server.state;

        // 客户端日志：保存上传的文件内容
        server.route("/api4/client_log/", r -> {
            byte[] part = AccountRoutes.filePart(r);
            state.clientLogs.add(new String(part != null ? part : r.body, StandardCharsets.UTF_8));
            return new Xml(StartRoutes.OK, "").reply();
        });

        // 行为日志归档：与头像同一上传地址，按文件名（.tar.gz）区分
        final StandInServer.Route avatar = server.find("/ci/upload/file");
        server.route("/ci/upload/file", r -> {
            String head = new String(r.body, 0, Math.min(r.body.length, 1024), StandardCharsets.ISO_8859_1);
            if (!head.contains(".tar.gz\""))
                return avatar.answer(r);
            state.logArchives.add(gunzip(AccountRoutes.filePart(r)));
            return Reply.json(Json.result(StartRoutes.OK, "上传成功", null));
        });
    }

    static String gunzip(byte[] data) throws java.io.IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
