/*
 * Lets greenDAO keep a list of strings in one column as a JSON array written and read with Gson.
 */
package com.mivinor.module.company.model.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListStringConverter implements PropertyConverter<List<String>, String> {

    Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {

        // The TypeToken carries the String element type that erasure would drop.
        Type listtype = new TypeToken<ArrayList<String>>() {
        }.getType();

        return  gson.fromJson(databaseValue,listtype);
    }

    /**
     * A null list is written as the text null, which Gson reads back as null.
     */
    @Override
    public String convertToDatabaseValue(List<String> list) {
        return gson.toJson(list);
    }
}
