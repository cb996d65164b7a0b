/*
 * A draw note that marks the connection point of each UI item in a list with a small green circle.
 * setData replaces the list contents, and clearAndHide empties the list and turns drawing off.
 */
package com.sybelix.components.draw;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.draw.DrawNote;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class AttachConductorDrawLayer extends DrawNote
{
	private List<ECDataUI> dataList = new ArrayList<ECDataUI>();
	
	public AttachConductorDrawLayer()
	{
		
	}
	
	public void setData(List<ECDataUI> data)
	{
		dataList.clear();
		
		if(data == null)
			return;
		dataList.addAll(data);
	}
	
	public void clearAndHide()
	{
		setData(null);
		setDrawable(false);
	}
	
	public void draw(Graphics2D g, float interp)
	{
		// hard coded colors
		g.setColor(Color.GREEN);
		for(ECDataUI ui : dataList)
		{
			// Each circle is 6 wide, shifted by 3 so that it is centred on the connection point,
			// which is truncated to int first.
			g.drawOval((int)ui.getConnectionPointX() - 3, (int)ui.getConnectionPointY() - 3, 6, 6);
		}
	}
}
