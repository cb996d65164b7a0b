/*
 * Tests opening, saving and loading project folders through the ProjectManager and its loader.
 * Each test writes a fresh example workspace to a temporary folder and takes the Demo model from
 * it. Saving writes into that folder, and openWorkspace reads it back, after which a test fetches
 * the reopened project again by name instead of reusing the old object. The manager is a
 * singleton, so its open projects carry over from one call to the next within a test.
 */
package com.sybelix.general;

import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.ExampleWorkspace;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.components.tree.ExplorerTreeModule;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.components.helpers.CommandHelper;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.kronotek.ecable.utils.PreferencesHelper;
import com.onemileup.common.xdo.BaseXDO;
import com.sybelix.xdo.FileEntryXDO;
import com.sybelix.xdo.ListXDO;
import com.sybelix.xdo.PreferencesXdo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opening, saving and loading project folders through the ProjectManager and its loader. */
class ProjectFilesTest
{
	@TempDir
	Path dir;
	ProjectModel demo;

	@BeforeEach
	void open() throws Exception
	{
		ExampleWorkspace.open(dir);
		demo = (ProjectModel) ExampleWorkspace.project("Demo");
	}

	private static List<String> names(ECDesign d)
	{
		// Tree paths of every item in the design, sorted by natural order, so two designs compare
		// regardless of list order.
		List<String> n = new ArrayList<String>();
		for(ECData e : d.getDataManger().getDataList())
			n.add(e.getTreePath());
		n.sort(null);
		return n;
	}

	@Test
	void workspaceOpensModelAndLibraryWithEverythingAttached() throws Exception
	{
		Path ws = dir.resolve("workspace.xml");
		// Adds a workspace entry for a project at path "gone", inserted just before the closing
		// ListXDO tag; the test expects it to be listed but disabled rather than stop the
		// workspace from opening.
		Files.writeString(ws, Files.readString(ws).replace("</ListXDO>", "<ProjectEntry name=\"Gone\" path=\"gone\" openProject=\"true\" type=\"Project\"/></ListXDO>"));
		ProjectManager.getInstance().openWorkspace(ws.toFile());
		// Demo, the parts library and the added entry.
		assertEquals(3, ProjectManager.getInstance().getOpenProjects().size());
		assertTrue(ExampleWorkspace.project("Gone").isDisabled());
		// Fetched again because openWorkspace loads new project objects.
		demo = (ProjectModel) ExampleWorkspace.project("Demo");
		assertFalse(demo.isDisabled());
		Project lib = ExampleWorkspace.project("Parts library");
		assertInstanceOf(ProjectLibrary.class, lib);
		assertNotNull(lib.getLibrary());
		assertEquals(2, lib.getLibrary().getHandlerType());
		assertNull(demo.getLibrary());
		// For a model, the data handler is its design module.
		assertSame(demo.getModule(), demo.getDataHandler());
		assertTrue(names(demo.getModule()).contains("Cabinet/Fuse F1/Holder"));
		assertEquals(1, demo.getAllDiagrams().size());
		assertEquals(1, demo.getAllHarnessDiagrams().size());
		assertEquals(1, demo.getAllCableAssembly().size());
		assertSame(demo.getAllDiagrams().get(0), demo.getDiagramWithUID("D1"));
		assertNotNull(demo.getCableAssemblyWithUID("CA1"));
		assertNull(demo.getCableAssemblyWithUID("D1"));
		assertEquals(demo.getModule().getDiagramLink(demo.getDiagramWithUID("D1")).getName(), "Main diagram");
		// refreshTree puts the three diagrams under their folder by the ItemConnections
		DefaultMutableTreeNode folder = null;
		for(int i = 0; i < demo.getTree().getChildCount(); i++)
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) demo.getTree().getChildAt(i);
			if(n.getUserObject() instanceof Folder)
				folder = n;
		}
		// The tree root holds two children, and the Folder among them is expected to hold the
		// three diagrams.
		assertEquals(2, demo.getTree().getChildCount());
		assertNotNull(folder);
		assertEquals(3, folder.getChildCount());
		// An unmodified project's tree name is its name followed by two spaces; once modified, the
		// second space becomes " *".
		assertEquals("Demo  ", demo.getTreeName());
	}

	@Test
	void saveThenReopenGivesTheSameProjectAndClearsTheFlags() throws Exception
	{
		ECDesign d = demo.getModule();
		d.addData(new ECData("Lamp H1", 3, "lamp"), d.getDataWithId("cabinet"));
		ProjectManager.getInstance().getLoader().initialiseDiagram(demo, demo.getDiagramWithUID("D1"));
		// the wire is placed on D1, H1 and CA1
		CommandHelper.sendCommandDeleteModelComponent(demo, null, new Object[] { d.getDataWithId("w1") }, null, false, false, this);
		assertTrue(demo.getDiagramWithUID("H1").isModified());
		demo.setName("Demo 2");
		assertEquals("Demo 2 *", demo.getTreeName());
		DefaultMutableTreeNode folder = demo.getFileMap().get(demo.getFileEntryWithPath("diagrams"));
		// Renaming the folder's tree node changes the saved entry's name but keeps its path
		// "diagrams".
		new ExplorerTreeModule(demo.getTree()).updateTreeNodeName(new TreePath(folder.getPath()), "Drawings");
		// Taken after the edits, so the reopened design must contain the lamp and no longer
		// contain the wire.
		List<String> before = names(d);

		ProjectManager.getInstance().saveProject(demo);
		// Saving clears every modified flag, in memory and in the written project file, and drops
		// the star from the tree name.
		assertFalse(demo.isAFileEntryModified());
		assertFalse(Files.readString(dir.resolve("model/project.ecp")).contains("modified=\"true\""));
		assertTrue(Files.readString(dir.resolve("model/project.ecp")).contains("name=\"Drawings\" path=\"diagrams\""));
		assertEquals("Demo 2  ", demo.getTreeName());

		// The project is now found under its new name.
		ProjectManager.getInstance().openWorkspace(dir.resolve("workspace.xml").toFile());
		Project again = ExampleWorkspace.project("Demo 2");
		assertEquals("Demo 2  ", again.getTreeName());
		assertEquals(before, names(again.getModule()));
		ECUIHandler d1 = again.getDiagramWithUID("D1");
		ProjectManager.getInstance().getLoader().initialiseDiagram(again, d1);
		assertEquals(3, d1.getUIManager().getDataList().size());
		// The saved preferences carry the current version.
		assertEquals(PreferencesHelper.CURRENT_VERSION, again.getPreferencesXDO().getAttribute("version"));
	}

	@Test
	void lockReachesEveryItemAndALockedProjectOpensLocked() throws Exception
	{
		// Locking sets the lock flag on every item, and a saved lock survives reopening.
		demo.setLocked(true);
		for(ECData e : demo.getModule().getDataManger().getDataList())
			assertTrue(e.isFlagProjectIsLocked());
		ProjectManager.getInstance().saveProject(demo);
		ProjectManager.getInstance().openWorkspace(dir.resolve("workspace.xml").toFile());
		Project again = ExampleWorkspace.project("Demo");
		assertTrue(again.isLocked());
		for(ECData e : again.getModule().getDataManger().getDataList())
			assertTrue(e.isFlagProjectIsLocked());
	}

	@Test
	void deletedDiagramIsKeptAsAnXdoCopy()
	{
		FileEntryXDO entry = demo.getFileEntryWithPath("diagrams/D1.ecd");
		ProjectManager.getInstance().getLoader().initialiseDiagram(demo, demo.getDiagramWithUID("D1"));
		// Deleting with true keeps an XDO copy of the diagram; the map's key is a new
		// FileEntryXDO, not the deleted entry object.
		demo.deleteFileEntry(entry, true);
		assertNull(demo.getDiagramWithUID("D1"));
		Map<FileEntryXDO, BaseXDO> copy = demo.getStoredMapCopy();
		assertEquals(1, copy.size());
		FileEntryXDO key = copy.keySet().iterator().next();
		assertNotSame(entry, key);
		assertEquals("D1", key.getName());
		assertEquals("D1", ((ListXDO) copy.get(key)).getName());
	}

	@Test
	void revalidateBringsOldPreferencesUpToTheCurrentVersion()
	{
		PreferencesXdo old = new PreferencesXdo();
		old.setAttribute("version", "2.0.3");
		demo.setPreferencesXdo(old);
		// Flags are cleared first so isAFileEntryModified reflects only what revalidatePreferences
		// did.
		demo.clearModificationFlagAll();
		demo.revalidatePreferences();
		// The older version is raised to the current one and the project is flagged modified;
		// "2.10.0" is left as it is and nothing is flagged.
		assertEquals(PreferencesHelper.CURRENT_VERSION, old.getAttribute("version"));
		assertTrue(demo.isAFileEntryModified());

		PreferencesXdo newer = new PreferencesXdo();
		newer.setAttribute("version", "2.10.0");
		demo.setPreferencesXdo(newer);
		demo.clearModificationFlagAll();
		demo.revalidatePreferences();
		assertEquals("2.10.0", newer.getAttribute("version"));
		assertFalse(demo.isAFileEntryModified());
	}

	@Test
	void initialiseDiagramResolvesItemsInTheDesignAlsoForACopy()
	{
		ECUIHandler d1 = demo.getDiagramWithUID("D1");
		// A diagram is not initialised on opening; initialiseDiagram resolves its items.
		assertFalse(d1.isInitialised());
		ProjectManager.getInstance().getLoader().initialiseDiagram(demo, d1);
		assertTrue(d1.isInitialised());
		ECDesign design = demo.getModule();
		ECDataUI relay = null;
		for(ECDataUI u : d1.getUIManager().getDataList())
		{
			// Each item with a non-empty data id must point at the very design object with that
			// id, not a copy.
			if(!u.getDataId().isEmpty())
				assertSame(design.getDataWithId(u.getDataId()), u.getData());
			if(u.getData() != null && u.getData().getName().equals("Relay K1"))
				relay = u;
		}
		assertNotNull(relay);
		assertEquals(1, relay.getNumberOfConnectedOfSubType(2));
		assertEquals(120f, relay.getConnectionPointX());
		// Initialising does not mark the diagram modified.
		assertFalse(d1.isModified());

		// The copy is built from D1's XDO in a handler given the same design and stays
		// uninitialised until the loader runs.
		ECUIHandler replica = new ECUIHandler(null, null, design);
		replica.fromXDO(d1.toXDO());
		assertFalse(replica.isInitialised());
		ProjectManager.getInstance().getLoader().initialiseDiagram(demo, replica);
		assertEquals("D1", replica.getName());
		assertEquals(d1.getUIManager().getDataList().size(), replica.getUIManager().getDataList().size());
		for(int i = 0; i < replica.getUIManager().getDataList().size(); i++)
		{
			ECDataUI a = d1.getUIManager().getDataList().get(i);
			ECDataUI b = replica.getUIManager().getDataList().get(i);
			// Items match by position: distinct UI objects sharing the same data and with equal
			// connection counts.
			assertNotSame(a, b);
			assertSame(a.getData(), b.getData());
			assertEquals(a.getConnected().size(), b.getConnected().size());
		}
		assertNotNull(replica.getImage("fuse.png"));
	}
}
