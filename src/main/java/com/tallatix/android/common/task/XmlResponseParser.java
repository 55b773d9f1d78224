/*
 * Turns api4 XML replies into model objects by reflection. Each parseX wrapper calls parse, which
 * reads the document root, creates the model through its no-argument constructor and passes both
 * to bind. bind walks the root's element children, matches each child to a field with findField,
 * and converts it with read. read recurses into bind for nested models and into lists. Field lists
 * come from fields, which walks the class hierarchy and opens access. Directory replies can also
 * be saved to disk by parseBookDirectory and bound again later by parseDirectoryZip.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.exception.ParseException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.LoadingLogoInfos;
import com.tallatix.android.model.OperationBottom;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.RegistrationInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.SpeakerResponseInfo;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.WeChatPayInfo;
import com.tallatix.android.model.json.CheckBookisFree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析 api4 接口返回的 xml。
 * <p>
 * 返回的根节点下，子节点名即模型的字段名（不区分大小写），子节点 response 放状态：
 * <pre>
 * &lt;result&gt;
 *     &lt;response&gt;&lt;status&gt;100&lt;/status&gt;&lt;message&gt;...&lt;/message&gt;&lt;/response&gt;
 *     &lt;userInfo&gt;&lt;username&gt;...&lt;/username&gt;&lt;sessionId&gt;...&lt;/sessionId&gt;&lt;/userInfo&gt;
 *     &lt;tabInfoList&gt;&lt;tabInfo&gt;...&lt;/tabInfo&gt;&lt;tabInfo&gt;...&lt;/tabInfo&gt;&lt;/tabInfoList&gt;
 * &lt;/result&gt;
 * </pre>
 * 列表字段的每个子节点是列表的一项；布尔值写 true/false 或 1/0。
 */
public class XmlResponseParser {

    /**
     * Compared case-insensitively by parseResponse, child and findField.
     */
    static final String RESPONSE_TAG = "response";

    public static RegisterLoginInfo parseRegisterLoginInfo(String xml) throws ParseException {
        return parse(xml, RegisterLoginInfo.class);
    }

    /**
     * Binds exactly as parseRegisterLoginInfo does.
     */
    public static RegisterLoginInfo parseRegisterLoginLite(String xml) throws ParseException {
        return parse(xml, RegisterLoginInfo.class);
    }

    public static LoadingLogoInfos parseLoadingLogoInfos(String xml) throws ParseException {
        return parse(xml, LoadingLogoInfos.class);
    }

    /**
     * 只取状态；根节点就是 response 时直接读它
     */
    public static ResponseInfo parseResponse(String xml) throws ParseException {
        // Accepts a root that is itself <response> or a root with one as a direct child; deeper
        // descendants are not searched.
        Element root = readRoot(xml);
        Element response = RESPONSE_TAG.equalsIgnoreCase(root.getTagName()) ? root : child(root, RESPONSE_TAG);
        if (response == null)
            throw new ParseException("no response in " + root.getTagName());
        ResponseInfo info = new ResponseInfo();
        // Children such as status and message bind to the ResponseInfo fields with matching names.
        bind(response, info);
        return info;
    }

    /**
     * 同 parseResponse，解析失败时返回 null
     */
    public static ResponseInfo parseResponseOrNull(String xml) {
        // Any exception, including one caused by null or empty input, is printed and turned into
        // null, so callers must check for null.
        try {
            return parseResponse(xml);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static UpdateInfo parseUpdateInfo(String xml) throws ParseException {
        return parse(xml, UpdateInfo.class);
    }

    public static ChangePasswordInfo parseChangePasswordInfo(String xml) throws ParseException {
        return parse(xml, ChangePasswordInfo.class);
    }

    public static PushInfoList parsePushInfoList(String xml) throws ParseException {
        return parse(xml, PushInfoList.class);
    }

    public static BookInfo parseBookDetail(String xml) throws ParseException {
        return parse(xml, BookInfo.class);
    }

    public static BookInfo parseBookInfo(String xml) throws ParseException {
        return parse(xml, BookInfo.class);
    }

    public static BookInfoList parseBookInfoList(String xml) throws ParseException {
        return parse(xml, BookInfoList.class);
    }

    /**
     * 解析目录。save 为 true 且目录不为空时，把返回的 xml 存到书籍目录下，供无网络时用
     * parseDirectoryZip 读取；reverse 为 true 时倒序。
     */
    public static BookDirectoryList parseBookDirectory(String xml, String bookId, boolean save, boolean reverse)
            throws ParseException {
        // Parse errors propagate before anything is saved.
        BookDirectoryList list = parse(xml, BookDirectoryList.class);
        // The file is saved only for a non-empty list with response status 100, so an empty reply
        // or one with another status never overwrites a directory saved earlier.
        if (save && list.getList() != null && list.getList().size() > 0
                && list.getRespInfo() != null && list.getRespInfo().getStatus() == 100) {
            // Saving happens before reversing, so the file keeps the server's order and
            // parseDirectoryZip returns that order, not the reversed one.
            saveDirectory(xml, bookId);
        }
        // Reverses the bound list in place.
        if (reverse && list.getList() != null)
            Collections.reverse(list.getList());
        return list;
    }

    /**
     * 读取 parseBookDirectory 存下的目录文件，填入 list
     */
    public static BookDirectoryList parseDirectoryZip(BookDirectoryList list, String path) throws ParseException {
        // The file is parsed as plain XML, the same text that saveDirectory writes.
        File file = new File(path);
        if (!file.isFile())
            throw new ParseException("no directory file " + path);
        try {
            InputStream in = new FileInputStream(file);
            try {
                // Binds into the caller's list object, so fields already set stay unless the file
                // has an element for them; the stream is closed even when parsing fails.
                bind(readRoot(in), list);
            } finally {
                in.close();
            }
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return list;
    }

    public static BookCommentInfo parseBookComment(String xml) throws ParseException {
        return parse(xml, BookCommentInfo.class);
    }

    public static BookCommentChildInfo parseChildComment(String xml) throws ParseException {
        return parse(xml, BookCommentChildInfo.class);
    }

    public static SpeakerResponseInfo parseSpeakerList(String xml) throws ParseException {
        return parse(xml, SpeakerResponseInfo.class);
    }

    public static TextResponseInfo parseTextResponse(String xml) throws ParseException {
        return parse(xml, TextResponseInfo.class);
    }

    /**
     * 章节是否免费；所查的章节记在结果的 ChapterInfo 字段（有该字段且返回中没有时）
     */
    public static CheckBookisFree parseCheckBookFree(ChapterInfo chapterInfo, String xml) throws ParseException {
        // Every non-final ChapterInfo field, inherited ones included, that the reply left null
        // receives the given chapterInfo; a field the reply filled keeps its own value.
        CheckBookisFree result = parse(xml, CheckBookisFree.class);
        try {
            for (Field field : fields(CheckBookisFree.class)) {
                if (field.getType() == ChapterInfo.class && field.get(result) == null)
                    field.set(result, chapterInfo);
            }
        } catch (IllegalAccessException e) {
            throw new ParseException(e);
        }
        return result;
    }

    public static SubscribeInfo parseSubscribe(String xml) throws ParseException {
        return parse(xml, SubscribeInfo.class);
    }

    public static SubscribeInfo parseSubscribeTip(String xml) throws ParseException {
        return parse(xml, SubscribeInfo.class);
    }

    public static WeChatPayInfo parseWeChatPayInfo(String xml) throws ParseException {
        return parse(xml, WeChatPayInfo.class);
    }

    public static RegistrationInfo parseRegistrationInfo(String xml) throws ParseException {
        return parse(xml, RegistrationInfo.class);
    }

    public static OperationBottom parseOperationBottom(String xml) throws ParseException {
        return parse(xml, OperationBottom.class);
    }

    public static OperationTop parseOperationTop(String xml) throws ParseException {
        return parse(xml, OperationTop.class);
    }

    /*********************** 通用部分 ************************/

    static <T> T parse(String xml, Class<T> type) throws ParseException {
        // readRoot runs outside the try, so its ParseException passes through unwrapped;
        // newInstance needs an accessible no-argument constructor, and its failures are wrapped in
        // ParseException.
        Element root = readRoot(xml);
        try {
            T result = type.newInstance();
            bind(root, result);
            return result;
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    static Element readRoot(String xml) throws ParseException {
        // Null, empty or whitespace-only input fails here with "empty response" before the XML
        // parser runs.
        if (xml == null || xml.trim().length() == 0)
            throw new ParseException("empty response");
        try {
            // Trimmed first, because whitespace before an XML declaration makes the parser reject
            // the document.
            return readRoot(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    static Element readRoot(InputStream in) throws ParseException {
        try {
            // A fresh default factory is used per call; it is not namespace-aware, so tag names
            // are the raw qualified names.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            return document.getDocumentElement();
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * 把节点的子节点按名字填入对象的字段
     */
    static void bind(Element element, Object target) throws ParseException {
        // Fields are collected once per element, and children with unknown tags are skipped, so
        // extra elements in a reply never break parsing.
        List<Field> fields = fields(target.getClass());
        // Only direct element children count; the element's own attributes and text are ignored
        // here.
        for (Element child : children(element)) {
            Field field = findField(fields, child.getTagName());
            if (field == null)
                continue;
            try {
                Object value = read(child, field.getType(), field.getGenericType());
                // A null value, such as one from empty numeric text or an interface-typed field,
                // leaves the field's current value, so defaults set by the model survive; static
                // fields are set with a null target.
                if (value != null)
                    field.set(Modifier.isStatic(field.getModifiers()) ? null : target, value);
            } catch (ParseException e) {
                throw e;
            } catch (Exception e) {
                throw new ParseException(e);
            }
        }
    }

    static Object read(Element element, Class<?> type, Type genericType) throws Exception {
        // Text is the trimmed concatenation of all descendant text, so <a><b>1</b><c>2</c></a>
        // read as a String gives "12".
        String text = element.getTextContent() == null ? "" : element.getTextContent().trim();
        // A String is returned even when empty, so an empty tag overwrites a String field with "".
        if (type == String.class)
            return text;
        // Empty numeric text gives null and keeps the field; non-numeric text throws
        // NumberFormatException, which bind wraps in ParseException.
        if (type == int.class || type == Integer.class)
            return text.length() == 0 ? null : Integer.valueOf(text);
        if (type == long.class || type == Long.class)
            return text.length() == 0 ? null : Long.valueOf(text);
        if (type == float.class || type == Float.class)
            return text.length() == 0 ? null : Float.valueOf(text);
        if (type == double.class || type == Double.class)
            return text.length() == 0 ? null : Double.valueOf(text);
        // Only "1" or a case-insensitive "true" is true; "0", "false" and anything else, such as
        // "yes", is false.
        if (type == boolean.class || type == Boolean.class)
            return text.length() == 0 ? null : ("1".equals(text) || "true".equalsIgnoreCase(text));
        // Each child element becomes one item whatever its tag. The item type comes from the
        // field's type argument: List<BookInfo> reads each child as a BookInfo, while a raw List
        // or a wildcard argument reads Strings.
        if (List.class.isAssignableFrom(type) || type == Iterable.class) {
            Class<?> itemType = String.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    itemType = (Class<?>) arg;
                else if (arg instanceof ParameterizedType)
                    itemType = (Class<?>) ((ParameterizedType) arg).getRawType();
            }
            List<Object> list = new ArrayList<>();
            for (Element item : children(element))
                list.add(read(item, itemType, itemType));
            return list;
        }
        // Interfaces, abstract classes and JDK types such as Date or Map are left unset.
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.getName().startsWith("java."))
            return null;
        // Unlike parse's newInstance, this also accepts a private no-argument constructor; a class
        // without one throws NoSuchMethodException, which bind wraps.
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object value = constructor.newInstance();
        bind(element, value);
        return value;
    }

    /**
     * 名字相同（不区分大小写）的字段；response 对应类型为 ResponseInfo 的字段
     */
    static Field findField(List<Field> fields, String name) {
        // A case-insensitive name match wins first; when several fields differ only in case, the
        // first in fields order, subclass before superclass, is chosen.
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(name))
                return field;
        }
        // This fallback lets a <response> element fill a ResponseInfo field of any name, e.g.
        // respInfo, but only when no field is itself named response.
        if (RESPONSE_TAG.equalsIgnoreCase(name)) {
            for (Field field : fields) {
                if (field.getType() == ResponseInfo.class)
                    return field;
            }
        }
        return null;
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object; subclass fields come first, which
        // findField's first-match rule relies on.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final and synthetic fields are never bound.
                if (Modifier.isFinal(modifiers) || field.isSynthetic())
                    continue;
                // Opens private fields so that bind and parseCheckBookFree can read and write
                // them.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static List<Element> children(Element element) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = element.getChildNodes();
        // Skips text, comment and other non-element nodes.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
                result.add((Element) nodes.item(i));
        }
        return result;
    }

    /**
     * Returns the first direct child whose tag matches name ignoring case, or null.
     */
    static Element child(Element element, String name) {
        for (Element child : children(element)) {
            if (child.getTagName().equalsIgnoreCase(name))
                return child;
        }
        return null;
    }

    static void saveDirectory(String xml, String bookId) {
        try {
            // The path is storage root + books dir + bookId + "/", and getFileName makes the file
            // name "directorys.xml".
            File dir = new File(AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + bookId + "/");
            // If the directory cannot be created, the FileOutputStream below throws; that
            // exception is printed and swallowed like any other.
            if (!dir.exists())
                dir.mkdirs();
            // Overwrites any directory file saved earlier for the same book.
            FileOutputStream out = new FileOutputStream(new File(dir, AppUtil.getFileName("directorys")));
            try {
                out.write(xml.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
