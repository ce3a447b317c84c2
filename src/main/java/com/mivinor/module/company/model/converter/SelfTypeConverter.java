/*
 * Lets greenDAO keep a list of SelfTypesBean in one column as a JSON array, using the converter's
 * Gson instance for every read and write.
 */
package com.mivinor.module.company.model.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.SelfTypesBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SelfTypeConverter implements PropertyConverter<List<SelfTypesBean>, String> {

    Gson gson = new Gson();

    @Override
    public List<SelfTypesBean> convertToEntityProperty(String databaseValue) {

        // The TypeToken carries the element type so the items come back as SelfTypesBean objects
        // rather than generic maps.
        Type listtype = new TypeToken<ArrayList<SelfTypesBean>>() {
        }.getType();

        return gson.fromJson(databaseValue, listtype);
    }

    @Override
    public String convertToDatabaseValue(List<SelfTypesBean> list) {
        // A null list is written as the text null, which reads back as null.
        return gson.toJson(list);
    }
}
