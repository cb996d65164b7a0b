/* Replacement of the maker's library class, written from its callers: a document panel (the view of one open document). */
package com.sparescripts.swing.components.flex;

import javax.swing.JPanel;

public class FlexModule extends JPanel
{
	public FlexModule()
	{
	}
}
