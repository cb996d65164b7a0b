/*
 * The icons of the explorer and search panels. The art is missing, so each icon is a blank
 * placeholder of the usual 16x16 size.
 */
package com.kronotek.ecable.resources;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ECResources
{
	private static ECResources instance = null;

	public final Icon TREE_FOLDER_LIBRARY = blank();
	public final Icon TREE_ICON_OPEN = blank();
	public final Icon TREE_ICON_EXPANDED = blank();
	public final Icon TREE_ICON_PROJECT = blank();
	public final Icon TREE_ICON_PROJECT_LOCKED = blank();
	public final Icon SEARCH = blank();

	public static synchronized ECResources getInstance()
	{
		if(instance == null)
			instance = new ECResources();
		return instance;
	}

	private static Icon blank()
	{
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
