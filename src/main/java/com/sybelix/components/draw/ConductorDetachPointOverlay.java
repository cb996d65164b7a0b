/*
 * An overlay that draws a double ring at the detach point of each visible item of sub type 2 that
 * has at least one connected item of sub type 1. updateOverlay clears the list and rebuilds it
 * from the given items. add wraps each non-null item in an ECConductorDettachPoint before storing
 * it.
 */
package com.sybelix.components.draw;

import com.kronotek.ecable.colliders.ECConductorDettachPoint;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.sparescripts.draw.overlay.DataCollider;
import com.sparescripts.draw.overlay.SimpleOverlay;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.List;

public class ConductorDetachPointOverlay extends SimpleOverlay<ECDataUI>
{
	private Ellipse2D 		ellipse = new Ellipse2D.Double(); 
	private Ellipse2D 		ellipseInner = new Ellipse2D.Double(); 
	private BasicStroke 	l1 = new BasicStroke(1.0f);
	private BasicStroke 	l2 = new BasicStroke(2.0f);
	
	public ConductorDetachPointOverlay()
	{
		super("ConductorDetachPointOverlay");
	}
	
	@Override
	public void add(ECDataUI data)
	{
		if (data != null)
			list.add(new ECConductorDettachPoint(data));
	}
	
	public void updateOverlay(List<ECDataUI> data)
	{
		clear();
				
		// new shapes
		if(data != null)
		{
			for(ECDataUI ui : data)
			{
				if(ui.getSubType() == 2 && !ui.isHidden())
				{
					if(ui.getNumberOfConnectedOfSubType(1) > 0)
					{
						add(ui);
					}
				}
			}
		}
	}

	public void draw(Graphics2D g, float interp)
	{
		// Each stored entry fills the shared ellipse with its own bounds.
		for (DataCollider<ECDataUI> colider : list)
		{
			colider.parseRect(ellipse);
			// The inner ring is inset 2.5 on every side, so a 20x20 outer ring gives a 15x15 inner
			// ring starting 2.5 further in.
			ellipseInner.setFrame(
				ellipse.getX() + 2.5, 
				ellipse.getY() + 2.5,
				ellipse.getWidth() - 5.0, 
				ellipse.getHeight() - 5.0);
			
			g.draw(ellipse);
			g.draw(ellipseInner);
		}
	}
}
