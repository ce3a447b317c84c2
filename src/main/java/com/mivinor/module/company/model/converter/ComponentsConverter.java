/*
 * Lets greenDAO keep a list of Component in one string column as a JSON array written and read
 * with Gson.
 */
package com.mivinor.module.company.model.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.Component;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ComponentsConverter implements PropertyConverter<List<Component>, String> {

    Gson gson = new Gson();

    @Override
    public List<Component> convertToEntityProperty(String databaseValue) {

        // The anonymous TypeToken keeps the element type that erasure drops, so Gson builds
        // Component objects rather than generic maps.
        Type listtype = new TypeToken<ArrayList<Component>>() {
        }.getType();

        return gson.fromJson(databaseValue, listtype);
    }

    @Override
    public String convertToDatabaseValue(List<Component> list) {
        return gson.toJson(list);
    }
}
