/*
 * Shows a tree node's name and icons as its TreeNodeInterface gives them, greyed when disabled; the
 * editor's renderer shows the editor value. Nodes without their own icon keep the default ones.
 */
package com.kronotek.ecable.components.tree;

import com.sybelix.general.TreeNodeInterface;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ExplorerTreeRenderer extends DefaultTreeCellRenderer
{
	private final boolean editor;

	public ExplorerTreeRenderer(boolean editor)
	{
		this.editor = editor;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		if(o instanceof TreeNodeInterface)
		{
			TreeNodeInterface t = (TreeNodeInterface) o;
			setText(editor ? t.getEditorValue() : t.getTreeName());
			Icon icon = expanded ? t.getTreeIconExpanded() : t.getTreeIcon();
			if(icon != null)
				setIcon(icon);
			setEnabled(tree.isEnabled() && !t.isDisabled());
		}
		return this;
	}
}
