/*
 * Project shown as a library. Its type name is "Library", it shows the same library icon collapsed
 * and expanded, and closes its tabs when removed.
 */
package com.sybelix.general;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.resources.ECResources;

import javax.swing.Icon;

/**
 * Project representing a library
 *
 */
public class ProjectLibrary extends Project {


    public ProjectLibrary(String path, String name) {
        super(path, name);
    }


    @Override
    public void performProjectRemoved() {
        Director.getInstance().closeModulesOf(this);
    }


    @Override
    public String getProjectType() {
        return "Library";
    }


    @Override
    public Icon getTreeIcon() {
        return ECResources.getInstance().TREE_FOLDER_LIBRARY;
    }


    @Override
    public Icon getTreeIconExpanded() {
        return ECResources.getInstance().TREE_FOLDER_LIBRARY;
    }


}
