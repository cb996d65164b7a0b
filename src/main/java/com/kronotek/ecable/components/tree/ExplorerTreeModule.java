/*
 * The model of the explorer and search trees. A rename reaches the node's project, folder or data
 * item, marks it modified and repaints the node, rather than replacing its user object.
 */
package com.kronotek.ecable.components.tree;

import com.kronotek.ecable.containers.data.ECData;
import com.sybelix.general.FileEntry;
import com.sybelix.general.TreeNodeInterface;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExplorerTreeModule extends DefaultTreeModel
{
	public ExplorerTreeModule(TreeNode root)
	{
		super(root);
	}

	/**
	 * Renames the FileEntry or ECData of the node at the path. A blank name, or the node's editor
	 * value left as it was, changes nothing.
	 */
	public void updateTreeNodeName(TreePath path, String name)
	{
		if(path == null || name == null || name.isBlank())
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object o = node.getUserObject();
		if(o instanceof TreeNodeInterface && name.equals(((TreeNodeInterface) o).getEditorValue()))
			return;
		if(o instanceof FileEntry)
			((FileEntry) o).setName(name.trim());
		else if(o instanceof ECData)
			((ECData) o).setName(name.trim());
		else
			return;
		nodeChanged(node);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		updateTreeNodeName(path, newValue == null ? null : newValue.toString());
	}
}
