/*
 * Creates Retrofit response converters. Each one looks up a Gson TypeAdapter for the declared
 * return type and hands it to ProtocolResponseBodyConverter, which normalizes the body through
 * ProtocolCore before parsing. The factory is built only through create, which falls back to a
 * plain Gson and rejects null.
 */
package com.torvodex.common.httpmodule.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ProtocolConverterFactory extends Converter.Factory
{
    private final Gson gson;
    
    private ProtocolConverterFactory(Gson gson)
    {
        this.gson = gson;
    }
    
    public static ProtocolConverterFactory create()
    {
        return create(new Gson());
    }
    
    public static ProtocolConverterFactory create(Gson gson)
    {
        if (gson == null)
            throw new NullPointerException("gson == null");
        return new ProtocolConverterFactory(gson);
    }
    
    /**
     * 重写responseBodyConverter方法
     * <p/>
     * 用户获取Converter对象进行返回消息的转换
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        // Only response bodies are handled here; request bodies are left to other converter
        // factories.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ProtocolResponseBodyConverter<>(gson, adapter);
    }
    
}
