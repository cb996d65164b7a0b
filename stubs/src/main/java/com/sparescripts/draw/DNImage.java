/* Replacement of the maker's library class, written from its callers: an image scaled to the bounding box at the anchor, rotated about the position, with alpha. */
package com.sparescripts.draw;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class DNImage extends DrawNote
{
	private BufferedImage image = null;

	public void setImage(BufferedImage image)
	{
		this.image = image;
	}

	public void draw(Graphics2D g, float interp)
	{
		if (image == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.rotate(rotation, position.x, position.y);
		float w = boundingBox.getWidth(), h = boundingBox.getHeight();
		g2.translate(position.x - anchorX * w, position.y - anchorY * h);
		g2.scale(w / image.getWidth(), h / image.getHeight());
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
	}
}
