package standin;

import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in: its path, the query and form parameters together, the headers and
 * the cookies.
 */
public class Request {
    public final String method;
    public final String path;
    public final String query;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    public final Headers headers;
    public final byte[] body;

    Request(String method, URI uri, Headers headers, byte[] body) {
        this.method = method;
        this.path = uri.getRawPath();
        this.query = uri.getRawQuery();
        this.headers = headers;
        this.body = body;
        parseForm(query, params);
        String type = headers.getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded")))
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        List<String> cookieHeaders = headers.get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0)
                        cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * The session id the app sends: the "sessionid" cookie, or a header or parameter of that name.
     */
    public String sessionId() {
        String id = cookies.get("sessionid");
        if (isEmpty(id))
            id = header("sessionid");
        if (isEmpty(id))
            id = params.get("sessionid");
        if (isEmpty(id))
            id = params.get("session_id");
        return isEmpty(id) ? null : id;
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.length() == 0)
            return;
        for (String pair : form.split("&")) {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
