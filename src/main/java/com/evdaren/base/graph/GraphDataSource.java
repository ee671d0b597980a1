/*
 * Keeps an ordered list of key/value pairs in two parallel ArrayLists, where position i of the
 * keys belongs to position i of the values. Each method that changes entries applies the same
 * change to both lists, so the indices stay aligned. Lookup by key is a linear equals scan.
 * keyList and valueList hand out the live lists rather than copies.
 */
package com.evdaren.base.graph;

import java.util.ArrayList;

public class GraphDataSource {

	private ArrayList keys = null;
	private ArrayList values = null;

	public GraphDataSource() {
		keys = new ArrayList();
		values = new ArrayList();
	}

	public GraphDataSource(int initialCapacity) {
		keys = new ArrayList(initialCapacity);
		values = new ArrayList(initialCapacity);
	}

	/**
	 * Shares the source's two list objects instead of copying them, so later changes through
	 * either instance show up in both.
	 */
	public GraphDataSource(GraphDataSource gds) {
		keys = gds.keyList();
		values = gds.valueList();
	}

	public void add(int index, Object key, Object value) {
		keys.add(index, key);
		values.add(index, value);
	}

	public boolean add(Object key, Object value) {
		// ArrayList.add always returns true, so both lists grow by one and the result is true.
		if (keys.add(key) && values.add(value)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean addAll(GraphDataSource gds) {
		// ArrayList.addAll returns false for an empty collection, so adding an empty source
		// returns false and skips the values call; both lists are unchanged either way.
		if (keys.addAll(gds.keyList()) && values.addAll(gds.valueList())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean addAll(int index, GraphDataSource gds) {
		if (keys.addAll(index, gds.keyList()) && values.addAll(index, gds.valueList())) {
			return true;
		} else {
			return false;
		}
	}

	public void clear() {
		keys.clear();
		values.clear();
	}

	public boolean containsKey(Object key) {
		return keys.contains(key);
	}

	public boolean containsValue(Object value) {
		return values.contains(value);
	}

	public void ensureCapacity(int minCapacity) {
		keys.ensureCapacity(minCapacity);
		values.ensureCapacity(minCapacity);
	}

	public Object getKey(int index) {
		return keys.get(index);
	}

	public Object getValue(int index) {
		return values.get(index);
	}

	public Object get(Object key) {
		for (int i = 0; i < keys.size(); i++) {
			// Stored keys must not be null, because equals is called on them. With duplicate keys
			// the first pair wins. A null result means either no match or a stored null value.
			if (keys.get(i).equals(key)) {
				return values.get(i);
			}
		}
		return null;
	}

	public void remove(int index) {
		keys.remove(index);
		values.remove(index);
	}

	public void remove(Object key) {
		for (int i = 0; i < keys.size(); i++) {
			// Only the first matching pair is removed, and an absent key leaves the lists
			// untouched.
			if (keys.get(i).equals(key)) {
				keys.remove(i);
				values.remove(i);
				return;
			}
		}
	}

	public int indexOf(Object key) {
		// Unlike get, ArrayList.indexOf accepts a null key; it returns -1 when the key is absent.
		return keys.indexOf(key);
	}

	public void set(int index, Object key, Object value) {
		keys.set(index, key);
		values.set(index, value);
	}

	public int size() {
		// The count comes from the keys alone, which is correct only while both lists have the
		// same length.
		return keys.size();
	}

	public void trimToSize() {
		keys.trimToSize();
		values.trimToSize();
	}

	public boolean isEmpty() {
		return keys.isEmpty();
	}

	public ArrayList keyList() {
		return keys;
	}

	public ArrayList valueList() {
		return values;
	}

	public Object[] keyArray() {
		// toArray builds a new array, so changing it does not alter the stored keys.
		return keys.toArray();
	}

	public Object[] valueArray() {
		return values.toArray();
	}
}
