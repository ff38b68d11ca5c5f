/*
 * Static helpers that compare, restrict, check and print DomainMap contents field by field. The
 * FIELD and FIELD-array overloads first reduce their arguments to plain name strings through
 * getNames, then share the string-based implementations.
 */
package com.soltazo.common2.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DomainModelUtil {

	public static List<String> fieldNames(@SuppressWarnings("rawtypes") DomainModel model) {
	    DomainModel.FIELD[] fields = model.fields();
	    // Returns an immutable empty list for a model with no fields, but a fresh mutable list
	    // otherwise.
	    if (fields.length == 0) return Collections.emptyList();
	    
		List<String> names = new ArrayList<String>(fields.length);
	    for (DomainModel.FIELD field: fields) {
	        names.add(field.name());
	    }
		return names;
	}

	public static boolean equals(DomainMap<?> target1, DomainMap<?> target2, DomainModel.FIELD[] ... fields) {
        return equals(target1, target2, getNames(fields));
	}
	public static boolean equals(DomainMap<?> target1, DomainMap<?> target2, DomainModel.FIELD ... fields) {
        return equals(target1, target2, getNames(fields));
    }

	/**
	 * Compares raw stored values, so a single value and a one-element list holding it do not
	 * match. A field that is absent or null in both maps counts as equal, while null in only one
	 * map makes them differ.
	 */
	public static boolean equals(DomainMap<?> target1, DomainMap<?> target2, String ... fields) {
        for (String field: fields) {
            Object value1 = target1.get(field);
            Object value2 = target2.get(field);
            if (value1 != null || value2 != null) {
                if (value1 == null || !value1.equals(value2)) return false;
            }
        }

		return true;
	}

    public static void invalidate(DomainMap<?> target, DomainModel.FIELD[] ... fields) throws IllegalArgumentException {
        invalidate(target, getNames(fields));
    }

    public static void invalidate(DomainMap<?> target, DomainModel.FIELD ... fields) throws IllegalArgumentException {
        invalidate(target, getNames(fields));
    }

    /**
     * Throws on the first map key missing from the permitted names, while permitted fields the map
     * lacks are fine. Example: permits {A, B} with keys {A, C} throws for C.
     */
    public static void invalidate(DomainMap<?> target, String ... fields) throws IllegalArgumentException {
        List<String> permits = Arrays.asList(fields);
        for (String key : target.keySet()) {
            if (permits.indexOf(key) < 0) throw new IllegalArgumentException("invalid field "+ key);
        }
    }

    /**
     * A null from getField counts as not set and throws on the first such field, in argument
     * order.
     */
    public static void validate(DomainMap<?> target, DomainModel.FIELD ... fields) throws IllegalArgumentException {
        for (DomainModel.FIELD field: fields) {
            if (target.getField(field) == null)
                throw new IllegalArgumentException("required field "+ field + " is not set");
            
            if (field instanceof DomainModel.VALIDATE) {
                DomainModel.VALIDATE validate = (DomainModel.VALIDATE)field;
                validate.expected();
                validate.pattern();
            }
        }
    }

    /**
     * Prints each field as name=list separated by comma and space, cuts the final separator, and
     * gives an empty string when no fields are passed.
     */
    public static String toString(DomainMap<?> target, DomainModel.FIELD ... fields) {
        StringBuilder buffer = new StringBuilder();
        for (DomainModel.FIELD field: fields) {
            buffer.append(field).append('=').append(target.getFieldList(field)).append(", ");
        }
        if (buffer.length() > 2) buffer.setLength(buffer.length() - 2);
        return buffer.toString();
    }

    /**
     * Flattens several FIELD arrays into one name array, keeping order and duplicates.
     */
    private static String[] getNames(DomainModel.FIELD[] ... fields) {
        List<String> names = new ArrayList<String>();
        for (DomainModel.FIELD[] enums: fields) {
            for (DomainModel.FIELD element: enums) {
                names.add(element.name());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    private static String[] getNames(DomainModel.FIELD ... fields) {
        String[] names = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].name();
        }
        return names;
    }
}
