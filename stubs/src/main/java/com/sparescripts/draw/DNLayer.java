/* Replacement of the maker's library class, written from its callers: a named, ordered layer drawing its notes translated to its position. */
package com.sparescripts.draw;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class DNLayer extends DrawNote
{
	private final String			name;
	private final int				order;
	private final List<DrawNote>	notes = new ArrayList<DrawNote>();

	public DNLayer(String name, int order)
	{
		this.name = name;
		this.order = order;
	}

	public void addNote(DrawNote note)
	{
		notes.add(note);
	}

	public void draw(Graphics2D g, float interp)
	{
		if (!isDrawable())
			return;
		g.translate(position.x, position.y);
		for (DrawNote n : notes)
			if (n.isDrawable())
				n.draw(g, interp);
		g.translate(-position.x, -position.y);
	}
}
