/* Replacement of the maker's library class, written from its callers: a rectangle with an id, used for hit tests. */
package com.sparescripts.draw.overlay;

import java.awt.geom.Rectangle2D;

public class Collider extends Rectangle2D.Float
{
	private final String id;

	public Collider(String id)
	{
		this.id = id;
	}

	public Collider(String id, float x, float y, float width, float height)
	{
		super(x, y, width, height);
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
}
