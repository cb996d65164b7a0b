/*
 * Collects the tree nodes a change added, then refreshes one subtree of the explorer: reloads it
 * keeping what was expanded, selects the recorded nodes that are still shown and scrolls to them.
 */
package com.kronotek.ecable.containers;

import com.sparescripts.utils.TreeUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ECTreeRefreshContainer
{
	private final List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();

	public void addNode(DefaultMutableTreeNode node)
	{
		nodes.add(node);
	}

	public void refreshTreeWithCurrentSettings(JTree tree, JScrollPane scroll, DefaultMutableTreeNode node)
	{
		Object root = tree.getModel().getRoot();
		if(node == null || node.getRoot() != root)
			return;
		TreeUtils.reloadTree(tree, node);
		List<TreePath> shown = new ArrayList<TreePath>();
		for(DefaultMutableTreeNode n : nodes)
			if(n.getRoot() == root)
				shown.add(new TreePath(n.getPath()));
		if(!shown.isEmpty())
		{
			tree.setSelectionPaths(shown.toArray(new TreePath[0]));
			TreeUtils.scrollToTreePathIfNotVisible(tree, scroll, (DefaultMutableTreeNode) shown.get(0).getLastPathComponent());
		}
	}

	public void clear()
	{
		nodes.clear();
	}
}
