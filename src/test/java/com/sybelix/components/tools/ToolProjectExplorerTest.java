/*
 * Drives the project explorer inside the Director's window against a fresh copy of the example
 * workspace for each test. The tests cover tree updates from project notifications, rename in
 * place, Ctrl+A, search, help, copy, cut and paste, delete, drag and drop, popup menus and opening
 * diagrams. Helpers find components by walking the Swing tree, select items through their tree
 * nodes, and fire the tree's actions directly, so no real key or mouse input is needed. The
 * Director is a singleton shown once, so the window persists across tests, while openWorkspace
 * replaces the projects each time.
 */
package com.sybelix.components.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.ExampleWorkspace;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.constants.ECCommands;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.components.helpers.CommandHelper;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.data.ECFileReference;
import com.kronotek.ecable.containers.datahandlers.ECDataHandler;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.kronotek.ecable.containers.transfer.ECDataTransferable;
import com.kronotek.ecable.components.module.ECDataEditorModule;
import com.kronotek.ecable.components.module.ECableModule;
import com.kronotek.ecable.components.module.SimpleModule;
import com.sparescripts.list.ObservableListAction;
import com.sparescripts.utils.Bundle;
import com.sybelix.general.Project;
import com.sybelix.general.TreeNodeInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project explorer joined to the Director, on the example workspace. */
class ToolProjectExplorerTest
{
	/**
	 * JUnit supplies a new empty directory for each test, and the copy of example/ goes into it.
	 */
	@TempDir
	Path dir;
	ToolProjectExplorer explorer;
	JTree tree;
	Project demo;
	Project library;
	ECDesign design;

	@BeforeAll
	static void show()
	{
		// The window is made visible once, before any test; a popup needs its invoker on screen.
		Director.getInstance().setVisible(true);
	}

	@BeforeEach
	void open() throws Exception
	{
		// The explorer and its tree are looked up anew, then the workspace copy is opened, which
		// replaces whatever projects the last test left.
		explorer = find(Director.getInstance(), ToolProjectExplorer.class).get(0);
		tree = find(explorer, JTree.class).get(0);
		ExampleWorkspace.open(dir);
		demo = ExampleWorkspace.project("Demo");
		library = ExampleWorkspace.project("Parts library");
		design = demo.getModule();
	}

	static <T> List<T> find(Component c, Class<T> type)
	{
		List<T> out = new ArrayList<T>();
		if(type.isInstance(c))
			out.add(type.cast(c));
		// A JMenu holds its items in its popup menu rather than as child components, so the search
		// goes on there.
		if(c instanceof JMenu)
			c = ((JMenu) c).getPopupMenu();
		if(c instanceof Container)
			for(Component child : ((Container) c).getComponents())
				out.addAll(find(child, type));
		return out;
	}

	/**
	 * Searches linearly by slash-separated tree path such as "Cabinet/Relay K1" and returns null
	 * when no item has that path, which the delete test relies on.
	 */
	static ECData item(ECDataHandler h, String path)
	{
		for(ECData d : h.getDataManger().getDataList())
			if(d.getTreePath().equals(path))
				return d;
		return null;
	}

	static TreePath path(Object o)
	{
		// Builds the path from the node that getTree returns, so items and projects alike can be
		// selected.
		return new TreePath(((TreeNodeInterface) o).getTree().getPath());
	}

	void select(Object... objs)
	{
		tree.setSelectionPaths(Arrays.stream(objs).map(ToolProjectExplorerTest::path).toArray(TreePath[]::new));
	}

	void key(String action)
	{
		// Runs the action bound under that name in the tree's action map directly, with no key
		// event; a name with no bound action yields null and a NullPointerException.
		tree.getActionMap().get(action).actionPerformed(new ActionEvent(tree, 0, action));
	}

	static List<String> names(ECData d)
	{
		List<String> n = new ArrayList<String>();
		for(ECData c : d.getChildren())
			n.add(c.getName());
		return n;
	}

	/** The items of the popup menu that is showing, by text; the popup is then hidden. */
	static List<JMenuItem> popupItems()
	{
		// Only a visible popup whose invoker is the Director counts; it is hidden after reading,
		// so the next right click starts from no popup.
		for(Window w : Window.getWindows())
			for(JPopupMenu p : find(w, JPopupMenu.class))
				if(p.isVisible() && p.getInvoker() == Director.getInstance())
				{
					List<JMenuItem> items = find(p, JMenuItem.class);
					p.setVisible(false);
					return items;
				}
		throw new AssertionError("no popup");
	}

	static JMenuItem byText(List<JMenuItem> items, String text)
	{
		// orElseThrow throws NoSuchElementException when no item has the text, which is how a
		// missing entry is asserted.
		return items.stream().filter(i -> i.getText().equals(text)).findFirst().orElseThrow();
	}

	void drop(int action, Object target, Object... objs)
	{
		// The target is made the selection before the drop, whose point is 0,0. Copy, move and
		// link are all offered as source actions, and the event is overridden to hand over the
		// test's transferable.
		select(target);
		Transferable t = new ECDataTransferable(Arrays.asList(objs));
		explorer.drop(new DropTargetDropEvent(explorer.getDropTarget().getDropTargetContext(), new Point(), action, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK)
		{
			@Override
			public Transferable getTransferable()
			{
				return t;
			}

			@Override
			public DataFlavor[] getCurrentDataFlavors()
			{
				return t.getTransferDataFlavors();
			}
		}, new Point());
	}

	@Test
	void notificationsAddRefreshAndRemoveProjectTrees() throws Exception
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The example workspace gives two projects; opening a copy of the library folder adds a
		// third node.
		assertEquals(2, root.getChildCount());
		assertTrue(root.isNodeChild(demo.getTree()));

		Path copy = Files.createDirectories(dir.resolve("library2"));
		for(File f : dir.resolve("library").toFile().listFiles())
			Files.copy(f.toPath(), copy.resolve(f.getName()));
		Project second = ProjectManager.getInstance().openProject(copy.toFile(), "Library");
		assertEquals(3, root.getChildCount());
		assertTrue(root.isNodeChild(second.getTree()));

		ECData lamp = new ECData("Lamp", 3, "lamp");
		design.addData(lamp, item(design, "Cabinet"));
		// After the change notice the new item is selected and scrolled into view, and the
		// project's name gains the " *" mark.
		ProjectManager.getInstance().fireDataChange(demo);
		assertEquals(lamp.getTree(), tree.getSelectionPath().getLastPathComponent());
		assertTrue(tree.isVisible(tree.getSelectionPath()));
		assertEquals("Demo *", demo.getTreeName());

		ProjectManager.getInstance().closeProject(demo);
		assertEquals(2, root.getChildCount());
		assertFalse(root.isNodeChild(demo.getTree()));

		// NEW and CLEAR over shown projects: the tree's rows follow the model
		ProjectManager.getInstance().openWorkspace(dir.resolve("workspace.xml").toFile());
		assertEquals(2, tree.getRowCount());
		// A CLEAR of kind "Project" with no object empties the tree.
		explorer.onDataChanged(ObservableListAction.CLEAR, null, "Project");
		assertEquals(0, tree.getRowCount());
	}

	@Test
	void renameInPlaceReachesTheItemOrProjectUnlessLocked() throws Exception
	{
		ECData cabinet = item(design, "Cabinet");
		select(cabinet);
		tree.startEditingAtPath(path(cabinet));
		JTextField field = find(tree, JTextField.class).get(0);
		assertEquals("Cabinet", field.getText());
		field.setText("Box");
		// focus leaving the field ends the edit a moment later, and the timer's thread with it
		explorer.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		// The sleep lets the edit-ending timer fire, and invokeAndWait then drains the event
		// queue. java.util.Timer threads are named "Timer-" by default, so finding none means the
		// timer's thread has ended.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(tree.isEditing());
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
		assertEquals("Box", cabinet.getName());
		assertEquals("Demo *", demo.getTreeName());

		// A blank name is refused, and the old one is kept.
		tree.getModel().valueForPathChanged(path(cabinet), "  ");
		assertEquals("Box", cabinet.getName());

		// A locked project refuses to start editing on its items.
		demo.setLocked(true);
		tree.startEditingAtPath(path(cabinet));
		assertFalse(tree.isEditing());

		// a changed project is edited by its name, without the mark
		tree.setSelectionPath(path(demo));
		tree.startEditingAtPath(path(demo));
		field = find(tree, JTextField.class).get(0);
		// The field holds "Demo" though the tree shows "Demo *", so the mark does not end up in
		// the stored name.
		assertEquals("Demo", field.getText());
		field.setText(field.getText() + " 2");
		tree.stopEditing();
		assertEquals("Demo 2", demo.getName());
	}

	@Test
	void ctrlASelectsChildrenOfAnExpandedNodeElseTheRowsUnderTheHighestParent()
	{
		ECData cabinet = item(design, "Cabinet");
		tree.expandPath(path(cabinet));
		// With the selected node expanded, Ctrl+A selects its three children.
		select(cabinet);
		key("ctrlA");
		assertEquals(3, tree.getSelectionCount());
		for(TreePath p : tree.getSelectionPaths())
			assertEquals(cabinet.getTree(), p.getParentPath().getLastPathComponent());

		tree.expandPath(path(item(design, "Cabinet/Fuse F1")));
		// With two items at different depths, Ctrl+A selects every visible row below their highest
		// parent, the design: 12 rows here, with Fuse F1 expanded.
		select(item(design, "Cabinet/Relay K1"), item(design, "Harness"));
		key("ctrlA");
		int below = 0;
		for(int r = 0; r < tree.getRowCount(); r++)
			if(path(design).isDescendant(tree.getPathForRow(r)) && r != tree.getRowForPath(path(design)))
				below++;
		assertEquals(12, below);
		assertEquals(below, tree.getSelectionCount());
	}

	@Test
	void searchListsMatchesByProjectOrLibraryWithItsMessages()
	{
		ToolSearchResult search = Director.getInstance().getSearchResult();
		JTree results = find(search, JTree.class).get(0);
		JLabel message = find(search, JLabel.class).stream().filter(l -> l.getText().startsWith("No search")).findFirst().orElseThrow();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) results.getModel().getRoot();

		// The search ignores case: "RELAY" finds two items in Demo, grouped under the project, and
		// the message is hidden.
		CommandHelper.sendCCCommandSearchExplorer("RELAY", null);
		assertEquals(1, root.getChildCount());
		assertSame(demo, ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject());
		assertEquals("Cabinet/Relay K1", root.getChildAt(0).getChildAt(0).toString());
		assertEquals(2, root.getChildAt(0).getChildCount());
		assertFalse(message.isVisible());

		// Matches in the library are grouped under its library handler, not under the project.
		CommandHelper.sendCCCommandSearchExplorer("e", null);
		assertEquals(2, root.getChildCount());
		assertSame(library.getLibrary(), ((DefaultMutableTreeNode) root.getChildAt(1)).getUserObject());

		CommandHelper.sendCCCommandSearchExplorer("zzz", null);
		assertEquals(0, root.getChildCount());
		assertTrue(message.isVisible());
		// With no results the message shows and names the query in parentheses; a blank query
		// leaves the parentheses out.
		assertEquals("No search results available. (zzz)", message.getText());
		CommandHelper.sendCCCommandSearchExplorer(" ", null);
		assertEquals("No search results available.", message.getText());
	}

	@Test
	void helpButtonShowsTheKeys()
	{
		AbstractButton help = find(Director.getInstance().getContentPane(), AbstractButton.class).stream().filter(b -> "?".equals(b.getText())).findFirst().orElseThrow();
		// doClick shows the key help dialog, which is found as the showing JDialog and disposed so
		// that later window lookups miss it.
		help.doClick();
		JDialog dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).map(w -> (JDialog) w).findFirst().orElseThrow();
		assertTrue(find(dialog, JOptionPane.class).get(0).getMessage().toString().contains("Ctrl+R"));
		dialog.dispose();
	}

	@Test
	void copyPasteCopiesAndCutPasteMovesOnce()
	{
		ECData cabinet = item(design, "Cabinet");
		ECData harness = item(design, "Harness");
		ECData relay = item(design, "Cabinet/Relay K1");
		select(relay);
		key("ctrl c");
		select(harness);
		key("ctrl v");
		assertEquals(Arrays.asList("Wire W1", "Relay K1"), names(harness));
		// A copy gets a new id while the original stays in Cabinet, and pasting onto Wire W1 adds
		// nothing.
		assertNotEquals(relay.getId(), harness.getChildren().get(1).getId());
		assertTrue(cabinet.getChildren().contains(relay));
		select(item(design, "Harness/Wire W1"));
		key("ctrl v");
		assertEquals(0, item(design, "Harness/Wire W1").getChildren().size());

		ECData k2 = item(design, "Cabinet/Relay K2");
		select(k2);
		key("ctrl x");
		select(harness);
		key("ctrl v");
		// A cut is pasted once: the second paste adds no item, and the same object, not a copy,
		// moves to Harness.
		key("ctrl v");
		assertEquals(Arrays.asList("Wire W1", "Relay K1", "Relay K2"), names(harness));
		assertSame(harness, k2.getParent());
		assertFalse(cabinet.getChildren().contains(k2));
		assertEquals("Demo *", demo.getTreeName());
	}

	@Test
	void deleteRemovesTheItemsAndTheirPlacesOnDiagrams()
	{
		ECUIHandler d1 = demo.getDiagramWithUID("D1");
		// The diagram is loaded first, so its UI items exist to be removed along with the data.
		ProjectManager.getInstance().getLoader().initialiseDiagram(demo, d1);
		ECData relay = item(design, "Cabinet/Relay K1");
		select(relay, item(design, "Cabinet/Fuse F1"));
		key("del");
		assertNull(item(design, "Cabinet/Relay K1"));
		// Deleting Fuse F1 takes its child Holder too, and the two UI items left keep no
		// connections.
		assertNull(item(design, "Cabinet/Fuse F1/Holder"));
		assertEquals(2, d1.getUIManager().getDataList().size());
		for(ECDataUI u : d1.getUIManager().getDataList())
			assertTrue(u.getConnected().isEmpty());
	}

	@Test
	void dropCopiesMovesAndLinksByItsRules() throws Exception
	{
		ECData cabinet = item(design, "Cabinet");
		ECData harness = item(design, "Harness");
		drop(DnDConstants.ACTION_COPY, harness, item(design, "Cabinet/Relay K1"));
		drop(DnDConstants.ACTION_MOVE, harness, item(design, "Cabinet/Relay K2"));
		assertEquals(Arrays.asList("Wire W1", "Relay K1", "Relay K2"), names(harness));
		assertEquals(Arrays.asList("Relay K1", "Fuse F1"), names(cabinet));
		// Moving Wire W1 onto Relay K1 is refused, so Harness keeps three children.
		drop(DnDConstants.ACTION_MOVE, item(design, "Cabinet/Relay K1"), item(design, "Harness/Wire W1"));
		assertEquals(3, harness.getChildren().size());

		ECData lamp = item(library.getLibrary(), "Drawer/Lamp");
		// A link from a library item takes the original's id as its link, and its children are
		// marked as library parts; a link from a design item (Wire W1) is refused.
		drop(DnDConstants.ACTION_LINK, cabinet, lamp);
		ECData link = cabinet.getChildren().get(2);
		assertEquals(lamp.getId(), link.getLink());
		assertTrue(link.getChildren().get(0).isPartOfLibraryComp());
		drop(DnDConstants.ACTION_LINK, cabinet, item(design, "Harness/Wire W1"));
		assertEquals(3, cabinet.getChildren().size());

		Path copy = Files.createDirectories(dir.resolve("library2"));
		for(File f : dir.resolve("library").toFile().listFiles())
			Files.copy(f.toPath(), copy.resolve(f.getName()));
		ECDataHandler other = ProjectManager.getInstance().openProject(copy.toFile(), "Library").getLibrary();
		ECData resistor = item(library.getLibrary(), "Resistor 1k");
		// Moving to another project's library copies instead: the resistor stays in its own
		// library, and the other library, which already holds one from the same files, ends with
		// two.
		drop(DnDConstants.ACTION_MOVE, other, resistor);
		assertSame(library.getLibrary(), resistor.getRootDataHandler());
		assertEquals(2, other.getDataManger().getDataList().stream().filter(d -> d.getName().equals("Resistor 1k")).count());
	}

	@Test
	void filesDroppedFromTheDesktopBecomeFileReferences() throws Exception
	{
		ECData cabinet = item(design, "Cabinet");
		select(cabinet);
		// The files are never created; only their paths are used.
		List<File> files = Arrays.asList(dir.resolve("a.pdf").toFile(), dir.resolve("b.txt").toFile());
		Transferable t = new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return DataFlavor.javaFileListFlavor.equals(f);
			}

			public Object getTransferData(DataFlavor f)
			{
				return files;
			}
		};
		List<Boolean> completed = new ArrayList<Boolean>();
		// acceptDrop does nothing and dropComplete records its flag, so the test can see how each
		// drop ended.
		DropTargetDropEvent drop = new DropTargetDropEvent(explorer.getDropTarget().getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
		{
			@Override
			public Transferable getTransferable()
			{
				return t;
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return t.isDataFlavorSupported(f);
			}

			@Override
			public void acceptDrop(int a)
			{
			}

			@Override
			public void dropComplete(boolean ok)
			{
				completed.add(ok);
			}
		};
		explorer.getDropTarget().drop(drop);
		// The drop raises a popup of choices. "Add as file reference" adds one reference per file
		// after Cabinet's three existing children, named by the file name and holding its absolute
		// path.
		byText(popupItems(), "Add as file reference").doClick();
		assertEquals(Arrays.asList("Relay K1", "Fuse F1", "Relay K2", "a.pdf", "b.txt"), names(cabinet));
		assertEquals(files.get(0).getAbsolutePath(), ((ECFileReference) cabinet.getChildren().get(3)).getFilePath());

		// with no project open, nothing is selected: the drag is refused and the drop ends unsuccessful
		ProjectManager.getInstance().closeProject(demo);
		ProjectManager.getInstance().closeProject(library);
		List<String> refused = new ArrayList<String>();
		explorer.getDropTarget().dragOver(new DropTargetDragEvent(explorer.getDropTarget().getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
		{
			@Override
			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return t.isDataFlavorSupported(f);
			}

			@Override
			public void acceptDrag(int a)
			{
			}

			@Override
			public void rejectDrag()
			{
				refused.add("drag");
			}
		});
		assertEquals(List.of("drag"), refused);
		explorer.getDropTarget().drop(drop);
		// The first drop ended true and the second false.
		assertEquals(List.of(true, false), completed);
	}

	@Test
	void popupOffersTheCustomPassivesReloadedWhenALibraryChanges()
	{
		ECData cabinet = item(design, "Cabinet");
		select(cabinet);
		// The click lands 2 pixels below the top of Cabinet's row, so the popup is the one for
		// that row.
		Runnable rightClick = () -> explorer.mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, tree.getRowBounds(tree.getRowForPath(path(cabinet))).y + 2, 1, false, MouseEvent.BUTTON3));
		rightClick.run();
		List<JMenuItem> items = popupItems();
		assertNotNull(byText(items, "Find in diagram"));
		// The popup lists the library's custom passives, here "Resistor 1k", but not yet "Diode".
		assertNotNull(byText(items, "Resistor 1k"));
		assertThrows(RuntimeException.class, () -> byText(items, "Diode"));

		Bundle b = new Bundle();
		b.put("object_array", new Object[] { new ECData("Diode", ECData.TYPE_CUSTOM_PASSIVE, "diode") });
		b.put("source", library.getLibrary());
		// The command carries the new item and its source library in the bundle. The next popup
		// shows Diode, and clicking it adds a Diode child to Cabinet.
		Director.getInstance().sendCmd(ECCommands.buildCommand(46, 0), b, this);
		rightClick.run();
		byText(popupItems(), "Diode").doClick();
		assertEquals("Diode", cabinet.getChildren().get(3).getName());

		select(demo);
		explorer.mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
		List<String> texts = new ArrayList<String>();
		popupItems().forEach(i -> texts.add(i.getText()));
		// On a project row the popup holds exactly these four entries, in this order.
		assertEquals(Arrays.asList("Save", "Close", "Print...", "Export to PDF..."), texts);
	}

	static boolean framed(SimpleModule m, int x, int y)
	{
		// Paints the module on a 300x200 image. Color.GREEN.getRGB() includes full alpha, which
		// getRGB on a TYPE_INT_RGB image also returns, so the compare is exact.
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		m.setSize(300, 200);
		m.paint(img.getGraphics());
		return img.getRGB(x, y) == Color.GREEN.getRGB();
	}

	@Test
	void doubleClickOpensTheLinkedDiagramAndAltKeysSelectInIt()
	{
		ECData link = item(design, "Main diagram");
		select(link);
		// A double click on an item that links a diagram opens that diagram, D1, already
		// initialised and with nothing framed yet.
		explorer.mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		List<ECableModule> open = Director.getInstance().getOpenModules(ECableModule.class);
		SimpleModule d1 = open.stream().filter(m -> m.getUIHandler() == demo.getDiagramWithUID("D1")).findFirst().orElseThrow();
		assertTrue(d1.getUIHandler().isInitialised());
		assertFalse(framed(d1, 39, 60));

		select(item(design, "Cabinet/Relay K1"));
		// alt d selects the tree's item in the open diagram, framing the item at 39,60 but not the
		// one at 199,60.
		key("alt d");
		assertTrue(framed(d1, 39, 60));
		assertFalse(framed(d1, 199, 60));
		select(item(design, "Cabinet/Relay K2"));
		// After alt t with Relay K2 selected, the frame at 39,60 is still drawn; esc then clears
		// it.
		key("alt t");
		assertTrue(framed(d1, 39, 60));
		key("esc");
		assertFalse(framed(d1, 39, 60));

		select(item(design, "Terminal X1"));
		// A double click on an item with no diagram opens one data editor named after the item.
		explorer.mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		assertEquals(1, Director.getInstance().getOpenModules(ECDataEditorModule.class).stream().filter(m -> m.toString().equals("Terminal X1")).count());
	}
}
