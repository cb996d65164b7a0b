/*
 * Replacement of the maker's library class, written from its callers: a tool panel whose mainView
 * fills it, with empty default hooks for data updates, list changes and the drag and drop events
 * GlobalDNDHandler passes on (points in this panel's coordinates).
 */
package com.sparescripts.swing.components.flex;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.JPanel;

import com.sparescripts.list.ObservableListAction;
import com.sparescripts.list.ObservableListListener;
import com.sparescripts.utils.Bundle;

public class FlexToolPanel extends JPanel implements ObservableListListener
{
	protected JPanel mainView;

	public FlexToolPanel()
	{
		super(new BorderLayout());
		mainView = new JPanel();
		add(mainView, BorderLayout.CENTER);
	}

	public void updateData(Bundle b)
	{
	}

	public void drop(DropTargetDropEvent e, Point p)
	{
	}

	public void dragOver(DropTargetDragEvent e, Point p)
	{
	}

	public void dragEnter(DropTargetDragEvent e, Point p)
	{
	}

	public void dragExit(DropTargetEvent e, Point p)
	{
	}

	public void dropActionChanged(DropTargetDragEvent e, Point p)
	{
	}

	/** Whether GlobalDNDHandler passes drags over this panel to its hooks. */
	public boolean isDNDEnabled()
	{
		return false;
	}

	public String getIdentifier()
	{
		return null;
	}

	public void onDataChanged(ObservableListAction action, Object obj, String name)
	{
	}

	public void onDataChangedMap(ObservableListAction action, Object key, Object value, String name)
	{
	}
}
