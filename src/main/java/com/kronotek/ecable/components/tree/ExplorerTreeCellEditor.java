/*
 * Renames a tree node in place: it edits the node's editor value, and only of a project, folder
 * or data item of an unlocked project.
 */
package com.kronotek.ecable.components.tree;

import com.kronotek.ecable.containers.data.ECData;
import com.sybelix.general.FileEntry;
import com.sybelix.general.TreeNodeInterface;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeCellEditor;

public class ExplorerTreeCellEditor extends DefaultTreeCellEditor
{
	public ExplorerTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
	{
		super(tree, renderer);
	}

	/** The text field the name is typed in. */
	public Component getEditingComponent()
	{
		return ((DefaultCellEditor) realEditor).getComponent();
	}

	@Override
	public boolean isCellEditable(EventObject event)
	{
		if(!super.isCellEditable(event) || lastPath == null)
			return false;
		Object o = ((DefaultMutableTreeNode) lastPath.getLastPathComponent()).getUserObject();
		return o instanceof FileEntry || (o instanceof ECData && !((ECData) o).isFlagProjectIsLocked());
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		Component c = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
		if(o instanceof TreeNodeInterface)
			((JTextField) getEditingComponent()).setText(((TreeNodeInterface) o).getEditorValue());
		return c;
	}
}
