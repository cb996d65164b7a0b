/*
 * Draws a diagram: each visible item as its rectangle at position plus UI offset with its data's
 * name and its image, measures as lines, connections as lines between connection points, then its
 * draw notes (detach points, measure handles, space arrows, selection frames) on top. Prints the
 * drawing fitted on one page or tiled over pages at the scale set, and draws it whole for export.
 */
package com.kronotek.ecable.components.module;

import com.kronotek.ecable.containers.components.ECCompMeasure;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.sparescripts.draw.DrawNote;
import com.sparescripts.swing.components.flex.FlexModule;
import com.sparescripts.swing.components.printing.PrintableInterface;
import com.sybelix.components.draw.ConductorDetachPointOverlay;
import com.sybelix.components.draw.IncreaseSpaceOverlay;
import com.sybelix.components.draw.LineEditOverlay;
import com.sybelix.components.draw.MultiSelectionSquare;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleModule extends FlexModule implements PrintableInterface
{
	/** Space added right of and below the drawing's extent. */
	private static final int MARGIN = 20;
	/** An installed sans serif face where there is one, so that the PDF export keeps text as text. */
	private static final Font FONT = new Font(sansSerifFamily(), Font.PLAIN, 11);

	protected ECDesign design;
	protected ECUIHandler handler;
	/** Drawn on screen over the diagram, in order. */
	protected List<DrawNote> notes = new ArrayList<DrawNote>();
	private final List<ECDataUI> selected = new ArrayList<ECDataUI>();
	private final ConductorDetachPointOverlay detachPoints = new ConductorDetachPointOverlay();
	private final LineEditOverlay lineEdit = new LineEditOverlay();
	private final IncreaseSpaceOverlay increaseSpace = new IncreaseSpaceOverlay();
	private final MultiSelectionSquare selection = new MultiSelectionSquare();
	private double printScale = 1.0;
	private boolean fitOnPage = true;

	public SimpleModule(ECDesign design, ECUIHandler handler)
	{
		this.design = design;
		this.handler = handler;
		setBackground(Color.WHITE);
		lineEdit.clearAndHide();
		increaseSpace.clearAndHide();
		notes.add(detachPoints);
		notes.add(lineEdit);
		notes.add(increaseSpace);
		notes.add(selection);
		forceRedrawCanvas();
	}

	private static String sansSerifFamily()
	{
		List<String> installed = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		for(String family : new String[] { "Arial", "Helvetica", "DejaVu Sans", "Liberation Sans" })
			if(installed.contains(family))
				return family;
		return Font.SANS_SERIF;
	}

	public ECUIHandler getUIHandler()
	{
		return handler;
	}

	/**
	 * Shows these items as selected; an empty list clears the selection. A single measure gets its
	 * end handles, a single item with a parent its space arrows.
	 */
	public void setSelection(List<ECDataUI> uis)
	{
		selected.clear();
		selected.addAll(uis);
		selection.removeAll();
		List<ECDataUI> measures = new ArrayList<ECDataUI>();
		List<ECDataUI> children = new ArrayList<ECDataUI>();
		for(ECDataUI ui : uis)
		{
			selection.addData(ui);
			if(ui instanceof ECCompMeasure)
				measures.add(ui);
			if(ui.getParent() != null)
				children.add(ui);
		}
		if(measures.size() == 1)
		{
			lineEdit.setData(measures.get(0));
			lineEdit.setDrawable(true);
		}
		else
			lineEdit.clearAndHide();
		if(children.size() == 1)
			increaseSpace.setData(children.get(0));
		else
			increaseSpace.clearAndHide();
		repaint();
	}

	/** Rebuilds the overlays from the diagram's current items, dropping removed ones, and repaints. */
	public void forceRedrawCanvas()
	{
		List<ECDataUI> all = handler == null ? new ArrayList<ECDataUI>() : handler.getUIManager().getDataList();
		detachPoints.updateOverlay(all);
		selected.retainAll(all);
		setSelection(new ArrayList<ECDataUI>(selected));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		drawDiagram(g2);
		for(DrawNote note : notes)
		{
			if(note.isDrawable())
			{
				Graphics2D gn = (Graphics2D) g2.create();
				note.draw(gn, 0f);
				gn.dispose();
			}
		}
		g2.dispose();
	}

	/** Draws the items and connections at 1:1 from (0, 0); nothing once the diagram is dropped. */
	private void drawDiagram(Graphics2D g)
	{
		if(handler == null)
			return;
		List<ECDataUI> all = handler.getUIManager().getDataList();
		g.setFont(FONT);
		FontMetrics fm = g.getFontMetrics();
		for(ECDataUI ui : all)
		{
			if(ui.isHidden())
				continue;
			g.setColor(Color.BLUE.darker());
			for(ECDataUI c : ui.getConnected())
				if(!c.isHidden() && all.indexOf(c) > all.indexOf(ui))
					g.draw(new Line2D.Float(ui.getConnectionPointX(), ui.getConnectionPointY(), c.getConnectionPointX(), c.getConnectionPointY()));
			g.setColor(Color.BLACK);
			if(ui instanceof ECCompMeasure m)
			{
				g.draw(new Line2D.Float(m.getFirstPoint(), m.getLastPoint()));
				continue;
			}
			float x = ui.getPosition().x + ui.getUIOffsetX();
			float y = ui.getPosition().y + ui.getUIOffsetY();
			BufferedImage image = ui.getImagePath().isEmpty() ? null : handler.getImage(ui.getImagePath());
			if(image != null)
				g.drawImage(image, Math.round(x), Math.round(y), ui.size.width, ui.size.height, null);
			g.draw(new Rectangle2D.Float(x, y, ui.size.width, ui.size.height));
			if(ui.getData() != null)
			{
				String name = ui.getData().getName();
				g.drawString(name, x + (ui.size.width - fm.stringWidth(name)) / 2f, y + (ui.size.height + fm.getAscent() - fm.getDescent()) / 2f);
			}
		}
	}

	/**
	 * Fitted on the page, the whole drawing is one page; otherwise it is tiled at the scale set
	 * over columns and rows of the imageable area, numbered row by row.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		double pw = pageFormat.getImageableWidth();
		double ph = pageFormat.getImageableHeight();
		int w = getPrintableWidth();
		int h = getPrintableHeight();
		double scale = fitOnPage ? Math.min(pw / w, ph / h) : printScale;
		int columns = fitOnPage ? 1 : Math.max(1, (int) Math.ceil(w * scale / pw));
		int rows = fitOnPage ? 1 : Math.max(1, (int) Math.ceil(h * scale / ph));
		if(pageIndex < 0 || pageIndex >= columns * rows)
			return NO_SUCH_PAGE;
		Graphics2D g = (Graphics2D) graphics.create();
		g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g.clip(new Rectangle2D.Double(0, 0, pw, ph));
		g.translate(-(pageIndex % columns) * pw, -(pageIndex / columns) * ph);
		g.scale(scale, scale);
		drawDiagram(g);
		g.dispose();
		return PAGE_EXISTS;
	}

	@Override
	public int getPrintableWidth()
	{
		return extent(true);
	}

	@Override
	public int getPrintableHeight()
	{
		return extent(false);
	}

	/** The largest right (or bottom) edge of the visible items, plus the margin. */
	private int extent(boolean horizontal)
	{
		float max = 0;
		if(handler != null)
			for(ECDataUI ui : handler.getUIManager().getDataList())
				if(!ui.isHidden())
					max = Math.max(max, horizontal ? ui.getPosition().x + ui.getUIOffsetX() + ui.size.width : ui.getPosition().y + ui.getUIOffsetY() + ui.size.height);
		return (int) Math.ceil(max) + MARGIN;
	}

	@Override
	public void printToGraphics(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		drawDiagram(g2);
		g2.dispose();
	}

	@Override
	public void setPrintableScale(double scale, boolean fitOnPage)
	{
		this.printScale = scale;
		this.fitOnPage = fitOnPage;
	}

	@Override
	public String toString()
	{
		return handler == null ? "" : handler.getName();
	}
}
