/*
 * Stores values by string key in first-insertion order, where a key holds either one object or a
 * ManagedList of them. addElement and addList promote a single value to a ManagedList, getElement
 * and removeElement address the nth item, and the iterator flattens lists into one entry per item
 * under the same key. ManagedList marks lists the map created itself, so a plain List stored with
 * put or setElement still counts as one value. The raw Map methods act on the stored objects,
 * lists included.
 */
package com.soltazo.common2.utils;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic class for grouping similar objects
 */
public class GenericMap<T> implements Map<String, Object>, Iterable<Map.Entry<String, T>> {

	/**
	 * Each value is either a single object or a ManagedList.
	 */
	protected Map<String, Object> map = new LinkedHashMap<String, Object>();

	public Object get(Object key) {
		return map.get(key);
	}

	public Object remove(Object key) {
		return map.remove(key);
	}

	public Object put(String key, Object value) {
		return map.put(key, value);
	}

	public void putAll(Map m) {
		map.putAll(m);
	}

	public int size() {
		return map.size();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public void clear() {
		map.clear();
	}

	public Set<String> keySet() {
		return map.keySet();
	}

	public Collection<Object> values() {
		return map.values();
	}

	public Set<Entry<String, Object>> entrySet() {
		return map.entrySet();
	}

	@SuppressWarnings("unchecked")
	public Iterator<Entry<String, T>> iterator() {
		final Iterator<Entry<String, Object>> entryIterator = entrySet().iterator();
		return new Iterator<Entry<String, T>>() {
			private int index;
			private String field;
			private List<T> current;
			public boolean hasNext() {
				if (current != null && current.size() > index) {
					return true;
				}
				return entryIterator.hasNext();
			}

			public Entry<String, T> next() {
				if (current != null && current.size() > index) {
					return new SimpleEntry<String, T>(field, current.get(index++));
				}
				// Clearing current before advancing makes remove act on the outer entry for single
				// values.
				current = null;
				Entry<String, Object> entry = entryIterator.next();
				String field = entry.getKey();
				if (entry.getValue() instanceof ManagedList) {
					index = 0;
					this.field = field;
					current = (List<T>)entry.getValue();
					return new SimpleEntry<String, T>(field, current.get(index++));
				}
				return new SimpleEntry<String, T>(field, (T)entry.getValue());
			}

			// Removes the item last returned; a list emptied this way loses its key, and stepping
			// index back keeps the next item in place.
			public void remove() {
				if (current != null) {
					current.remove(--index);
					if (current.isEmpty()) entryIterator.remove();
				} else {
					entryIterator.remove();
				}
			}
		};
	}

	public boolean containsKey(Object key) {
		// A DomainModel.FIELD key is looked up by its name().
		return map.containsKey(key instanceof DomainModel.FIELD ? ((DomainModel.FIELD)key).name() : key);
	}

	public boolean containsValue(Object value) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object valueList = entry.getValue();
			// Searches inside ManagedLists, so a value matches if any item equals it.
			if (valueList instanceof ManagedList) {
				if (((List<?>)valueList).contains(value)) {
					return true;
				}
				continue;
			}
			if (value.equals(valueList)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GenericMap)) {
			return false;
		}
		GenericMap another = (GenericMap)obj;
		return map.equals(another.map);
	}

	@Override
	public String toString() {
		return map.toString();
	}

	/**
	 * Replaces whatever is under the key, list or not, with one value.
	 */
	protected void setElement(String key, T value) {
		map.put(key, value);
	}

	@SuppressWarnings("unchecked")
	protected void addElement(String key, T value) {
		if (!map.containsKey(key)) {
			map.put(key, value);
			return;
		}
		Object prev = map.get(key);
		if (prev instanceof ManagedList) {
			((List<T>)prev).add(value);
		} else {
			List<T> newList = new ManagedList<T>();
			newList.add((T)prev);
			newList.add(value);
			map.put(key, newList);
		}
	}

	@SuppressWarnings("unchecked")
	protected void setList(String key, List value) {
		// As in removeElement, an empty list never stays under a key.
		if (value.isEmpty()) map.remove(key);
		else map.put(key, new ManagedList<T>(value));
	}

	@SuppressWarnings("unchecked")
	protected void addList(String key, List toadd) {
		// An empty list is ignored, so no key is created for it.
		if (toadd.isEmpty()) return;
		if (!map.containsKey(key)) {
			map.put(key, new ManagedList<T>(toadd));
			return;
		}
		Object prev = map.get(key);
		if (prev instanceof ManagedList) {
			((List<T>)prev).addAll(toadd);
		} else {
			List<T> newList = new ManagedList<T>();
			newList.add((T)prev);
			newList.addAll(toadd);
			map.put(key, newList);
		}
	}

	protected T getElement(String key) {
		return getElement(key, 0, null);
	}

	protected T getElement(String key, int nth) {
		return getElement(key, nth, null);
	}

	@SuppressWarnings("unchecked")
	protected T getElement(String key, int nth, T defaultValue) {
		boolean exsist = defaultValue == null || map.containsKey(key);
		Object value = map.get(key);
		if (value instanceof ManagedList) {
			List<T> values = (List<T>)value;
			return values.size() > nth ? values.get(nth) : defaultValue;
		}
		return exsist && nth == 0 ? (T)value : defaultValue;
	}

	@SuppressWarnings("unchecked")
	protected T removeElement(DomainModel.FIELD key, int nth, T defaultValue) {
		if (!map.containsKey(key.name())) {
			return defaultValue;
		}
		Object value = (nth == 0 ? map.remove(key.name()) : map.get(key.name()));
		if (value instanceof ManagedList) {
			List<T> values = (List<T>)value;
			T result = (values.size() > nth ? values.remove(nth) : defaultValue);
			if (nth > 0 && values.isEmpty()) {
				map.remove(key.name());
			} else if (nth == 0 && !values.isEmpty()) {
				map.put(key.name(), values);
			}
			return result;
		}
		return nth == 0 ? (T)value : defaultValue;
	}

	@SuppressWarnings("unchecked")
	protected List<T> getList(String key) {
		if (!map.containsKey(key)) {
			return Collections.emptyList();
		}
		Object prev = map.get(key);
		if (prev instanceof ManagedList) {
			return new ArrayList<T>((List<T>)prev);
		}
		return new ArrayList<T>(Arrays.<T>asList((T)prev));
	}

	@SuppressWarnings("unchecked")
	protected List<T> removeList(String key) {
		if (!map.containsKey(key)) {
			return Collections.emptyList();
		}
		Object prev = map.remove(key);
		if (prev instanceof ManagedList) {
			return new ArrayList<T>((List<T>)prev);
		}
		return new ArrayList<T>(Arrays.<T>asList((T)prev));
	}

	/**
	 * Only instances of this class count as multiple values under a key.
	 */
	protected class ManagedList<E> extends ArrayList<E> {
		public ManagedList() {
		}
		public ManagedList(int initial) {
			super(initial);
		}
		public ManagedList(Collection<? extends E> c) {
			super(c);
		}
	}
}
