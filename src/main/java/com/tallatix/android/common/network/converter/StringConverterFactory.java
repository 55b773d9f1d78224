/*
 * Reads a Retrofit response body into one String by decoding it line by line and joining the
 * lines.
 */
package com.tallatix.android.common.network.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 自定义string转换器，适用Retrofit
 *
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returned for any requested type and never null, so Retrofit does not fall past this
        // factory to a later one for response bodies.
        return new BodyStringConverter();
    }

    /**
     * 自定义String转换器
     *
     */
    final class BodyStringConverter implements Converter<ResponseBody, String> {
        @Override
        public String convert(ResponseBody responseBody) throws IOException {

            // Decodes with the platform default charset, since no charset is given.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody.byteStream()));
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so "a\nb" comes back as "ab"; an empty body gives
            // "".
            for (String line = null; (line = reader.readLine()) != null; ) {
                sb.append(line);
            }
            return sb.toString();
        }
    }
}
