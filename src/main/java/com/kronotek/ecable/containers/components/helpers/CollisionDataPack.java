/*
 * One collision found while an item is moved or connected: the moving item, the item hit and the
 * id of its collider, the action that was tried, its status (0 nothing, 1 valid, other invalid)
 * and the collision point, if any.
 */
package com.kronotek.ecable.containers.components.helpers;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.containers.FPoint;

public class CollisionDataPack
{
	private final ECDataUI data1;
	private final ECDataUI data2;
	private final String colliderID2;
	private final int collisionAction;
	private final int status;
	private final FPoint colPoint;

	public CollisionDataPack(ECDataUI data1, ECDataUI data2, String colliderID2, int collisionAction, int status, FPoint colPoint)
	{
		this.data1 = data1;
		this.data2 = data2;
		this.colliderID2 = colliderID2;
		this.collisionAction = collisionAction;
		this.status = status;
		this.colPoint = colPoint;
	}

	public ECDataUI getData1()
	{
		return data1;
	}

	public ECDataUI getData2()
	{
		return data2;
	}

	public String getColliderID2()
	{
		return colliderID2;
	}

	public int getCollisionAction()
	{
		return collisionAction;
	}

	public int getStatus()
	{
		return status;
	}

	public FPoint getColPoint()
	{
		return colPoint;
	}
}
