/*
 * Builds a tree in which each Element keeps child elements under their names, attributes under
 * "@"-prefixed keys and text values as nameless Attributes under the empty key, all in the
 * inherited multi-valued map, while order records the non-attribute keys for positional access.
 * select walks the names ObjectName parses from a path, wrapping each step's matches in a NodeList
 * whose findChildren fans out over its members, and stops at the first nonempty match of the last
 * name; selectAll gathers every match. Conditional names pick by position or filter by key='value'
 * pairs. The iterator flattens the subtree into entries keyed by delimiter-joined paths.
 */
package com.soltazo.common2.utils;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Tree node holding child elements and attributes, addressable by path expressions
 */
public class Element<T> extends GenericMap<NodeAccess<T>> implements NodeAccess<T> {

	private static final Logger logger = Logger.getLogger("navis.internal.xml.mapper");

	public static final char DEFAULT_DELIMITER = '/';

	private String name;
	private char delimiter;
	/**
	 * Holds the keys of non-attribute entries in insertion order with repeats, child names and the
	 * empty value key alike; positional access counts occurrences in it.
	 */
	private List<String> order = new ArrayList<String>();

	public Element(String name, char delimiter) {
		this.name = name;
		this.delimiter = delimiter;
	}

	public String name() {
		return name;
	}
	
	public void value(T value) {
		// Each call adds another entry under the empty key, so repeated values build a list and
		// also take a place in child order.
		addElement("", new Attribute("", value));
	}

	public void attribute(String name, T value) {
		addElement("@" + name, new Attribute(name, value));
	}

	public Element<T> element(String name) {
		Element<T> child = new Element<T>(name, delimiter);
		addElement(name, child);
		return child;
	}

	public Element<T> addChild(String name, Element<T> child) {
		addElement(name, child);
		return this;
	}

	public ObjectNode<T> select(String expression) {
		return select(this, expression);
	}

	public List<ObjectNode<T>> selectAll(String expression) {
		return selectAll(Arrays.<NodeAccess<T>>asList(this), expression);
	}

	/**
	 * Attribute keys stay out of order, so child(index) and children() never count attributes.
	 */
	@Override
	protected void addElement(String key, NodeAccess<T> value) {
		super.addElement(key, value);
		if (!key.startsWith("@")) {
			order.add(key);
		}
	}

	/**
	 * Repeated keys share one Order object, so children() incrementing it yields successive
	 * occurrences: order [a, b, a] gives (a,0), (b,0), (a,1).
	 */
	private List<Order> orderList() {
		List<Order> duplicated = new ArrayList<Order>(order.size());
		for (String key : order) {
			Order order = new Order(key);
			int prevIndex = duplicated.indexOf(order);
			if (prevIndex < 0) {
				duplicated.add(order);
			} else {
				duplicated.add(duplicated.get(prevIndex));
			}
		}
		return duplicated;
	}

	/**
	 * Maps a position in order to a key and its occurrence number among earlier equal keys; for
	 * [a, b, a], index 2 gives (a, 1). Positions past the end give a fixed placeholder key, so the
	 * lookup finds nothing unless that key was stored.
	 */
	private Order order(int index) {
		if (index >= order.size()) {
			return new Order("!@#$%");
		}
		Order location = new Order(order.get(index));
		for (int i = 0; i < index; i++) {
			if (order.get(i).equals(location.key)) {
				location.increment();
			}
		}
		return location;
	}

	/**
	 * The result for a found path is the NodeList of matches, not a single node; reading value()
	 * from it gives the first member's value.
	 */
	private ObjectNode<T> select(NodeAccess<T> start, String expression) {
		if (logger.isLoggable(Level.FINE)) {
			logger.fine(" [Element/select] start " + start);
		}
		// A null start or empty expression returns start unchanged, so select("") yields this
		// element.
		if (start == null || StringUtils.isEmpty(expression)) {
			return start;
		}
		List<NodeAccess<T>> currents = Arrays.<NodeAccess<T>>asList(start);
		for (ObjectName childName : new ObjectName(expression, delimiter)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.fine(" -- [Element/select] iteration " + childName.name());
			}
			boolean lastName = childName.isLastName(expression);
			List<NodeAccess<T>> nextIteration = new NodeList();
			for (NodeAccess<T> current : currents) {
				NodeAccessList<T> list = current.findChildren(childName);
				if (logger.isLoggable(Level.FINE)) {
					logger.fine(" -- [Element/select] from " + childName.childName() + " = " + list);
				}
				// Only the last name can end the search; the first current with a nonempty result
				// wins and later currents are not tried.
				if (lastName && !list.isEmpty()) {
					if (logger.isLoggable(Level.FINE)) {
						logger.fine(" [Element/select] end " + list);
					}
					return list;		// just return first one if size is larger than 1
				}
				// The whole match list goes in as one node; at the next name NodeList.findChildren
				// fans out over its members.
				nextIteration.add(list);
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.fine(" -- [Element/select] next = " + nextIteration);
			}
			currents = nextIteration;
		}
		// Reached when the last name matched nothing under any current node.
		return null;
	}

	private List<ObjectNode<T>> selectAll(List<NodeAccess<T>> start, String expression) {
		// Breadth-first: each name replaces the frontier with every match from every current node,
		// so the result holds all nodes at the end of the path in insertion order.
		List<NodeAccess<T>> currents = start;
		for (ObjectName childName : new ObjectName(expression, delimiter)) {
			List<NodeAccess<T>> nextIteration = new ArrayList<NodeAccess<T>>();
			for (NodeAccess<T> current : currents) {
				nextIteration.addAll(current.findChildren(childName));
			}
			currents = nextIteration;
		}
		if (currents.isEmpty()) {
			return Collections.emptyList();
		}
		return new ArrayList<ObjectNode<T>>(currents);
	}

	/**
	 * Gives the first text value under the empty key, or null when none was set.
	 */
	public T value() {
		return evaluateNode(this);
	}

	public List<T> valueAll() {
		return evaluateNodeAll(this);
	}

	public T evaluate(String expression) {
		return evaluate(expression, null);
	}

	public T evaluate(String expression, T defaultValue) {
		ObjectNode<T> selected = select(expression);
		// Falls back to the default both when nothing matches and when the match holds a null
		// value.
		return selected == null || selected.value() == null ? defaultValue : selected.value();
	}

	/**
	 * Counts value entries too, since they sit under the empty key in order.
	 */
	public ObjectNode<T> child(int index) {
		Order order = order(index);
		return getElement(order.key, order.index);
	}

	public List<ObjectNode<T>> children() {
		List<ObjectNode<T>> children = new ArrayList<ObjectNode<T>>();
		for (Order order : orderList()) {
			children.add(getElement(order.key, order.increment()));
		}
		return children;
	}

	public NodeAccessList<T> findChildren(ObjectName childName) {
		if (!childName.isConditional()) {
			if (childName.isAttribute()) {
				// At most one node comes back, the first stored under the attribute key, flagged
				// singlet.
				NodeAccess<T> attribute = getElement(childName.childName());
				return new NodeList(
						attribute == null ? Collections.<NodeAccess<T>>emptyList() : Arrays.<NodeAccess<T>>asList(attribute),
						true);
			}
			return new NodeList(getList(childName.childName()), false);
		}
		// An indexed name picks by position across all non-attribute keys of this element, not
		// within one name.
		if (childName.isIndexed()) {
			Order order = order(childName.childNameAsIndex());
			NodeAccess<T> element = getElement(order.key, order.index);
			return element == null ? new NodeList() : new NodeList(Arrays.<NodeAccess<T>>asList(element), true);
		}
		// Any other condition is tested against this element itself, so the result is this element
		// or empty.
		return filter(Arrays.<NodeAccess<T>>asList(this), childName.childName());
	}

	/**
	 * Leaf for one value; it has no children, and path selection or evaluation on it throws
	 * UnsupportedOperationException.
	 */
	private class Attribute implements NodeAccess<T> {

		private String name;
		private T value;

		private Attribute(String name, T value) {
			this.name = name;
			this.value = value;
		}

		public String name() {
			return name;
		}

		public T value() {
			return value;
		}

		public List<T> valueAll() {
			return new ArrayList<T>(Arrays.asList(value));
		}

		public T evaluate(String expression) {
			throw new UnsupportedOperationException("evaluate '" + expression + "' for attribute");
		}

		public T evaluate(String expression, T defaultValue) {
			throw new UnsupportedOperationException("evaluate '" + expression + "' for attribute");
		}

		public ObjectNode<T> child(int index) {
			return null;
		}

		public List<ObjectNode<T>> children() {
			return Collections.emptyList();
		}

		public ObjectNode<T> select(String expression) {
			throw new UnsupportedOperationException("select for attribute");
		}

		public List<ObjectNode<T>> selectAll(String expression) {
			throw new UnsupportedOperationException("select for attribute");
		}

		public NodeAccessList<T> findChildren(ObjectName childName) {
			return new NodeList();
		}

		@Override
		public String toString() {
			return String.valueOf(value);
		}
	}

	/**
	 * Equality compares keys only, which orderList relies on through indexOf to find the shared
	 * instance.
	 */
	private class Order {
		private String key;
		private int index;

		private Order(String key) {
			this.key = key;
		}

		/**
		 * Returns the current count, then advances it.
		 */
		private int increment() {
			return index++;
		}

		@Override
		public boolean equals(Object object) {
			return key.equals(((Order)object).key);
		}
	}

	/**
	 * Parses "k='v', m='w'" into {k=v, m=w}: parts split on commas, key trimmed, and the trimmed
	 * value loses its first and last characters, meant for quotes. Parts with no '=' after the
	 * first character are skipped, and a repeated key keeps its last value.
	 */
	private Map<String, String> conditions(String condition) {
		Map<String, String> property = new HashMap<String, String>();
		for (String prop : condition.split(",")) {
			int index = prop.indexOf('=');
			if (index > 0 && index < prop.length()) {
				String value = prop.substring(index + 1).trim();
				property.put(prop.substring(0, index).trim(), value.substring(1, value.length() - 1));
			}
		}
		return property;
	}

	/**
	 * A node passes if any one condition matches, using equals against the condition string, so
	 * only node values equal to that String pass.
	 */
	private NodeAccessList<T> filter(List<NodeAccess<T>> children, String condition) {
		Map<String, String> conditions = conditions(condition);
		NodeAccessList<T> filtered = new NodeList();
		for (NodeAccess<T> child : children) {
			for (Map.Entry<String, String> entry : conditions.entrySet()) {
				T value = child.evaluate(entry.getKey());
				if (value != null && value.equals(entry.getValue())) {
					filtered.add(child);
					break;
				}
			}
		}
		return filtered;
	}

	private class NodeList extends ArrayList<NodeAccess<T>> implements NodeAccessList<T> {

		/**
		 * True when the list stands for one chosen node; then child(index) reaches into that node
		 * instead of indexing the list.
		 */
		private boolean singlet;

		private NodeList() {
		}

		private NodeList(List<NodeAccess<T>> back, boolean singlet) {
			super(back);
			this.singlet = singlet;
		}

		public NodeAccessList<T> findChildren(ObjectName childName) {
			if (!childName.isConditional()) {
				NodeAccessList<T> result = new NodeList();
				for (NodeAccess<T> access : this) {
					result.addAll(access.findChildren(childName));
				}
				return result;
			}

			// Here the index is a position within this list of matches, unlike Element, which
			// counts its own children.
			if (childName.isIndexed()) {
				int index = childName.childNameAsIndex();
				if (index < size()) {
					return new NodeList(Arrays.<NodeAccess<T>>asList(get(index)), true);
				}
				return new NodeList();
			}

			return filter(this, childName.childName());
		}

		/**
		 * name and value read only the first member and need a nonempty list.
		 */
		public String name() {
			return get(0).name();
		}

		public T value() {
			return get(0).value();
		}

		public List<T> valueAll() {
			List<T> values = new ArrayList<T>();
			for (NodeAccess<T> element : this) {
				values.addAll(element.valueAll());
			}
			return values;
		}

		public ObjectNode<T> child(int index) {
			return singlet ? get(0).child(index) : get(index);
		}

		public List<ObjectNode<T>> children() {
			List<ObjectNode<T>> values = new ArrayList<ObjectNode<T>>();
			for (NodeAccess<T> element : this) {
				values.addAll(element.children());
			}
			return values;
		}

		public ObjectNode<T> select(String expression) {
			// Resolves the first name against the members, then hands the remainder to the outer
			// select; an empty first step gives null.
			ObjectName [] objectNames = new ObjectName(expression, delimiter).split(1);
			NodeAccessList<T> selected = findChildren(objectNames[0]);
			return selected.isEmpty() ? null : Element.this.select(selected, objectNames[1].name());
		}

		public List<ObjectNode<T>> selectAll(String expression) {
			ObjectName [] objectNames = new ObjectName(expression, delimiter).split(1);
			NodeAccessList<T> selected = findChildren(objectNames[0]);
			return Element.this.selectAll(selected, objectNames[1].name());
		}

		public T evaluate(String expression) {
			 return evaluate(expression, null);
		}

		/**
		 * Unlike Element.evaluate, a found node with a null value returns null, not the default.
		 */
		public T evaluate(String expression, T defaultValue) {
			ObjectNode<T> selected = select(expression);
			return selected != null ? selected.value() : defaultValue;
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + (singlet ? "" : "(" + size() + ")") + super.toString();
		}
	}

	/**
	 * An Element resolves through its first empty-key entry; anything neither Element nor
	 * Attribute, null included, gives null.
	 */
	private T evaluateNode(Object value) {
		if (value instanceof Element) {
			return evaluateNode(((Element<?>) value).getElement(""));
		}
		if (Attribute.class.isInstance(value)) {
			return ((Attribute)value).value();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<T> evaluateNodeAll(Object value) {
		List<T> valueList = new ArrayList<T>();
		if (value instanceof Element) {
			for (Object child : ((Element<?>)value).getList("")) {
				valueList.add(evaluateNode(child));
			}
		} else {
			valueList.add(((Attribute)value).value());
		}
		return valueList;
	}

	public Iterator<Map.Entry<String, NodeAccess<T>>> iterator() {
		return iterator("");
	}

	@SuppressWarnings("unchecked")
	public Iterator<Map.Entry<String, NodeAccess<T>>> iterator(final String parentName) {
		// super.iterator already yields one entry per item of a repeated key.
		final Iterator<Map.Entry<String, NodeAccess<T>>> iterator = super.iterator();
		return new Iterator<Map.Entry<String, NodeAccess<T>>>() {
			private Iterator<Map.Entry<String, NodeAccess<T>>> current;
			public boolean hasNext() {
				if (current != null && current.hasNext()) {
					return true;
				}
				return iterator.hasNext();
			}

			public Map.Entry<String, NodeAccess<T>> next() {
				if (current != null && current.hasNext()) {
					return current.next();
				}
				Map.Entry<String, NodeAccess<T>> next = iterator.next();
				if (next.getValue() instanceof Element) {
					Element<T> element = (Element<T>)next.getValue();
					current = element.iterator(name(next.getKey()));
				}
				return returnEntry(next);
			}

			private Map.Entry<String, NodeAccess<T>> returnEntry(Map.Entry<String, NodeAccess<T>> next) {
				return new SimpleEntry<String, NodeAccess<T>>(name(next.getKey()), next.getValue());
			}

			private String name(String name) {
				return parentName.length() == 0 ? name : parentName + delimiter + name;
			}

			public void remove() {
				throw new UnsupportedOperationException("remove");
			}
		};
	}
}
