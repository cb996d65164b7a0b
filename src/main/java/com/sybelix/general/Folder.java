/*
 * Folder node for the tree explorer. Name, path and the virtual flag sit in its FileEntryXDO, its
 * icons come from ECResources, and both its tree name and editor value are the folder name.
 * addFile only rewrites the given folder's path; no children list is kept, and getTree returns
 * null.
 */
package com.sybelix.general;

import com.kronotek.ecable.resources.ECResources;
import com.sybelix.xdo.FileEntryXDO;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class Folder extends FileEntry {


    /**
     * Create a new Folder
     * @param name
     */
    public Folder(String name) {
        fe.setName(name);
    }


    /**
     * Create a new Folder
     *
     * @param name      name of the folder
     * @param path      Path of the folder
     * @param virtual   Virtual folder.
     *                  The folder is reference to some other folder
     */
    public Folder(String name, String path, boolean virtual) {
        fe.setName(name);
        fe.setPath(path);
        fe.setVirtual(virtual);
    }


    /**
     * Create a new Folder based on the XDO structure
     * @param fe
     */
    public Folder(FileEntryXDO fe) {
        // Replaces the default XDO from the field initializer with the given object itself.
        this.fe = fe;
    }


    // @todo Move to - get Children
    /**
     * Set the path of the given Folder to a location inside this Folder
     *
     * @param fe
     * @return
     */
    public boolean addFile(Folder fe) {
        // The parameter named fe shadows the field, so this.fe below is this folder and fe is the
        // folder being added.
        if (fe == null) {
            return false;
        }

        FileEntryXDO f = fe.getFileEntry();
        if (f == null) {
            return false;
        }

        // The child's path becomes this folder's path plus the separator plus this folder's name.
        // For example, path "p" and name "docs" give "p/docs" on Unix.
        f.setPath(this.fe.getPath() + File.separator + this.fe.getName());
        return true;
    }


    @Override
    public byte[] toByteArray() {
        return null;
    }


    @Override
    public boolean acceptFile(FileEntry file) {
        return true;
    }


    @Override
    public Icon getTreeIcon() {
        return ECResources.getInstance().TREE_ICON_OPEN;
    }


    @Override
    public Icon getTreeIconExpanded() {
        return ECResources.getInstance().TREE_ICON_EXPANDED;
    }


    @Override
    public String getTreeName() {
        return fe.getName();
    }


    @Override
    public String getEditorValue() {
        return getTreeName();
    }


    @Override
    public DefaultMutableTreeNode getTree() {
        return null;
    }


}
