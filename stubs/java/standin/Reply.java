package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer of the stand-in. */
public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply xml(String xml) {
        return new Reply(200, "text/xml; charset=utf-8", xml);
    }

    public static Reply json(String json) {
        return new Reply(200, "application/json; charset=utf-8", json);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found");
    }
}
