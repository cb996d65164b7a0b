/*
 * Draws a diagram. (Skeleton: to be written.)
 */
package com.kronotek.ecable.components.module;

import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.sparescripts.swing.components.flex.FlexModule;
import com.sparescripts.swing.components.printing.PrintableInterface;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.List;

public class SimpleModule extends FlexModule implements PrintableInterface
{
	protected ECDesign design;
	protected ECUIHandler handler;

	public SimpleModule(ECDesign design, ECUIHandler handler)
	{
		this.design = design;
		this.handler = handler;
	}

	public ECUIHandler getUIHandler()
	{
		return handler;
	}

	/** Shows these items as selected; an empty list clears the selection. */
	public void setSelection(List<ECDataUI> uis)
	{
		throw new UnsupportedOperationException("issue 6");
	}

	public void forceRedrawCanvas()
	{
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public int getPrintableWidth()
	{
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public int getPrintableHeight()
	{
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void printToGraphics(Graphics g)
	{
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void setPrintableScale(double scale, boolean fitOnPage)
	{
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public String toString()
	{
		return handler == null ? "" : handler.getName();
	}
}
