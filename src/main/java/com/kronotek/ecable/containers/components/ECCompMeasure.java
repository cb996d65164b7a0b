/*
 * A measure drawn on a diagram as a line from its position to its position plus its size.
 */
package com.kronotek.ecable.containers.components;

import com.kronotek.ecable.containers.data.ECData;
import com.sparescripts.containers.FPoint;

public class ECCompMeasure extends ECDataUI
{
	public ECCompMeasure(ECData data, int type, int subType)
	{
		super(data, type, subType);
	}

	@Override
	public String getKind()
	{
		return "measure";
	}

	public FPoint getFirstPoint()
	{
		return new FPoint(position.x, position.y);
	}

	public FPoint getLastPoint()
	{
		return new FPoint(position.x + size.width, position.y + size.height);
	}
}
