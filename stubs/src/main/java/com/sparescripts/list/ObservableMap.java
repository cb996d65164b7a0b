/* Replacement of the maker's library class, written from its callers: a named HashMap that tells its listeners about put, remove and clear. */
package com.sparescripts.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObservableMap<K, V> extends HashMap<K, V>
{
	private final String name;
	private transient List<ObservableListListener> listeners = new ArrayList<ObservableListListener>();

	public ObservableMap(String name)
	{
		this.name = name;
	}

	public void addObservableListListener(ObservableListListener listener)
	{
		listeners.add(listener);
	}

	private void fire(ObservableListAction action, Object key, Object value)
	{
		for (ObservableListListener l : new ArrayList<ObservableListListener>(listeners))
			l.onDataChangedMap(action, key, value, name);
	}

	@Override
	public V put(K key, V value)
	{
		V old = super.put(key, value);
		fire(ObservableListAction.ADD, key, value);
		return old;
	}

	@Override
	public V remove(Object key)
	{
		boolean had = containsKey(key);
		V old = super.remove(key);
		if (had)
			fire(ObservableListAction.REMOVE, key, old);
		return old;
	}

	@Override
	public void clear()
	{
		super.clear();
		fire(ObservableListAction.CLEAR, null, null);
	}
}
