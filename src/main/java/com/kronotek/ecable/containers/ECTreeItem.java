/*
 * What the program's tree items share: no icons of their own (the tree's defaults show), never
 * hidden or disabled, and edited and printed by their tree name.
 */
package com.kronotek.ecable.containers;

import com.sybelix.general.TreeNodeInterface;

import javax.swing.Icon;

public abstract class ECTreeItem implements TreeNodeInterface
{
	@Override
	public Icon getTreeIcon()
	{
		return null;
	}

	@Override
	public Icon getTreeIconExpanded()
	{
		return null;
	}

	@Override
	public boolean isTreeNodeHidden()
	{
		return false;
	}

	@Override
	public String getEditorValue()
	{
		return getTreeName();
	}

	@Override
	public boolean isDisabled()
	{
		return false;
	}

	@Override
	public String toString()
	{
		return getTreeName();
	}
}
