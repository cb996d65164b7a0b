/*
 * Declares what an object must supply to appear as a node in a Swing tree: its own subtree, icons
 * for the collapsed and expanded states, the shown name, an editor value, and whether the node is
 * hidden or disabled.
 */
package com.sybelix.general;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public interface TreeNodeInterface
{
    
    /**
     * Returns the tree
     * @return
     */
    public DefaultMutableTreeNode getTree();
    
    /**
     * Returns a tree icon
     * @return
     */
    public Icon getTreeIcon();
    
    
    /**
     * Returns an expanded tree icon
     * @return
     */
    public Icon getTreeIconExpanded();
    
    
    /**
     * Returns whether the tree node is hidden
     * @return
     */
    public boolean isTreeNodeHidden();
    
    /**
     * Returns string name for tree
     * @return
     */
    public String getTreeName();
    
    
    /**
     * Gets the editor value
     * @return
     */
    public String getEditorValue();
    
    
    /**
     * Returns whether the node is disabled
     * @return
     */
    public boolean isDisabled();
}
