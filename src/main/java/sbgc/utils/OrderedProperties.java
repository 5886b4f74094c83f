/*
 * Keeps a side set of keys in insertion order next to the Properties table, so keys, keySet,
 * entrySet and propertyNames list keys in the order they were first put. Each put, remove and
 * clear updates both under the object's lock. The views hand out copies taken under that lock.
 */
package sbgc.utils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep the order in which the keys were added (also when stored)
 */
public class OrderedProperties extends Properties {
	private static final long serialVersionUID = 1L;

	/**
	 * Re-putting a key that is already present keeps its first position, so setting a loaded key
	 * again does not move it to the end.
	 */
	private final LinkedHashSet<Object> orderedKeys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		orderedKeys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(new LinkedHashSet<Object>(orderedKeys));
	}

	@Override
	public Set<Object> keySet() {
		synchronized (this) {
			return Collections.unmodifiableSet(new LinkedHashSet<Object>(orderedKeys));
		}
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		synchronized (this) {
			LinkedHashSet<Map.Entry<Object, Object>> entries = new LinkedHashSet<Map.Entry<Object, Object>>();
			for (Object key : orderedKeys) {
				entries.add(new AbstractMap.SimpleImmutableEntry<Object, Object>(key, super.get(key)));
			}
			return Collections.unmodifiableSet(entries);
		}
	}

	@Override
	public synchronized Enumeration<?> propertyNames() {
		return keys();
	}
}
