/*
 * Base for entries shown in the tree explorer. Name, path, type and the modified and virtual flags
 * live in a FileEntryXDO, and the accessors forward to it. An optional listener is told
 * "Modification changed" only when the modified flag actually flips. By default an entry has no
 * byte content, accepts any child, and is enabled and visible.
 */
package com.sybelix.general;

import com.kronotek.ecable.listeners.ActionPerformedListener;
import com.sybelix.xdo.FileEntryXDO;

public abstract class FileEntry implements TreeNodeInterface {

    /** XDO object in the CABLE - File Entry Structure */
    protected FileEntryXDO fe = new FileEntryXDO();

    /**
     * Null means changes are not reported.
     */
    private ActionPerformedListener actionListener = null;


    /**
     * Get the XDO object of this file
     *
     * @return
     */
    public FileEntryXDO getFileEntry() {
        return fe;
    }


    /**
     * Use this method to send notifications when tree status is changes
     *
     * @param listener      Use this object to fire the performed action
     */
    public void setActionPerformedListener(ActionPerformedListener listener) {
        actionListener = listener;
    }


    /**
     * Returns the byte array with all data from the file
     *
     * @return
     */
    public byte[] toByteArray() {
        return null;
    }


    /**
     * Returns TRUE when the FolderFile can append children from the Tree Explorer.
     *
     * @param file      File that is checking if is folder
     * @return
     */
    public boolean acceptFile(FileEntry file) {
        return true;
    }


    /**
     * Get the Name of the File
     */
    public String getName() {
        return fe.getName();
    }


    /**
     * Set the Modified Status of the File
     *
     * @param b     check if File is modified
     */
    public void setModified(boolean b) {
        // The old value is compared before it is overwritten, so repeated calls with the same
        // value stay silent. For example, setModified(true) twice notifies only on the first call.
        boolean modChanged = false;
        if (b != fe.getModified()) {
            modChanged = true;
        }
        fe.setModified(b);

        if (actionListener != null) {
            if (modChanged) {
                actionListener.onActionPerformed("Modification changed", null);
            }
        }
    }


    /**
     * Set the Name of the File
     *
     * @param name      The name of the file
     */
    public void setName(String name) {
        // A rename always marks the entry modified, which may notify the listener.
        fe.setName(name);
        setModified(true);
    }


    /**
     * Get the Path of the File
     *
     * @return
     */
    public String getPath() {
        return fe.getPath();
    }


    /**
     * Set the full path of the file
     *
     * @param path
     */
    public void setPath(String path) {
        // Unlike setName, this leaves the modified flag untouched.
        fe.setPath(path);
    }


    /**
     * Returns the type of the file.
     *
     * @return type of the file
     */
    public String getType() {
        return fe.getType();
    }


    /**
     * This File is only virtual reference (a pointer to some other file)
     *
     * @return <code>true</code> if this file is a virtual folder
     *         <code>false</code> if this file is a real folder
     */
    public boolean isVirtual() {
        return fe.isVirtual();
    }


    @Override
    public boolean isDisabled() {
        // Normally the File is enabled
        return false;
    }


    @Override
    public boolean isTreeNodeHidden() {
        // Normally the File is visible
        return false;
    }


}
