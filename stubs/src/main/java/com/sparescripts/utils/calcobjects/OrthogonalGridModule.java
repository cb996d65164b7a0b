/* Replacement of the maker's library class, written from its callers: a rectangular grid that rounds to the nearest step when snap is on. */
package com.sparescripts.utils.calcobjects;

public class OrthogonalGridModule implements GridModule
{
	private final float stepX;
	private final float stepY;
	private final boolean snap;

	public OrthogonalGridModule(float stepX, float stepY, boolean snap)
	{
		this.stepX = stepX;
		this.stepY = stepY;
		this.snap = snap;
	}

	private float round(float v, float step)
	{
		return snap ? Math.round(v / step) * step : v;
	}

	public float transformX(float x)
	{
		return round(x, stepX);
	}

	public float transformY(float y)
	{
		return round(y, stepY);
	}

	public float transformDisplacementX(float dx)
	{
		return round(dx, stepX);
	}

	public float transformDisplacementY(float dy)
	{
		return round(dy, stepY);
	}

	public float getStepX()
	{
		return stepX;
	}
}
