/*
 * Unit tests for two UI helpers that need no workspace: the grid calculator's snapping with its
 * default step, and the explorer tree node's sorted insertion, with reversal of one level or of
 * the whole subtree.
 */
package com.sybelix.components;

import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.global.GlobalComparators;
import com.sybelix.components.grid.GridCalculator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class ComponentsTest
{
	@Test
	void gridSnapsWithDefaultModuleAndKeepsItOnNull()
	{
		GridCalculator g = new GridCalculator();
		// A null module leaves the default step of 5, and each value snaps to the nearest
		// multiple: 7.6 / 5 = 1.52 rounds to 2, giving 10, and -3.1 / 5 = -0.62 rounds to -1,
		// giving -5.
		g.setGridModule(null);
		assertEquals(5.0f, g.getStep());
		assertEquals(5.0f, g.transformX(7.4f));
		assertEquals(10.0f, g.transformY(7.6f));
		assertEquals(-5.0f, g.transformDX(-3.1f));
		assertEquals(0.0f, g.transformDY(2.4f));
	}

	private static List<Object> names(DefaultMutableTreeNode n)
	{
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < n.getChildCount(); i++)
			l.add(((DefaultMutableTreeNode) n.getChildAt(i)).getUserObject());
		return l;
	}

	private static ExplorerTreeNode node(String name, String... children)
	{
		ExplorerTreeNode n = new ExplorerTreeNode(name, GlobalComparators.objComparator);
		for (String c : children)
			n.add(new ExplorerTreeNode(c, GlobalComparators.objComparator));
		return n;
	}

	@Test
	void treeNodeSortsOnAddAndReverses()
	{
		ExplorerTreeNode b = node("b", "z", "Y", "x");
		ExplorerTreeNode root = node("root", "C");
		root.add(b);
		root.add(node("a"));
		// Names compare without regard to case, so "C" sorts after "b", and "Y" falls between "x"
		// and "z".
		assertEquals(List.of("a", "b", "C"), names(root));
		assertEquals(List.of("x", "Y", "z"), names(b));

		// Only root's own children flip here; b keeps its order, unlike the subtree reversal
		// below.
		root.reorderReverse();
		assertEquals(List.of("C", "b", "a"), names(root));
		assertEquals(List.of("x", "Y", "z"), names(b));

		root.reorder();
		root.reorderTreeReverse();
		assertEquals(List.of("C", "b", "a"), names(root));
		assertEquals(List.of("z", "Y", "x"), names(b));
	}
}
