/*
 * Draws a rectangle outline around each item added to it, in one color with a 2-wide stroke. For
 * the duration of draw, the graphics are moved to the note's position and rotation and then
 * restored. Items stay until removeAll clears them.
 */
package com.sybelix.components.draw;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.draw.DrawNote;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class MultiSelectionSquare extends DrawNote
{
	private Rectangle2D						rect = new Rectangle2D.Float();
	private Color							color = Color.GREEN;
	private List<ECDataUI>					dataList = new ArrayList<ECDataUI>(10);
	private float							offset = 2.0f;
	private BasicStroke						stroke = new BasicStroke(2.0f);
	
	public MultiSelectionSquare()
	{
		
	}
	
	public void setColor(Color color)
	{
		if(color != null)
			this.color = color;
	}
	
	public void addData(ECDataUI data)
	{
		// Null items are skipped, but a duplicate is kept and drawn twice.
		if(data != null)
			dataList.add(data);
	}
	
	public void removeAll()
	{
		dataList.clear();
	}
	
	public void draw(Graphics2D g, float interp)
	{
		g.setColor(color);
		g.translate(getPosition().x, getPosition().y);
		g.rotate(getRotation());
		
		// stroke
		g.setStroke(stroke);
		
		for(ECDataUI d : dataList)
		{
			// Each rectangle grows by offset in total, half on each side. An item at (10, 20) with
			// zero UI offset and size 30x12 gives drawRect(9, 19, 32, 14).
			g.drawRect((int)(d.getPosition().x + d.getUIOffsetX() - offset / 2.0f), (int)(d.getPosition().y + d.getUIOffsetY() - offset / 2.0f), (int)(d.getSize().width + offset), (int)(d.getSize().height + offset));
		}
		
		g.rotate(-getRotation());
		g.translate(-getPosition().x, -getPosition().y);
	}
}
