/* Replacement of the maker's library class, written from its callers: a collider holding a data item. */
package com.sparescripts.draw.overlay;

import java.awt.geom.RectangularShape;

public class DataCollider<T> extends Collider
{
	private final T data;

	public DataCollider(String id, T data)
	{
		super(id);
		this.data = data;
	}

	public T getData()
	{
		return data;
	}

	/** Sets the shape's frame to this collider's bounds. */
	public void parseRect(RectangularShape s)
	{
		s.setFrame(x, y, width, height);
	}
}
