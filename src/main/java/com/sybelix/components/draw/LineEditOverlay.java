/*
 * An overlay that shows two white handle circles at the ends of a measure item. setData copies the
 * item's first and last points into the handles and keeps the item. checkForCollition records
 * which handle a point hits, for later getLastCollision reads, and clearAndHide forgets both the
 * item and the hit.
 */
package com.sybelix.components.draw;

import com.kronotek.ecable.containers.components.ECCompMeasure;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.containers.FPoint;
import com.sparescripts.draw.DNCircle;
import com.sparescripts.draw.DNLayer;
import com.sparescripts.utils.GeneralUtils;

import java.awt.Color;
import java.awt.Graphics2D;

public class LineEditOverlay extends DNLayer
{
	private FPoint point1 = new FPoint();
	private FPoint point2 = new FPoint();
	private DNCircle c1 = new DNCircle();
	private DNCircle c2 = new DNCircle();
	// 0 = none, 1 = first point, 2 = second point
	private int lastCollision = 0;
	private float csize = 5.0f;
	private ECCompMeasure activeComp = null;
	
	public LineEditOverlay()
	{
		super("LineEditOverlay", 30);
		
		c1.setAlpha(0.8f);
		c2.setAlpha(0.8f);
		c1.setAnchor(0.5f, 0.5f);
		c2.setAnchor(0.5f, 0.5f);
		
		c1.setFill(true);
		c1.setColor(Color.WHITE);
		c1.setStrokeSize(1.0f);
		c1.setBoundingBox(10, 10);
		
		c2.setFill(true);
		c2.setColor(Color.WHITE);
		c2.setStrokeSize(1.0f);
		c2.setBoundingBox(10, 10);
		
		addNote(c1);
		addNote(c2);
	}
	
	public void setPoint1(float x, float y)
	{
		point1.set(x, y);
		
		c1.setPosition(point1.x, point1.y);
	}
	
	public void setPoint2(float x, float y)
	{
		point2.set(x, y);
		
		c2.setPosition(point2.x, point2.y);
	}
	
	public FPoint getPoint1()
	{
		return point1;
	}
	
	public FPoint getPoint2()
	{
		return point2;
	}
	
	public void setData(ECDataUI data)
	{
		// Items that are not ECCompMeasure are ignored, leaving the previous item and both points
		// as they were.
		if(data instanceof ECCompMeasure measure)
		{
			setPoint1(measure.getFirstPoint().x, measure.getFirstPoint().y);
			setPoint2(measure.getLastPoint().x, measure.getLastPoint().y);
			
			activeComp = measure;
		}
	}
	
	public int checkForCollition(float x, float y)
	{
		// Point 1 is tested first, so a point inside both boxes counts as a hit on the first
		// handle. The box is csize wide and centred on the handle: point (100, 100) gives a 5x5
		// box from (97.5, 97.5).
		if (GeneralUtils.checkForCollitionPoint(x, y, point1.x - csize / 2.0f, point1.y - csize / 2.0f, csize, csize))
		{
			lastCollision = 1;
		}
		else if (GeneralUtils.checkForCollitionPoint(x, y, point2.x - csize / 2.0f, point2.y - csize / 2.0f, csize, csize))
		{
			lastCollision = 2;
		}
		else
		{
			lastCollision = 0;
		}

		return lastCollision;
	}
	
	public int getLastCollision()
	{
		return lastCollision;
	}
	
	public ECCompMeasure getActiveData()
	{
		return activeComp;
	}
	
	public void clearAndHide()
	{
		activeComp = null;
		setDrawable(false);
		lastCollision = 0;
	}
	
	public void draw(Graphics2D g, float interp)
	{
		c1.draw(g, interp);
		c2.draw(g, interp);
	}
}
