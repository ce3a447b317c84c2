/*
 * Lets greenDAO keep a string-to-string HashMap in one column as a JSON object written and read
 * with Gson.
 */
package com.mivinor.module.company.model.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapStringConverter implements PropertyConverter<HashMap<String, String>, String> {

    Gson gson = new Gson();

    @Override
    public HashMap<String, String> convertToEntityProperty(String databaseValue) {

        // Naming HashMap in the TypeToken makes Gson build a HashMap, the type this method must
        // return.
        Type listtype = new TypeToken<HashMap<String, String>>() {
        }.getType();

        return  gson.fromJson(databaseValue,listtype);
    }

    @Override
    public String convertToDatabaseValue(HashMap<String, String> list) {
        // A null map is written as the text null, which reads back as null.
        return gson.toJson(list);
    }
}
