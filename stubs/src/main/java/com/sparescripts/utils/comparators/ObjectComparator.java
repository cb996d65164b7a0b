/* Replacement of the maker's library class, written from its callers: orders objects by toString(), nulls first. */
package com.sparescripts.utils.comparators;

import java.util.Comparator;

public class ObjectComparator implements Comparator<Object>
{
	private final boolean ignoreCase;

	public ObjectComparator(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	@Override
	public int compare(Object a, Object b)
	{
		if (a == null || b == null)
			return a == b ? 0 : (a == null ? -1 : 1);
		return ignoreCase ? a.toString().compareToIgnoreCase(b.toString()) : a.toString().compareTo(b.toString());
	}
}
