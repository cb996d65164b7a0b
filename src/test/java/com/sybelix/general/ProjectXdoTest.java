/*
 * Tests that a ProjectModel's XDO form survives a trip through XML and back, and that the handler
 * file-reference builder parses its own string form. File entries are compared as sets of their
 * XML, so order does not matter.
 */
package com.sybelix.general;

import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.utils.ECDataHandlerFileRef;
import com.onemileup.common.xdo.BaseXDO;
import com.sybelix.xdo.FileEntryXDO;
import com.sybelix.xdo.ItemConnection;
import com.sybelix.xdo.ListXDO;
import com.sybelix.xdo.PreferencesXdo;
import com.sybelix.xdo.ProjectSettingsXDO;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProjectXdoTest
{
	private static FileEntryXDO entry(String name, String path, String type)
	{
		FileEntryXDO fe = new FileEntryXDO();
		fe.setName(name);
		fe.setPath(path);
		fe.setType(type);
		return fe;
	}

	private static Set<String> xml(List<FileEntryXDO> entries)
	{
		// Collected into a set, so the comparison ignores order and repeated entries.
		return entries.stream().map(FileEntryXDO::toXML).collect(Collectors.toSet());
	}

	private static String childXml(BaseXDO xdo, Class<?> type)
	{
		// Returns the XML of the first child of the given class, or null when there is none.
		for (Iterator<?> i = xdo.getChildren(); i.hasNext();)
		{
			Object c = i.next();
			if (type.isInstance(c))
				return ((BaseXDO) c).toXML();
		}
		return null;
	}

	/** The project file: toXDO's XML read back into a fresh project. */
	@Test
	void projectSurvivesItsXmlAndIgnoresForeignLists() throws Exception
	{
		ProjectModel p = new ProjectModel("/tmp/wp/project.ecp", "Model A");
		p.addFileEntryNoModification(entry("design", "design.ecm", "ecm"), "design");
		p.addFileEntryNoModification(entry("D1", "d1.ecd", "ecd"), null);
		ItemConnection con = new ItemConnection();
		con.setParent("design.ecm");
		con.setChild("d1.ecd");
		// The connection is kept in the project settings, and the test expects it to be written
		// back unchanged.
		p.addToProjectSettings(con);
		PreferencesXdo prefs = new PreferencesXdo();
		prefs.setAttribute("version", "1.9");
		p.setPreferencesXdo(prefs);
		p.setLocked(true);
		BaseXDO saved = p.toXDO();

		// A null name here, so the name asserted below can only have come from the XML.
		ProjectModel q = new ProjectModel("/tmp/wp/project.ecp", null);
		q.fromXDO(BaseXDO.initFromXML(saved.toXML()));

		assertEquals("Model A", q.getName());
		assertTrue(q.isLocked());
		assertEquals(2, q.getFileEntries().size());
		assertEquals(xml(p.getFileEntries()), xml(q.getFileEntries()));
		BaseXDO again = q.toXDO();
		assertEquals(childXml(saved, ProjectSettingsXDO.class), childXml(again, ProjectSettingsXDO.class));
		assertTrue(childXml(again, ProjectSettingsXDO.class).contains("child=\"d1.ecd\""));
		assertEquals(prefs.toXML(), q.getPreferencesXDO().toXML());
		assertNotNull(q.getPreferences());

		ListXDO other = new ListXDO();
		other.setName("Other list");
		other.add(entry("X", "x.ecd", "ecd"));
		// A list not named "Files list" must leave the entries unchanged.
		q.populateFileFromList(other);
		assertEquals(xml(p.getFileEntries()), xml(q.getFileEntries()));
	}

	@Test
	void handlerFileRefBuildsFromItsStringForm()
	{
		ECDataHandlerFileRefBuilder b = new ECDataHandlerFileRefBuilder();
		// The string has three '@'-separated parts; the first part is replaced by the builder's
		// identifierType, and a string of two parts gives null.
		Object ref = b.buildReference("x@uid@path/d.ecm");
		assertInstanceOf(ECDataHandlerFileRef.class, ref);
		assertEquals(b.identifierType() + "@uid@path/d.ecm", ref.toString());
		assertEquals(ref.toString(), b.buildReference(ref.toString()).toString());
		assertNull(b.buildReference("a@b"));
	}
}
