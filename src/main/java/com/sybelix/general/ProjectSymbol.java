/*
 * A project of the symbol library type that shows the library folder icon in the project tree.
 */
package com.sybelix.general;

import com.kronotek.ecable.resources.ECResources;

import javax.swing.Icon;

public class ProjectSymbol extends Project
{

    /**
     * Constructor.
     *
     * @param path
     * @param name
     */
    public ProjectSymbol(String path, String name)
    {
        super(path, name);
    }

    /**
     * Returns the project type.
     * @return
     */
    @Override
    public String getProjectType()
    {
        return ProjectType.SYMBOL_LIBRARY;
    }

    /**
     * Returns the tree icon.
     * @return
     */
    @Override
    public Icon getTreeIcon()
    {
        // Collapsed and expanded states share the same library folder icon, so the node looks the
        // same either way.
        return ECResources.getInstance().TREE_FOLDER_LIBRARY;
    }

    /**
     * Returns the tree icon expanded.
     *
     * @return
     */
    @Override
    public Icon getTreeIconExpanded()
    {
        return ECResources.getInstance().TREE_FOLDER_LIBRARY;
    }
}
