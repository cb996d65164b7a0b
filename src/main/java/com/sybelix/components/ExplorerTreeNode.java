/*
 * A Swing tree node that can keep its children sorted by an optional comparator. add re-sorts
 * after every insertion, and the reorder methods sort on demand, either only this node's children
 * or the whole subtree, ascending or reversed. With no comparator the insertion order is kept. The
 * recursive methods still visit child ExplorerTreeNodes, which apply their own comparators.
 */
package com.sybelix.components;

import java.util.Collections;
import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ExplorerTreeNode extends DefaultMutableTreeNode 
{
	private Comparator comparator = null;
	/**
	 * Only stored and returned here; no method in this class uses it for ordering.
	 */
	private int staticIndex = 0;
	
	public ExplorerTreeNode(Object userObject, Comparator comparator) 
	{
		super(userObject);
		this.comparator = comparator;
	}
	
	public ExplorerTreeNode(Object userObject) 
	{
		this(userObject, null);
	}
	
	public void setStaticIndex(int index)
	{
		staticIndex = index;
	}
	
	public int getStaticIndex()
	{
		return staticIndex;
	}
	
	public void reorder()
	{
		// DefaultMutableTreeNode creates children only when the first child is added, so a leaf
		// returns here with nothing to sort.
		if(children == null)
			return;
		if(comparator != null)
			Collections.sort(children, comparator);
	}
	
	public void reorderReverse()
	{
		if(children == null)
			return;
		if(comparator != null)
		{
			Collections.sort(children, comparator);
			// Reversing after the stable ascending sort gives descending order, and children that
			// compare equal also end up in reverse of their inserted order.
			Collections.reverse(children);
		}
	}
	
	public void reorderTree()
	{
		if(children == null)
			return;
		
		if(comparator != null)
			Collections.sort(children, comparator);
		
		for(TreeNode o : children)
		{
			// Children of other TreeNode types keep their order, and their descendants are not
			// visited.
			if(o instanceof ExplorerTreeNode)
				((ExplorerTreeNode)o).reorderTree();
		}
	}
	
	public void reorderTreeReverse()
	{
		if(children == null)
			return;
		if(comparator != null)
		{
			Collections.sort(children, comparator);
			Collections.reverse(children);
		}
		
		for(TreeNode o : children)
		{
			if(o instanceof ExplorerTreeNode)
				((ExplorerTreeNode)o).reorderTreeReverse();
		}
	}
	
	public boolean contains(TreeNode e)
	{
		if(e == null || children == null)
			return false;
		return children.contains(e);
	}
	
	@Override
	public void add(MutableTreeNode child)
	{
		super.add(child);
		// Sorting right after super.add means the comparator decides the new child's final index,
		// not the order in which children were added.
		if(comparator != null)
			Collections.sort(children, comparator);
	}
};
