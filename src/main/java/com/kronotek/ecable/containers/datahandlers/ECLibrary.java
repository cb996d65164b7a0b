/*
 * The parts of a library project. Its explorer node is a TreeLink whose node holds the library, so
 * the project finds the handler through it and the explorer refreshes the node it shows.
 */
package com.kronotek.ecable.containers.datahandlers;

import com.sybelix.components.ExplorerTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ECLibrary extends ECDataHandler
{
	public ECLibrary()
	{
		super("Library", TYPE_LIBRARY);
	}

	@Override
	protected ExplorerTreeNode createTree()
	{
		return new TreeLink(this, new DefaultMutableTreeNode(this));
	}

	public ExplorerTreeNode getTreeLinkTree()
	{
		return (ExplorerTreeNode) getTree();
	}
}
