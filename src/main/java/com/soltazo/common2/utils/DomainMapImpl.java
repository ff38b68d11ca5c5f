/*
 * Implements DomainMap on top of GenericMap, whose map field holds either a single value or a
 * ManagedList per key. Each setField and addField, along with put and putAll, first runs the value
 * type check, which is active only once setTypeCheck supplies a class. Field methods then hand the
 * key's enum name to the inherited element and list helpers. Read and remove overloads funnel into
 * the forms taking an index and a default. Validation is delegated to the DomainModel and
 * serialization to the Serializer, which throws by default.
 */
package com.soltazo.common2.utils;

import java.nio.ByteBuffer;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.soltazo.common2.utils.DomainModel.COMMAND;
import com.soltazo.common2.utils.DomainModel.FIELD;

public class DomainMapImpl<T> extends GenericMap<T> implements DomainMap<T> {
	/**
	 * Null until setTypeCheck is called, and while it is null no value checks run.
	 */
	protected Class<T> type;
	/**
	 * Selects which rules checkRequired and checkExclusive apply, and those checks are skipped
	 * while it is null.
	 */
	protected COMMAND command;
	/**
	 * Set only through validated paths: the constructor throws on unsupported names and setCharset
	 * rejects them.
	 */
	protected String charset;
	protected Serializer serializer;

	{
		// An instance initializer, so every constructor starts with a serializer that throws until
		// setSerializer replaces it.
		this.serializer = new NotSerializable();
	}

	/**
	 * Default Serializer, in which both operations throw UnsupportedOperationException.
	 */
	private class NotSerializable implements Serializer {
		public ByteBuffer serialize(@SuppressWarnings("rawtypes") DomainModel model) {
			throw new UnsupportedOperationException("serialize");
		}

    	public void deserialize(@SuppressWarnings("rawtypes") DomainModel model, ByteBuffer buffer) {
			throw new UnsupportedOperationException("deserialize");
		}
	}

	public DomainMapImpl() {}

	/**
	 * Null leaves the charset unset, while an unsupported name makes validateCharset throw
	 * IllegalCharsetNameException, a subclass of IllegalArgumentException.
	 */
	public DomainMapImpl(String charset) throws IllegalArgumentException {
        this.charset = charset == null ? null : CharsetUtil.validateCharset(charset);
	}

	/**
	 * Returns false and keeps the current charset when the name is null or unsupported, whereas
	 * the constructor throws.
	 */
	public boolean setCharset(String charset) {
	    if (CharsetUtil.validate(charset)) {
	        this.charset = charset;
	        return true;
	    }
        return false;
	}

	public String getCharset() {
	    return charset;
	}

	/**
	 * Overrides Map.put so that raw string-keyed writes also pass the value check, and for a
	 * ManagedList value each element is checked.
	 */
	public Object put(String key, Object value) {
		valueTypeCheck(value);
		return super.put(key, value);
	}

	/**
	 * All keys must be Strings and all values must pass the type check, and both checks finish
	 * before super.putAll copies anything.
	 */
	@SuppressWarnings("unchecked")
	public void putAll(Map m) {
		keyTypeCheck(m.keySet().toArray());
		valueTypeCheck(m.values().toArray());
		super.putAll(m);
	}

	/**
	 * Passing null turns type checking off again.
	 */
	public void setTypeCheck(Class<T> type) {
		this.type = type;
	}

	public DomainMap<T> setCommand(COMMAND command) {
		this.command = command;
		return this;
	}

	public COMMAND getCommand() {
		return command;
	}

	/**
	 * Converts the stored COMMAND into the model's enum constant, and returns null without
	 * consulting the model when no command is set.
	 */
	public <C extends Enum & COMMAND> C resolveCommand(DomainModel<?, C> model) {
	    return command == null ? null : model.resolve(this.command);
	}

	public void setSerializer(Serializer serializer) {
		this.serializer = serializer;
	}

	/**
	 * Values are stored under key.name(), so FIELD constants that share a name share one entry.
	 */
	public DomainMap<T> setField(FIELD key, T value) {
		valueTypeCheck(value);
		setElement(key.name(), value);
		return this;
	}

	/**
	 * Every list element is checked before the list is stored.
	 */
	public DomainMap<T> setField(FIELD key, List<T> values) {
		valueTypeCheck(values.toArray());
		setList(key.name(), values);
		return this;
	}

	/**
	 * More than one value is stored as a list, exactly one as a single element, and zero values
	 * leave the field untouched. Example: setField(K, a, b) stores [a, b], while setField(K, a)
	 * stores a alone.
	 */
	public DomainMap<T> setField(FIELD key, @SuppressWarnings("unchecked") T ... values) {
		valueTypeCheck(values);
		if (values.length > 1) setList(key.name(), Arrays.asList(values));
		else if (values.length == 1) setElement(key.name(), values[0]);
		return this;
	}

	public DomainMap<T> addField(FIELD key, T value) {
		valueTypeCheck(value);
		addElement(key.name(), value);
		return this;
	}

	public DomainMap<T> addField(FIELD key, List<T> values) {
		valueTypeCheck(values.toArray());
		addList(key.name(), values);
		return this;
	}

	/**
	 * Splits by count the same way as the varargs setField, but routes to addList and addElement,
	 * so zero values change nothing.
	 */
	public DomainMap<T> addField(FIELD key, @SuppressWarnings("unchecked") T ... values) {
		valueTypeCheck(values);
		if (values.length > 1) addList(key.name(), Arrays.asList(values));
		else if (values.length == 1) addElement(key.name(), values[0]);
		return this;
	}

	/**
	 * Removes only the keys named by the model's fields, so keys outside the model stay.
	 */
	public DomainMap<T> clearFields(@SuppressWarnings("rawtypes") DomainModel model) {
		for (FIELD field: model.fields()) {
			remove(field.name());
		}
		return this;
	}

	public DomainMap<T> clearAll() {
		clear();
		return this;
	}

	/**
	 * Reads position 0 with a null default.
	 */
	public T getField(FIELD key) {
		return getField(key, 0);
	}

	public T getField(FIELD key, T defaultValue) {
		return getField(key, 0, defaultValue);
	}

	public T getField(FIELD key, int index) {
		return getField(key, index, null);
	}

	public T getField(FIELD key, int index, T defaultValue) {
		return getElement(key.name(), index, defaultValue);
	}

	public T removeField(FIELD key) {
		return removeField(key, 0);
	}

	public T removeField(FIELD key, T defaultValue) {
		return removeField(key, 0, defaultValue);
	}

	public T removeField(FIELD key, int index) {
		return removeField(key, index, null);
	}

	public T removeField(FIELD key, int index, T defaultValue) {
		return removeElement(key, index, defaultValue);
	}

	public List<T> getFieldList(FIELD key) {
		return getList(key.name());
	}

	public List<T> removeFieldList(FIELD key) {
		return removeList(key.name());
	}

	/**
	 * A ManagedList counts its size and any other stored value counts 1, so a key present with a
	 * null value gives 1 while a missing key gives 0.
	 */
	public int getFieldCount(FIELD key) {
		if (!containsKey(key.name())) return 0;

		Object prev = get(key.name());
		return (prev instanceof ManagedList) ? ((List<?>)prev).size() : 1;
	}

	/**
	 * Lists delegate to List.indexOf, and a single value matches only at index 0, with null
	 * matching null. Example: a field holding "x" gives 0 for "x" and -1 for "y".
	 */
	public int indexOf(FIELD key, Object object) {
		if (!containsKey(key.name())) return -1;

		Object prev = get(key.name());
		if (prev instanceof ManagedList) {
			return ((List<?>)prev).indexOf(object);
		}

		if ((prev == null && object == null) || (prev != null && prev.equals(object))) 
			return 0;
		return -1;
	}

	/**
	 * Builds the copy through createInstance, so a subclass that overrides it gets duplicates of
	 * its own type.
	 */
	public DomainMap<T> duplicate() {
		DomainMapImpl<T> result = createInstance();
		for (Entry<String, ?> entry: map.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Lists are rebuilt through the ManagedList constructor, while single values go in as
			// the same objects.
			if (value instanceof ManagedList) {
				value = new ManagedList<T>((List)value);
			}
			// Goes through put, but the copy's type check is still off here because type is
			// assigned only after the loop.
			result.put(key, value);
		}
		// The charset arrives through createInstance's constructor, but the serializer is not
		// carried over, so the duplicate starts with the throwing default.
		result.command = this.command;
		result.type = this.type;
		return result;
	}

	/**
	 * With SimpleAppender, a list collapses to its first element, or to null when it is empty.
	 */
	public Map<String, T> convert() {
		return convert(new SimpleAppender());
	}

	public Map<String, T> convert(ObjectAppender<T> appender) {
		Map<String, T> result = new HashMap<String, T>();
		return convert(result, appender);
	}

	public Map<String, T> convert(Map<String, T> result) {
		return convert(result, new SimpleAppender());
	}

	/**
	 * Writes into the caller's map and overwrites keys already there, passing only ManagedList
	 * values through the appender.
	 */
	public Map<String, T> convert(Map<String, T> result, ObjectAppender<T> appender) {
		Iterator<Entry<String, Object>> itr = map.entrySet().iterator();
		while(itr.hasNext()) {
			Entry<String, Object>entry = itr.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof ManagedList) {
				T appended = appender.append((List<T>)value);
				result.put(key, appended);
			} else {
				result.put(key, (T)value);
			}
		}
		return result;
	}

	public void checkFields(@SuppressWarnings("rawtypes")DomainModel model) {
		model.validateFields(this);
	}

	/**
	 * Without a command there is nothing to check against, so the call does nothing, and
	 * checkExclusive behaves the same way.
	 */
	public void checkRequired(@SuppressWarnings("rawtypes")DomainModel model) {
		if (command != null) {
			model.validateRequired(this.command, this);
		}
	}

	public void checkExclusive(@SuppressWarnings("rawtypes")DomainModel model) {
		if (command != null) {
			model.validateExclusive(this.command, this);
		}
	}

    /**
     * Each string key is turned back into a FIELD by model.domainField as it is returned, and
     * remove deletes the entry from this map.
     */
    public Iterator<FIELD> keyIterator(@SuppressWarnings("rawtypes") final DomainModel model) {
        final Iterator<String> keyIterator = keySet().iterator();
        return new Iterator<FIELD>() {
        	public boolean hasNext() {
				return keyIterator.hasNext();
			}
			public FIELD next() {
	            return model.domainField(keyIterator.next());
			}
			public void remove() {
				keyIterator.remove();
			}
        };
    }

	public Iterator<Entry<FIELD, T>> entryIterator(@SuppressWarnings("rawtypes") final DomainModel model) {
		// Wraps the inherited string-keyed entry iterator and rebuilds each entry with the FIELD
		// the model resolves. The entries are new SimpleEntry objects, so setValue on them does
		// not write back to this map.
		final Iterator<Entry<String, T>> iterator = super.iterator();
		return new Iterator<Entry<FIELD, T>>() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public Entry<FIELD, T> next() {
				Entry<String, T> entry = iterator.next();
				return new SimpleEntry<FIELD, T>(model.domainField(entry.getKey()), entry.getValue());
			}

			public void remove() {
				iterator.remove();
			}
		};
	}

	public boolean containsField(FIELD key) {
		return containsKey(key.name());
	}

	/**
	 * Rejects any key that is not a String, using the same message format as checkElement.
	 */
	private void keyTypeCheck(Object ... elements) {
		for (Object element: elements) {
			if (!String.class.isInstance(element))
				throw new ClassCastException("Attempt to insert "+ element.getClass() 
						+" element into collection with element type "+ String.class);
		}
	}

	/**
	 * Does nothing while no type is set, and a ManagedList argument is checked element by element
	 * through recursion rather than as one value.
	 */
	private void valueTypeCheck(Object ... elements) {
		if (!checkType()) return;
		for (Object element: elements) {
			if (element instanceof ManagedList) {
				valueTypeCheck(((List<?>)element).toArray());
			} else {
				checkElement(element);
			}
		}
	}

	public ByteBuffer serialize(@SuppressWarnings("rawtypes") DomainModel model) {
		return this.serializer.serialize(model);
	}

	public void deserialize(@SuppressWarnings("rawtypes") DomainModel model, ByteBuffer buffer) {
	    this.serializer.deserialize(model, buffer);
	}	

	protected boolean checkType() {
		if (type != null) return true;
		return false;
	}

	/**
	 * Null elements are rejected whenever a type is set, because isInstance(null) is false.
	 */
	protected void checkElement(Object element) {
		if (type != null && !type.isInstance(element))
			throw new ClassCastException("Attempt to insert "+ (element == null ? null : element.getClass())
					+" element into collection with element type "+ type);
	}

	/**
	 * Hook used by duplicate. It passes the current charset, which the constructor and setCharset
	 * have already validated.
	 */
	protected DomainMapImpl<T> createInstance() {
		return new DomainMapImpl<T>(this.charset);
	}

	/**
	 * Default appender for convert, which keeps the first element of a list and drops the rest.
	 */
	private class SimpleAppender implements ObjectAppender<T> {
	    public T append(List<T> values) {
	        if (values != null && !values.isEmpty()) return values.get(0);
	        return null;
	    }
	}

	/**
	 * Prefixes the command's string form, or nothing when no command is set, to the inherited map
	 * text.
	 */
	public String toString() {
		return (command == null ? "" : command) + super.toString();
	}

}
