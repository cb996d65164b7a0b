/*
 * Comparators shared by the trees of the program.
 */
package com.kronotek.ecable.global;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

public class GlobalComparators
{
	/**
	 * Orders tree nodes by the natural order of their user objects' names, ignoring case; anything
	 * that is not a tree node is compared as it is.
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
			return o instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) o).getUserObject() : o;
		}
	};
}
