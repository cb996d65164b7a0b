/*
 * Comparators shared by the trees of the program.
 */
package com.kronotek.ecable.global;

import com.sybelix.general.TreeNodeInterface;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

public class GlobalComparators
{
	/**
	 * Orders tree nodes by their user objects' tree names (or text), ignoring case; anything that
	 * is not a tree node is compared as it is.
	 */
	public static final Comparator<Object> objComparator = new Comparator<Object>()
	{
		@Override
		public int compare(Object a, Object b)
		{
			return String.valueOf(userObject(a)).compareToIgnoreCase(String.valueOf(userObject(b)));
		}

		private Object userObject(Object o)
		{
			Object u = o instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) o).getUserObject() : o;
			return u instanceof TreeNodeInterface ? ((TreeNodeInterface) u).getTreeName() : u;
		}
	};
}
