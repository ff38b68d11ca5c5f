/*
 * A DomainModel built on its own Field and Command enums, where each Command carries its required
 * and optional fields. Every model method either reads those arrays or hands them to
 * DomainModelUtil for the checks, the comparison and the formatting. Name lookups use
 * Enum.valueOf, so an unknown name throws IllegalArgumentException.
 */
package com.soltazo.common2.utils;

import java.util.Arrays;

/**
 * A caller's model, written as a caller writes one: its own FIELD and COMMAND enums, checked
 * through DomainModelUtil.
 */
public class ItemModel implements DomainModel<ItemModel.Field, ItemModel.Command> {
	static final long serialVersionUID = 1L;

	public enum Field implements DomainModel.FIELD {
		ID, NAME, TAG
	}

	public enum Command implements DomainModel.COMMAND {
		/**
		 * CREATE needs ID and NAME and also allows TAG; DELETE needs ID and allows nothing else.
		 */
		CREATE(new FIELD[] { Field.ID, Field.NAME }, new FIELD[] { Field.TAG }),
		DELETE(new FIELD[] { Field.ID }, new FIELD[0]);

		private final FIELD[] required;
		private final FIELD[] optional;

		Command(FIELD[] required, FIELD[] optional) {
			this.required = required;
			this.optional = optional;
		}

		public FIELD[] required() {
			return required;
		}

		public FIELD[] optional() {
			return optional;
		}

		/**
		 * Results are the same for both commands: all three fields.
		 */
		public FIELD[] results() {
			return Field.values();
		}
	}

	public FIELD[] fields() {
		return Field.values();
	}

	public FIELD[] required(COMMAND c) {
		return c.required();
	}

	public FIELD[] optional(COMMAND c) {
		return c.optional();
	}

	public FIELD[] results(COMMAND c) {
		return c.results();
	}

	public COMMAND[] commands() {
		return Command.values();
	}

	/**
	 * Only the model's own fields are permitted, so any other key fails.
	 */
	public void validateFields(DomainMap<?> map) {
		DomainModelUtil.invalidate(map, fields());
	}

	public void validateRequired(COMMAND c, DomainMap<?> map) {
		DomainModelUtil.validate(map, c.required());
	}

	/**
	 * Only the required and optional fields of the command are permitted, so under DELETE a TAG
	 * key fails.
	 */
	public void validateExclusive(COMMAND c, DomainMap<?> map) {
		DomainModelUtil.invalidate(map, c.required(), c.optional());
	}

	public boolean equals(COMMAND c, DomainMap<?> map1, DomainMap<?> map2) {
		return DomainModelUtil.equals(map1, map2, c.results());
	}

	public String toString(COMMAND c, DomainMap<?> map) {
		return DomainModelUtil.toString(map, c.results());
	}

	public boolean isRequired(COMMAND c, FIELD field) {
		return Arrays.asList(c.required()).contains(field);
	}

	public boolean isOptional(COMMAND c, FIELD field) {
		return Arrays.asList(c.optional()).contains(field);
	}

	public FIELD domainField(String key) {
		return Field.valueOf(key);
	}

	public COMMAND domainCommand(String key) {
		return Command.valueOf(key);
	}

	/**
	 * The casts hold only for values from this model's enums; any other FIELD or COMMAND raises
	 * ClassCastException.
	 */
	public Field resolve(FIELD f) {
		return (Field) f;
	}

	public Command resolve(COMMAND c) {
		return (Command) c;
	}

	public Field resolveField(String name) {
		return Field.valueOf(name);
	}

	public Command resolveCommand(String name) {
		return Command.valueOf(name);
	}
}
