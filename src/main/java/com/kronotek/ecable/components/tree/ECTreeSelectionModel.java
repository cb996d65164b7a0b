/*
 * The selection model of the explorer and search trees.
 */
package com.kronotek.ecable.components.tree;

import javax.swing.tree.DefaultTreeSelectionModel;

public class ECTreeSelectionModel extends DefaultTreeSelectionModel
{
}
