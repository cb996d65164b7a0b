/*
 * Replacement of the maker's library class, written from its callers: a drawable note of a scene
 * with a position, rotation, anchor (fraction of the bounding box used as origin), alpha, bounding
 * box and drawable flag.
 */
package com.sparescripts.draw;

import java.awt.Graphics2D;

import com.sparescripts.containers.FPoint;

public abstract class DrawNote
{
	protected FPoint		position = new FPoint();
	protected float			rotation = 0f;
	protected float			anchorX = 0f;
	protected float			anchorY = 0f;
	protected float			alpha = 1f;
	protected BoundingBox	boundingBox = new BoundingBox();
	protected boolean		drawable = true;

	public FPoint getPosition()
	{
		return position;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	public void setAnchor(float anchorX, float anchorY)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}

	public void setBoundingBox(float width, float height)
	{
		boundingBox.width = width;
		boundingBox.height = height;
	}

	public BoundingBox getBoundingBox()
	{
		return boundingBox;
	}

	public void setDrawable(boolean drawable)
	{
		this.drawable = drawable;
	}

	public boolean isDrawable()
	{
		return drawable;
	}

	public abstract void draw(Graphics2D g, float interp);

	/** Width and height of a note. */
	public static class BoundingBox
	{
		private float width;
		private float height;

		public float getWidth()
		{
			return width;
		}

		public float getHeight()
		{
			return height;
		}
	}
}
