/* Replacement of the maker's library class, written from its callers: a string-keyed payload handed between commands and panels. */
package com.sparescripts.utils;

import java.util.HashMap;

public class Bundle
{
	private final HashMap<String, Object> map = new HashMap<String, Object>();

	public Bundle()
	{
	}

	public void put(String key, Object value)
	{
		map.put(key, value);
	}

	public Object get(String key)
	{
		return map.get(key);
	}

	/** The value when it is a String, else null. */
	public String getString(String key)
	{
		Object o = map.get(key);
		return o instanceof String ? (String) o : null;
	}

	/** The value when it is a Boolean, else false. */
	public boolean getBoolean(String key)
	{
		Object o = map.get(key);
		return o instanceof Boolean && (Boolean) o;
	}
}
