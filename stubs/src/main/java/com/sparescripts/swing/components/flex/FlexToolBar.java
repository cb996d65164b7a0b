/* Replacement of the maker's library class, written from its callers: a fixed (not floatable) tool bar. */
package com.sparescripts.swing.components.flex;

import javax.swing.JToolBar;

public class FlexToolBar extends JToolBar
{
	public FlexToolBar()
	{
		setFloatable(false);
	}
}
