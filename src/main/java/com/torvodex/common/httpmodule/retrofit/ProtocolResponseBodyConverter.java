/*
 * Converts a Retrofit response body into the declared type. It first reads the whole body as
 * UTF-8, normalizes it with ProtocolCore.change2Protocol, and then parses the result with the Gson
 * TypeAdapter chosen by ProtocolConverterFactory.
 */
package com.torvodex.common.httpmodule.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

public class ProtocolResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    
    ProtocolResponseBodyConverter(Gson gson, TypeAdapter<T> adapter)
    {
        this.gson = gson;
        this.adapter = adapter;
    }
    
    /**
     * 重写convert方法
     * <p/>
     * 在此方法中处理返回消息
     */
    @Override
    public T convert(ResponseBody value)
        throws IOException
    {
        BufferedSource source = value.source();
        // Buffers the whole body; the clone below reads a copy, so the original buffer is left
        // unconsumed.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        
        String old = buffer.clone().readString(UTF8);
        old = ProtocolCore.change2Protocol(old);
        ResponseBody responseBodyNew = ResponseBody.create(value.contentType(), old);
        
        JsonReader jsonReader = gson.newJsonReader(responseBodyNew.charStream());
        try
        {
            return adapter.read(jsonReader);
        }
        finally
        {
            // The original body is closed even when parsing throws; the rebuilt body holds only an
            // in-memory string.
            value.close();
        }
    }
}
