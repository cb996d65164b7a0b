/* Replacement of the maker's library class, written from its callers: an ellipse filling the bounding box at the anchor, filled (and outlined in a darker shade) or stroked, with alpha. */
package com.sparescripts.draw;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class DNCircle extends DrawNote
{
	private boolean	fill = false;
	private Color	color = Color.BLACK;
	private float	strokeSize = 1f;

	public void setFill(boolean fill)
	{
		this.fill = fill;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public void setStrokeSize(float strokeSize)
	{
		this.strokeSize = strokeSize;
	}

	public void draw(Graphics2D g, float interp)
	{
		float w = boundingBox.getWidth(), h = boundingBox.getHeight();
		Ellipse2D.Float e = new Ellipse2D.Float(position.x - anchorX * w, position.y - anchorY * h, w, h);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.setColor(color);
		if (fill)
		{
			g2.fill(e);
			g2.setColor(color.darker());
		}
		g2.setStroke(new BasicStroke(strokeSize));
		g2.draw(e);
		g2.dispose();
	}
}
