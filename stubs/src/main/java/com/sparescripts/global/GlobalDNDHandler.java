/*
 * Replacement of the maker's library class, written from its callers: while enabled (a drag that
 * started inside the program), a transparent glass pane with its own DropTarget covers the main
 * window and passes the drag to the DND-enabled FlexToolPanel under the pointer, with the point in
 * that panel's coordinates. Disabled, the glass pane hides and the panels' own DropTargets get
 * the events.
 */
package com.sparescripts.global;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import com.sparescripts.swing.components.flex.FlexToolPanel;

public class GlobalDNDHandler
{
	private static GlobalDNDHandler instance = null;

	private JFrame			frame = null;
	private JPanel			glass = null;
	private boolean			enabled = false;
	/** The panel the drag is over, and the last pointer location in glass pane coordinates. */
	private FlexToolPanel	current = null;
	private Point			lastPoint = new Point();

	public static synchronized GlobalDNDHandler getInstance()
	{
		if (instance == null)
			instance = new GlobalDNDHandler();
		return instance;
	}

	public void install(JFrame frame)
	{
		this.frame = frame;
		glass = new JPanel();
		glass.setOpaque(false);
		new DropTarget(glass, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, new Listener(), true);
		frame.setGlassPane(glass);
		glass.setVisible(enabled);
	}

	public void enableGlobalDNDEvent(boolean enable)
	{
		enabled = enable;
		if (!enable)
			current = null;
		if (glass != null)
			glass.setVisible(enable);
	}

	/** The nearest DND-enabled FlexToolPanel holding the component under the glass pane point, or null. */
	private FlexToolPanel panelAt(Point p)
	{
		JRootPane rp = frame.getRootPane();
		Point lp = SwingUtilities.convertPoint(glass, p, rp.getLayeredPane());
		Component c = SwingUtilities.getDeepestComponentAt(rp.getLayeredPane(), lp.x, lp.y);
		while (c != null && !(c instanceof FlexToolPanel && ((FlexToolPanel) c).isDNDEnabled()))
			c = c.getParent();
		return (FlexToolPanel) c;
	}

	private Point toPanel(FlexToolPanel panel)
	{
		return SwingUtilities.convertPoint(glass, lastPoint, panel);
	}

	private class Listener implements DropTargetListener
	{
		/** kind: 0 enter, 1 over, 2 action changed; a change of panel sends dragExit to the old one and dragEnter to the new one. */
		private void track(DropTargetDragEvent e, int kind)
		{
			lastPoint = e.getLocation();
			FlexToolPanel panel = panelAt(lastPoint);
			if (panel != current)
			{
				if (current != null)
					current.dragExit(e, toPanel(current));
				current = panel;
				if (panel != null)
					panel.dragEnter(e, toPanel(panel));
			}
			if (panel == null)
				e.rejectDrag();
			else if (kind == 1)
				panel.dragOver(e, toPanel(panel));
			else if (kind == 2)
				panel.dropActionChanged(e, toPanel(panel));
		}

		public void dragEnter(DropTargetDragEvent e)
		{
			track(e, 0);
		}

		public void dragOver(DropTargetDragEvent e)
		{
			track(e, 1);
		}

		public void dropActionChanged(DropTargetDragEvent e)
		{
			track(e, 2);
		}

		public void dragExit(DropTargetEvent e)
		{
			if (current != null)
				current.dragExit(e, toPanel(current));
			current = null;
		}

		public void drop(DropTargetDropEvent e)
		{
			try
			{
				lastPoint = e.getLocation();
				FlexToolPanel panel = panelAt(lastPoint);
				if (panel == null)
				{
					e.rejectDrop();
					return;
				}
				e.acceptDrop(e.getDropAction());
				panel.drop(e, toPanel(panel));
				try
				{
					e.dropComplete(true);
				}
				catch (InvalidDnDOperationException ex)
				{
					// the hook has already completed the drop
				}
			}
			finally
			{
				enableGlobalDNDEvent(false);
			}
		}
	}
}
