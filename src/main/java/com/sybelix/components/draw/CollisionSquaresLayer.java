/*
 * Draws a square outline around the collider named in each collision pack. Status 1 uses the valid
 * color, any other nonzero status uses the invalid color, and status 0 draws nothing. draw moves
 * the graphics to the layer's position and rotation, draws every pack, then undoes both in reverse
 * order. Each square is grown by offset on every side so that it frames the collider from outside.
 */
package com.sybelix.components.draw;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.components.helpers.CollisionDataPack;
import com.sparescripts.containers.FPoint;
import com.sparescripts.draw.DrawNote;
import com.sparescripts.draw.overlay.Collider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class CollisionSquaresLayer extends DrawNote
{
	/**
	 * One rectangle is refilled and drawn for each square rather than a new one being made per
	 * pack.
	 */
	private Rectangle2D						rect = new Rectangle2D.Float();
	private Color							validColor = Color.GREEN;
	private Color							invalidColor = Color.RED;
	private List<CollisionDataPack>			dataList = new ArrayList<CollisionDataPack>();
	private float							offset = 4.0f;
	private BasicStroke						stroke = new BasicStroke(2.0f);
	
	public CollisionSquaresLayer()
	{
		
	}
	
	/**
	 * Only the valid color can be changed here; a null argument keeps the current color.
	 */
	public void setColor(Color color)
	{
		if(color != null)
			validColor = color;
	}
	
	public void setData(List<CollisionDataPack> list)
	{
		dataList.clear();
		
		if(list == null)
			return;
		
		dataList.addAll(list);
	}
	
	private void drawCollider(CollisionDataPack cp, Graphics2D g)
	{
		if(cp == null)
			return;
		// get collision data
		ECDataUI data = cp.getData2();
		Collider c = data.getColliderWithID(cp.getColliderID2());
		if(c != null)
		{
			boolean can_draw = false;
			// For action 1, a status-1 collider whose item is part of a library component is still
			// drawn in the invalid color.
			if(cp.getCollisionAction() == 1)
			{
				// check status
				if(cp.getStatus() == 1)
				{
					if(data.getData().isPartOfLibraryComp())
						g.setColor(invalidColor);
					else
						g.setColor(validColor);
					
					can_draw = true;
				}
				else if(cp.getStatus() != 0)
				{
					g.setColor(invalidColor);
					can_draw = true;
				}
			}
			else
			{
				// ignore wire colliders, except for action 4
				if(!"wire_collider".equals(cp.getColliderID2()) || cp.getCollisionAction() == 4) 
				{
					if(cp.getStatus() == 1)
					{
						g.setColor(validColor);
						can_draw = true;
					}
					else if(cp.getStatus() != 0)
					{
						g.setColor(invalidColor);
						can_draw = true;
					}
				}
				
			}
			
			// color ok ?
			if(can_draw)
			{
				// Action 4 frames the first item's collision area instead of the collider:
				// collision point (10, 20), size 30x8 and offset 4 give the frame (6, 16, 38, 16).
				if(cp.getCollisionAction() == 4)
				{
					// get data 1
					ECDataUI data1 = cp.getData1();
					// set rect 
					rect.setFrame(data1.getCollisionX() - offset, data1.getCollisionY() - offset, data1.getSize().width + 2.0f * offset, data1.getSize().getHeight() + 2.0f * offset);
					
				}
				else
				{
					// check if colPoint is not null
					FPoint colPoint = cp.getColPoint();
					if(colPoint != null)
					{
						// With a collision point, the square is centred on that point using the
						// collider's size: point (50, 50), a 10x6 collider and offset 4 give (41,
						// 43, 18, 14).
						rect.setFrame(colPoint.x - offset - c.width / 2.0, colPoint.y - offset - c.height / 2.0, c.width + 2.0f * offset, c.height + 2.0f * offset);
					}
					else
						rect.setFrame(c.x - offset, c.y - offset, c.width + 2.0f * offset, c.height + 2.0f * offset);
					
				}
				
				g.draw(rect);
			}
		}
	}
	
	public void draw(Graphics2D g, float interp)
	{
		g.translate(getPosition().x, getPosition().y);
		g.rotate(getRotation());
		
		g.setStroke(stroke);
		for(CollisionDataPack cp : dataList)
		{
			drawCollider(cp, g);
		}
		
		// Undoing rotation first and translation second reverses the order they were applied, so
		// later drawing on g starts from the transform it had before.
		g.rotate(-getRotation());
		g.translate(-getPosition().x, -getPosition().y);

	}
}
