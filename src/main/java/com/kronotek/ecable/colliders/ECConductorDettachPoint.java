/*
 * The ring around a conductor's connection point, where it can be detached.
 */
package com.kronotek.ecable.colliders;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.draw.overlay.DataCollider;

import java.awt.geom.RectangularShape;

public class ECConductorDettachPoint extends DataCollider<ECDataUI>
{
	/** Radius of the ring. */
	public static final float RADIUS = 8.0f;

	public ECConductorDettachPoint(ECDataUI data)
	{
		super("detach_point", data);
	}

	@Override
	public void parseRect(RectangularShape s)
	{
		ECDataUI d = getData();
		setRect(d.getConnectionPointX() - RADIUS, d.getConnectionPointY() - RADIUS, 2 * RADIUS, 2 * RADIUS);
		super.parseRect(s);
	}
}
