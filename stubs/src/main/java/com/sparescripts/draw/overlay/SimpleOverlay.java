/* Replacement of the maker's library class, written from its callers: a named note holding a list of data colliders. */
package com.sparescripts.draw.overlay;

import java.util.ArrayList;
import java.util.List;

import com.sparescripts.draw.DrawNote;

public abstract class SimpleOverlay<T> extends DrawNote
{
	private final String name;
	protected List<DataCollider<T>> list = new ArrayList<DataCollider<T>>();

	public SimpleOverlay(String name)
	{
		this.name = name;
	}

	public abstract void add(T item);

	public void clear()
	{
		list.clear();
	}
}
