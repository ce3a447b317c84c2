/*
 * Lets greenDAO keep a list of integers in one comma-separated string column, each element written
 * and read with Gson.
 */
package com.mivinor.module.company.model.converter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IntegerConverter implements PropertyConverter<List<Integer>, String>{

	@Override
	public List<Integer> convertToEntityProperty(String databaseValue) {
		if (databaseValue == null) {
			return null;
		}
		// An empty column maps to an empty list, matching what an empty list is written as below.
		if (databaseValue.isEmpty()) {
			return new ArrayList<>();
		}
		// split drops trailing empty strings, so the trailing comma written below adds no element:
		// "3,7," reads back as [3, 7].
		List<String> pathsList = Arrays.asList(databaseValue.split(","));
		List<Integer> linkedList = new ArrayList<>();
		for (String path : pathsList) {
			linkedList.add(new Gson().fromJson(path, Integer.class));
		}
		return linkedList;
	}

	@Override
	public String convertToDatabaseValue(List<Integer> entityProperty) {
		if (entityProperty == null) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			// Each element is followed by a comma, so [3, 7] becomes "3,7," and an empty list
			// becomes "".
			for (Integer link : entityProperty) {
				sb.append(new Gson().toJson(link));
				sb.append(",");
			}
			return sb.toString();
		}
	}

}
