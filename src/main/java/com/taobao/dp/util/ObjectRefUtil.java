/*
 * Lists and reads a bean's fields by reflection: the class's simple name, the field names, and a
 * map from name to text. Every method goes through fields(), which uses getDeclaredFields, so
 * fields inherited from a superclass never appear. It also makes each field accessible before
 * anything reads it.
 */
package com.taobao.dp.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection over a bean's own instance fields, in declaration order; static and synthetic fields
 * are left out.
 */
public class ObjectRefUtil {

	public static String getClassNameNotPackage(Object obj) {
		// The name has no package, for example TDMessage for com.taobao.dp.bean.TDMessage; for an
		// anonymous class it is the empty string.
		return obj.getClass().getSimpleName();
	}

	public static String[] getFieldName(Object obj) {
		List<Field> fields = fields(obj);
		String[] names = new String[fields.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = fields.get(i).getName();
		}
		return names;
	}

	/** Field name to String.valueOf(value); null fields are skipped. */
	public static Map<String, String> getFieldValueMap(Object obj) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Field field : fields(obj)) {
			try {
				Object value = field.get(obj);
				if (value != null) {
					// A primitive is never null, so an int 0 is stored as "0"; only object fields
					// left null disappear from the map.
					map.put(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				DPLog.error("field", e);
			}
		}
		return map;
	}

	private static List<Field> fields(Object obj) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : obj.getClass().getDeclaredFields()) {
			// Synthetic fields, such as an inner class's reference to its outer instance, would
			// otherwise show up as extra keys.
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
