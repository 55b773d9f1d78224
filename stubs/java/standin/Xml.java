package standin;

import java.util.Map;

/**
 * Writes the api4 answers as common.task.XmlResponseParser reads them: under the root a
 * {@code <response>} with status and message, then one element per model field (named as the
 * field), lists as an element holding one child per item.
 */
final class Xml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<tadu>\n");

    Xml(int status, String message) {
        sb.append("<response>");
        leaf("status", String.valueOf(status));
        leaf("message", message);
        sb.append("</response>\n");
    }

    Xml open(String tag) {
        sb.append('<').append(tag).append(">\n");
        return this;
    }

    Xml close(String tag) {
        sb.append("</").append(tag).append(">\n");
        return this;
    }

    Xml leaf(String tag, Object text) {
        sb.append('<').append(tag).append('>').append(escape(text == null ? "" : text.toString()))
                .append("</").append(tag).append('>');
        return this;
    }

    /** One element holding a leaf per map entry. */
    Xml element(String tag, Map<String, Object> fields) {
        open(tag);
        for (Map.Entry<String, Object> e : fields.entrySet())
            leaf(e.getKey(), e.getValue()).sb.append('\n');
        return close(tag);
    }

    Reply reply() {
        return Reply.xml(sb.toString() + "</tadu>\n");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
