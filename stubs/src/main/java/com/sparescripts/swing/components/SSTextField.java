/* Replacement of the maker's library class, written from its callers: a text field painting a grey hint while it is empty. */
package com.sparescripts.swing.components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

public class SSTextField extends JTextField
{
	private String textHint = null;

	public SSTextField()
	{
	}

	public void setTextHint(String textHint)
	{
		this.textHint = textHint;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (textHint == null || !getText().isEmpty())
			return;
		Graphics g2 = g.create();
		g2.setColor(Color.GRAY);
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		Insets in = getInsets();
		g2.drawString(textHint, in.left, in.top + (getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent());
		g2.dispose();
	}
}
