/* Replacement of the maker's library class, written from its callers: static helpers for JTree reloads, expansion, scrolling and selection. */
package com.sparescripts.utils;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtils
{
	/** Reloads the node in the tree's DefaultTreeModel, keeping the paths expanded under it expanded. */
	public static void reloadTree(JTree tree, DefaultMutableTreeNode node)
	{
		Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(node.getPath()));
		List<TreePath> expanded = e == null ? new ArrayList<TreePath>() : Collections.list(e);
		((DefaultTreeModel) tree.getModel()).reload(node);
		for (TreePath p : expanded)
		{
			Object last = p.getLastPathComponent();
			// a node still under the reloaded one is expanded at its current path; removed nodes are dropped
			if (last instanceof DefaultMutableTreeNode)
			{
				if (((DefaultMutableTreeNode) last).isNodeAncestor(node))
					tree.expandPath(new TreePath(((DefaultMutableTreeNode) last).getPath()));
			}
			else
				tree.expandPath(p);
		}
	}

	public static void expandAllNodes(JTree tree)
	{
		// the row count grows while rows are expanded
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/** Expands the whole subtree under path. */
	public static void expandAll(JTree tree, TreePath path)
	{
		TreeModel model = tree.getModel();
		Object last = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(last); i++)
			expandAll(tree, path.pathByAddingChild(model.getChild(last, i)));
		tree.expandPath(path);
	}

	/** Walks from the node up to the root; the first user object that is an instance of c, or null. */
	public static Object getFirstUserObjectOfClass(DefaultMutableTreeNode node, Class c)
	{
		for (TreeNode n = node; n != null; n = n.getParent())
		{
			if (n instanceof DefaultMutableTreeNode)
			{
				Object o = ((DefaultMutableTreeNode) n).getUserObject();
				if (c.isInstance(o))
					return o;
			}
		}
		return null;
	}

	public static void scrollToTreePathIfNotVisible(JTree tree, JScrollPane scrollPane, DefaultMutableTreeNode node)
	{
		TreePath path = new TreePath(node.getPath());
		Rectangle r = tree.getPathBounds(path);
		if (r == null || !scrollPane.getViewport().getViewRect().contains(r))
			tree.scrollPathToVisible(path);
	}

	public static void selectDirectChildren(JTree tree, DefaultMutableTreeNode node)
	{
		TreePath parent = new TreePath(node.getPath());
		TreePath[] paths = new TreePath[node.getChildCount()];
		for (int i = 0; i < paths.length; i++)
			paths[i] = parent.pathByAddingChild(node.getChildAt(i));
		tree.setSelectionPaths(paths);
	}

	/** Selects every shown row below the node. */
	public static void selectVisibleDescendantRows(JTree tree, DefaultMutableTreeNode node)
	{
		TreePath parent = new TreePath(node.getPath());
		List<TreePath> paths = new ArrayList<TreePath>();
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			TreePath p = tree.getPathForRow(i);
			if (p != null && !p.equals(parent) && parent.isDescendant(p))
				paths.add(p);
		}
		tree.setSelectionPaths(paths.toArray(new TreePath[0]));
	}
}
