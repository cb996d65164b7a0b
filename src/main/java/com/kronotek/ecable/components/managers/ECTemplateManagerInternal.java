/*
 * The templates of one project: named after the project in the menus, with a modified flag that
 * counts toward the project's own.
 */
package com.kronotek.ecable.components.managers;

public class ECTemplateManagerInternal
{
	private String menuName = "";
	private boolean modified = false;

	public void setMenuName(String name)
	{
		menuName = name;
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}
}
