/* Replacement of the maker's library class, written from its callers: a float point. */
package com.sparescripts.containers;

import java.awt.geom.Point2D;

public class FPoint extends Point2D.Float
{
	public FPoint()
	{
	}

	public FPoint(float x, float y)
	{
		super(x, y);
	}

	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
