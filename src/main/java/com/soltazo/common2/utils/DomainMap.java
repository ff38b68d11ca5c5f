/*
 * Extends a string-keyed map with typed access by FIELD constants, where each field is stored
 * under the constant's name and holds one value or a list. A map also carries an optional charset,
 * a COMMAND, an element type for checks and a pluggable Serializer. The validation, iteration and
 * serialization methods take a DomainModel, which supplies the field set and turns string keys
 * back into FIELD constants.
 */
package com.soltazo.common2.utils;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.soltazo.common2.utils.DomainModel.COMMAND;
import com.soltazo.common2.utils.DomainModel.FIELD;

public interface DomainMap<T> extends Map<String, Object> {

    public boolean setCharset(String charset);
    public String getCharset();
	/**
	 * In DomainMapImpl this and the setField, addField and clear methods return the same map, so
	 * calls can chain.
	 */
	public DomainMap<T> setCommand(COMMAND command);
    public COMMAND getCommand();
    @SuppressWarnings("rawtypes")
	public <C extends Enum & COMMAND> C resolveCommand(DomainModel<?,C> model);

    @SuppressWarnings("rawtypes")
	public void checkFields(DomainModel model);
    @SuppressWarnings("rawtypes")
	public void checkRequired(DomainModel model);
		// valid only when command is set
	@SuppressWarnings("rawtypes")
	public void checkExclusive(DomainModel model);
		// valid only when command is set
	public void setTypeCheck(Class<T> type);

    public boolean containsField(FIELD key);

    public DomainMap<T> setField(FIELD key, T value);
    public DomainMap<T> setField(FIELD key, @SuppressWarnings("unchecked") T ... value);
    public DomainMap<T> setField(FIELD key, List<T> value);

    public DomainMap<T> addField(FIELD key, T value);
    public DomainMap<T> addField(FIELD key, @SuppressWarnings("unchecked") T ... value);
    public DomainMap<T> addField(FIELD key, List<T> value);

    @SuppressWarnings("rawtypes")
	public DomainMap<T> clearFields(DomainModel model);
    public DomainMap<T> clearAll();

    /**
     * The shorter overloads read index 0 with a null default in DomainMapImpl.
     */
    public T getField(FIELD key);
	public T getField(FIELD key, T defaultValue);
    public T getField(FIELD key, int index);
	public T getField(FIELD key, int index, T defaultValue);
    public List<T> getFieldList(FIELD key);

    public T removeField(FIELD key);
	public T removeField(FIELD key, T defaultValue);
    public T removeField(FIELD key, int index);
	public T removeField(FIELD key, int index, T defaultValue);
    public List<T> removeFieldList(FIELD key);

    public int getFieldCount(FIELD key);
    public int indexOf(FIELD key, Object object);

	public DomainMap<T> duplicate();
    public Map<String, T> convert();
    /**
     * Flattens the map to one value per key, with the ObjectAppender deciding how a stored list
     * collapses to a single value.
     */
    public Map<String, T> convert(ObjectAppender<T> appender);
    public Map<String, T> convert(Map<String, T> result);
    public Map<String, T> convert(Map<String, T> result, ObjectAppender<T> appender);

    @SuppressWarnings("rawtypes")
	public Iterator<FIELD> keyIterator(DomainModel model);
    @SuppressWarnings("rawtypes")
	public Iterator<Entry<FIELD, T>> entryIterator(DomainModel model);

	@SuppressWarnings("rawtypes")
	public ByteBuffer serialize(DomainModel model);
	@SuppressWarnings("rawtypes")
	public void deserialize(DomainModel model, ByteBuffer buffer);

	/**
	 * DomainMapImpl forwards its serialize and deserialize calls to this strategy.
	 */
	public void setSerializer(Serializer serializer);


	/**
	 * Strategy for turning a map to and from bytes under a given model.
	 */
	public static interface Serializer {
	    @SuppressWarnings("rawtypes")
		public ByteBuffer serialize(DomainModel model);
    	@SuppressWarnings("rawtypes")
		public void deserialize(DomainModel model, ByteBuffer buffer);
	}


}
