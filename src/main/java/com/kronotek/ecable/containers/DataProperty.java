/*
 * A linkable property: a fixed key and a value that its owner keeps up to date.
 */
package com.kronotek.ecable.containers;

import com.kronotek.ecable.interfaces.DataLink;

public class DataProperty<T> implements DataLink
{
	private final String key;
	private T value = null;

	public DataProperty(String key)
	{
		this.key = key;
	}

	public void setValue(T value)
	{
		this.value = value;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	@Override
	public T getValue()
	{
		return value;
	}
}
