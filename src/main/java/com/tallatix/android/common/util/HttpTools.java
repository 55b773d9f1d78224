/*
 * Converts between JSON, model beans and request parameters. json2Object parses JSON into the
 * runtime class of a sample object. objectToNameValuePairList packs a bean's @Expose fields into a
 * single form field as JSON. getNameValuePair and getParams walk the bean's public getters by
 * reflection to build form pairs or a map. getFirstHost pulls a domain out of a URL by pattern.
 */
package com.tallatix.android.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.BaseBeen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@NBSInstrumented
public class HttpTools {


    /**
     * The unchecked cast is needed because the target type is known only at runtime, from
     * t.getClass().
     */
    @SuppressWarnings("unchecked")
    public static <T> T json2Object(String result, T t) {
        Gson gson = new Gson();
        T jsonObj;
        try {
            // t is used only for its class, so an empty instance works. A null t throws
            // NullPointerException here, which is caught and gives null, just as malformed JSON
            // does.
            jsonObj = (T) NBSGsonInstrumentation.fromJson(gson, result, t.getClass());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            jsonObj = (T) null;
        } catch (NullPointerException e1) {
            e1.printStackTrace();
            jsonObj = (T) null;
        }
        return jsonObj;
    }

    public static List<NameValuePair> objectToNameValuePairList(String jsonName, BaseBeen t) {
        List<NameValuePair> list = new ArrayList();
        // The whole bean becomes one pair: its name is jsonName and its value is the JSON text.
        // Fields without @Expose are left out.
        String teString = NBSGsonInstrumentation.toJson(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), t);

        BasicNameValuePair kv = new BasicNameValuePair(jsonName, teString);
        list.add(kv);
        return list;
    }


    public static List<NameValuePair> getNameValuePair(BaseBeen baseBeen) {
        List pairs = new ArrayList();

        // getMethods returns public methods, inherited ones included, in no fixed order, so the
        // order of the pairs is not fixed either.
        Method[] methods = baseBeen.getClass().getMethods();

        for (Method method : methods) {

            String methodName = method.getName();

            // getClass and the code, message, url and data getters are skipped, leaving the bean's
            // own request fields. Any public method starting with "get" counts, including ones
            // that take arguments.
            if (methodName.startsWith("get") && !(methodName.startsWith("getClass")) && !methodName.equals("getCode") && !methodName.equals("getMessage") && !methodName.equals("getUrl") && !methodName.equals("getData")) {
                // The whole rest of the name is lowercased. For example, getTaskId becomes the key
                // "taskid".
                String columnName = methodName.substring(3, methodName.length()).toLowerCase();

                try {
                    // Appending "" turns a null return into the text "null" instead of throwing. A
                    // getter that needs arguments throws here, prints its stack trace and is left
                    // out.
                    String result = method.invoke(baseBeen) + "";

                    BasicNameValuePair pair = new BasicNameValuePair(columnName, result);

                    pairs.add(pair);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pairs;
    }

    public static Map<String, String> getParams(BaseBeen baseBeen) {
        Map<String, String> map = new HashMap();

        // This uses the same filter and key rule as getNameValuePair. If two getters lowercase to
        // the same key, the one visited last wins.
        Method[] methods = baseBeen.getClass().getMethods();

        for (Method method : methods) {

            String methodName = method.getName();
            if (methodName.startsWith("get") && !(methodName.startsWith("getClass")) && !methodName.equals("getCode") && !methodName.equals("getMessage") && !methodName.equals("getUrl") && !methodName.equals("getData")) {
                String columnName = methodName.substring(3, methodName.length()).toLowerCase();

                try {
                    String result = method.invoke(baseBeen) + "";
                    map.put(columnName, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static String getFirstHost(String url) {
        Pattern p = Pattern.compile("[0-9a-zA-Z]+((\\.com)|(\\.cn)|(\\.org)|(\\.net)|(\\.edu)|(\\.com.cn))");
        Matcher matcher = p.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // When nothing matches, an empty string is returned, never null.
            return "";
        }
    }

}
