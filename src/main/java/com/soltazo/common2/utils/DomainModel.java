/*
 * Describes a domain schema made of an enum of FIELD constants and an enum of COMMAND constants,
 * where each command lists required, optional and result fields. The model validates DomainMap
 * contents for a command and resolves names and generic FIELD or COMMAND values into its own enum
 * types.
 */
package com.soltazo.common2.utils;

import java.io.Serializable;

public interface DomainModel<F extends Enum & DomainModel.FIELD, C extends Enum & DomainModel.COMMAND> extends Serializable {
	FIELD[] fields();
	FIELD[] required(COMMAND c);
	FIELD[] optional(COMMAND c);
	FIELD[] results(COMMAND c);
	COMMAND[] commands();

	// used by DomainMapImpl
	public void validateFields(DomainMap<?> map);	// invoked from DomainMapImpl
	public void validateRequired(COMMAND c, DomainMap<?> map);
	public void validateExclusive(COMMAND c, DomainMap<?> map);
	public boolean equals(COMMAND c, DomainMap<?> map1, DomainMap<?> map2);
	public String toString(COMMAND c, DomainMap<?> map);

	public boolean isRequired(COMMAND c, FIELD field);
	public boolean isOptional(COMMAND c, FIELD field);

	// internal resolve
	public FIELD domainField(String key);
	public COMMAND domainCommand(String key);

	/**
	 * DomainMapImpl.resolveCommand relies on the COMMAND overload to return the model's constant.
	 */
	public F resolve(FIELD f);
	public C resolve(COMMAND c);

	public F resolveField(String name);
	public C resolveCommand(String name);


	public static interface FIELD {
		public String name();
	}


	/**
	 * A field that also carries expected values, a pattern and an error message key.
	 */
	public static interface VALIDATE extends DomainModel.FIELD {
		public String[] expected();
		public String pattern();
		public String errorMsgKey();
	}

	public static interface COMMAND {
		public String name();
		public FIELD[] required();
		public FIELD[] optional();
		public FIELD[] results();
	}

}
