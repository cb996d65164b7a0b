/*
 * Checks that each record type written by toXML() reads back through BaseXDO.initFromXML.
 * records() builds thirteen records with every field set, including a project holding a list,
 * settings and preferences as children. Each is written, read back and compared twice: first as
 * XML text, then recursively by class, public getters and children. Unknown tags and broken XML
 * must throw InvalidXDO.
 */
package com.sybelix.xdo;

import static org.junit.jupiter.api.Assertions.*;

import com.onemileup.common.xdo.BaseXDO;
import com.onemileup.common.xdo.InvalidXDO;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Every first-commit record written by toXML() reads back through BaseXDO.initFromXML. */
class XdoRoundTripTest
{
	static Stream<BaseXDO> records()
	{
		AlignmentXDO al = new AlignmentXDO();
		al.setAlignmentX(0.25f);
		al.setAlignmentY(-1.5f);
		ClientSettings cs = new ClientSettings();
		cs.setPathOpenProject("/p/open");
		cs.setPathLibrary("/p/lib");
		cs.setPathImporterCSV("/p/c.csv");
		cs.setResourceImportPathEditor("/p/res");
		ECDiagramSettingsXdo ds = new ECDiagramSettingsXdo();
		ds.setPage("A3");
		ds.setWidth(420.5f);
		ds.setHeight(297f);
		ds.setUnits("mm");
		ds.setOrientation(1);
		ECHandlerFileRefXDO hr = new ECHandlerFileRefXDO();
		hr.setPath("d/design.ecm");
		hr.setUID("u-1");
		FileEntryXDO fe = new FileEntryXDO();
		// A name with XML-special characters, quotes, a newline and a tab checks that escaping
		// survives the round trip.
		fe.setName("a & b <\"c\">\n\td'");
		fe.setPath("x/y.ecd");
		fe.setType("ecd");
		fe.setModified(true);
		fe.setVirtual(true);
		fe.setShowInTree(false);
		GroupXdo g = new GroupXdo();
		g.setName("grp");
		g.setId(42);
		ImageEntryXdo im = new ImageEntryXdo();
		im.setPath("img/a.png");
		im.setData("iVBORw0KGgo=");
		ItemConnection ic = new ItemConnection();
		ic.setParent("a.ecm");
		ic.setChild("b.ecd");
		PreferencesXdo pr = new PreferencesXdo();
		pr.setAttribute("version", "1.0.3");
		ProjectSettingsXDO ps = new ProjectSettingsXDO();
		ps.setAttribute("name", "settings");
		ps.add(ic);
		ProjectEntry pe = new ProjectEntry();
		pe.setName("P");
		pe.setPath("p/project.ecp");
		pe.setOpenProject(true);
		pe.setUID("uid");
		pe.setExternal(false);
		pe.setOwner("me");
		// A version beyond int range and a negative timestamp check that long values are written
		// in full.
		pe.setVersion(1234567890123L);
		pe.setType("model");
		pe.setCreatedVersion("2.0");
		pe.setTimestamp(-7L);
		ProjectXdo px = new ProjectXdo();
		px.setName("Proj");
		px.setVersion("3");
		px.setOpenProject(true);
		px.setLock(true);
		ListXDO list = new ListXDO();
		list.setName("Files list");
		list.setDescription("desc");
		list.add(fe);
		list.add(g);
		// The same connection object is added to both the list and the settings, so it is written
		// under two parents.
		list.add(ic);
		px.add(list);
		px.add(ps);
		px.add(pr);
		return Stream.of(al, cs, ds, hr, fe, g, im, ic, pr, ps, pe, px, list);
	}

	@ParameterizedTest
	@MethodSource("records")
	void roundTripKeepsClassValuesAndChildren(BaseXDO original) throws Exception
	{
		String xml = original.toXML();
		BaseXDO back = BaseXDO.initFromXML(xml);
		// Text equality alone could hide a field that is neither written nor read, so the trees
		// are compared as well.
		assertEquals(xml, back.toXML());
		assertSameTree(original, back);
	}

	/** Same classes in the same order, and every typed getter gives an equal value of the same type. */
	private static void assertSameTree(BaseXDO a, BaseXDO b) throws Exception
	{
		assertEquals(a.getClass(), b.getClass());
		// getDeclaredMethods covers only the record class's own getters, not inherited ones; each
		// public no-argument get or is method must return equal values on both objects.
		for (Method m : a.getClass().getDeclaredMethods())
			if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 0
					&& m.getName().matches("(get|is).+"))
				assertEquals(m.invoke(a), m.invoke(b), m.getName());
		// Both child iterators are walked in step, so a missing or extra child fails with its own
		// message.
		Iterator<?> ia = a.getChildren(), ib = b.getChildren();
		while (ia.hasNext())
		{
			assertTrue(ib.hasNext(), "missing child");
			assertSameTree((BaseXDO) ia.next(), (BaseXDO) ib.next());
		}
		assertFalse(ib.hasNext(), "extra child");
	}

	@ParameterizedTest
	@ValueSource(strings = { "<NoSuchTag/>", "<ListXDO name=\"x\"><NoSuchTag/></ListXDO>",
			"<ListXDO name=\"x\">", "not xml", "", "<group id=\"seven\"/>" })
	void unknownTagOrBrokenXmlIsInvalid(String xml)
	{
		assertThrows(InvalidXDO.class, () -> BaseXDO.initFromXML(xml));
	}
}
