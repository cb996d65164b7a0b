/*
 * Draws the editor's overlays and layers on a plain image and reads pixels back, or asks an
 * overlay which handle a point hits. Items are built from records the way a diagram file gives
 * them. Each check sits at a coordinate worked out from the items' position and size.
 */
package com.sybelix.components.draw;

import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.components.module.ECableModule;
import com.kronotek.ecable.containers.components.ECCompMeasure;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.components.helpers.CollisionDataPack;
import com.kronotek.ecable.containers.data.ECData;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.sparescripts.containers.FPoint;
import com.sparescripts.draw.DrawNote;
import com.sparescripts.draw.overlay.Collider;
import com.sybelix.xdo.AlignmentXDO;
import com.sybelix.xdo.ECDataUIXdo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class OverlayDrawTest
{
	/**
	 * Colours are 24-bit RGB; rgb() masks off the alpha byte, so these compare directly with image
	 * pixels.
	 */
	private static final int GREEN = 0x00ff00, RED = 0xff0000, WHITE = 0xffffff, BLACK = 0;

	/** An item read from its record, as a diagram file gives it. */
	private static ECDataUI ui(String kind, int type, int subType, float x, float y, int w, int h, boolean flag)
	{
		ECDataUIXdo r = new ECDataUIXdo();
		r.setKind(kind);
		r.setType(type);
		r.setSubType(subType);
		r.setX(x);
		r.setY(y);
		r.setWidth(w);
		r.setHeight(h);
		// The one flag means hidden for sub type 2 and flipped for any other sub type, so a test
		// asks for a hidden conductor or a flipped item through the same argument.
		r.setHidden(flag && subType == 2);
		r.setFlipped(flag && subType != 2);
		AlignmentXDO a = new AlignmentXDO();
		a.setAlignmentX(1f);
		a.setAlignmentY(0.5f);
		r.add(a);
		return ECDataUI.fromXDO(r);
	}

	private static ECDataUI ui(int type, int subType, float x, float y, int w, int h)
	{
		return ui("ui", type, subType, x, y, w, h, false);
	}

	/** The note drawn in black on a 200x200 image filled with the background. */
	private static BufferedImage draw(DrawNote note, Color background)
	{
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, 200, 200);
		g.setColor(Color.BLACK);
		note.draw(g, 0f);
		g.dispose();
		return img;
	}

	private static int rgb(BufferedImage img, int x, int y)
	{
		return img.getRGB(x, y) & 0xffffff;
	}

	@Test
	void lineEditShowsHandlesAtMeasureEndsAndHitsThem()
	{
		LineEditOverlay o = new LineEditOverlay();
		// A record of kind "measure" yields the measure class, which this cast relies on.
		ECCompMeasure m = (ECCompMeasure) ui("measure", 9, 0, 20, 30, 100, 50, false);
		o.setData(m);
		// A plain item passed afterwards does not replace the measure as active data.
		o.setData(ui(1, 0, 150, 150, 10, 10));
		assertSame(m, o.getActiveData());
		BufferedImage img = draw(o, Color.BLACK);
		// Handles sit at the measure's two ends, 20,30 and 20+100,30+50 = 120,80, while the
		// midpoint 70,55 and the unrelated item stay undrawn. A hit one pixel inside returns 1 for
		// the start handle and 2 for the end.
		assertNotEquals(BLACK, rgb(img, 20, 30));
		assertNotEquals(BLACK, rgb(img, 120, 80));
		assertEquals(BLACK, rgb(img, 70, 55));
		assertEquals(BLACK, rgb(img, 150, 150));
		assertEquals(1, o.checkForCollition(21, 31));
		assertEquals(2, o.checkForCollition(121, 81));
		assertEquals(0, o.checkForCollition(70, 55));
	}

	@Test
	void increaseSpaceArrowsSitPastTheSpacesOfType103()
	{
		// The parent's children in list order: spaces a and b before sel, spaces c and d after it,
		// then a plain item and a 9-high space.
		ECDataUI parent = ui(1, 0, 0, 0, 200, 200);
		ECDataUI a = ui(103, 0, 0, 0, 10, 10), b = ui(103, 0, 0, 0, 10, 15);
		ECDataUI sel = ui(1, 0, 100, 100, 20, 10), c = ui(103, 0, 0, 0, 10, 5), d = ui(103, 0, 0, 0, 10, 7);
		for(ECDataUI u : List.of(a, b, sel, c, d, ui(1, 0, 0, 0, 1, 1), ui(103, 0, 0, 0, 10, 9)))
			parent.addChild(u);
		IncreaseSpaceOverlay o = new IncreaseSpaceOverlay();
		o.setData(sel);
		// up: 20 + 6 left, 10 + 15 + 10 above; down: 10 + 5 + 7 below
		assertEquals(0, o.checkForCollition(100, 100));
		assertTrue(o.getActiveSpaceToRemove(1).isEmpty());
		// The up arrow answers at 100 - 26 = 74, 100 - 35 = 65, and a hit records that point as
		// the active one.
		assertEquals(1, o.checkForCollition(74, 65));
		assertEquals(new FPoint(74, 65), o.getActivePoint());
		// The count caps how many spaces are taken, starting from b: 1 gives only b, and 5 gives b
		// then a, the only two spaces before sel.
		assertEquals(List.of(b), o.getActiveSpaceToRemove(1));
		assertEquals(List.of(b, a), o.getActiveSpaceToRemove(5));
		// The down arrow answers at 80,128. The list starts from d, and asking for 3 still gives
		// only d and c, so the 9-high space past the plain item is not taken.
		assertEquals(2, o.checkForCollition(80, 128));
		assertEquals(List.of(d), o.getActiveSpaceToRemove(1));
		assertEquals(List.of(d, c), o.getSpaceToRemoveDown(3));
		ECDataUI flipped = ui("ui", 1, 0, 100, 100, 20, 10, true);
		parent.addChild(flipped);
		o.setData(flipped);
		// flipped: 20 + 6 right, above the last space (9 high)
		assertEquals(0, o.checkForCollition(74, 81));
		assertEquals(1, o.checkForCollition(126, 81));
		// With the parent as data, the point that hit the flipped item's arrow no longer hits.
		o.setData(parent);
		assertEquals(0, o.checkForCollition(126, 81));
	}

	private static int frame(CollisionDataPack pack, int x, int y)
	{
		CollisionSquaresLayer layer = new CollisionSquaresLayer();
		layer.setData(List.of(pack));
		return rgb(draw(layer, Color.WHITE), x, y);
	}

	@Test
	void collisionSquaresColourByStatusAndAction()
	{
		ECDataUI part = ui(1, 0, 40, 40, 40, 20);
		part.setData(new ECData("part", 1, ""));
		ECDataUI lib = ui(1, 0, 40, 40, 40, 20);
		lib.setData(new ECData("library part", 1, ""));
		lib.getData().setPartOfLibraryComp(true);
		ECDataUI moving = ui(1, 0, 100, 100, 30, 8);
		// the collider 40,40 40x20 framed 4 outside: left edge at x 36
		assertEquals(GREEN, frame(new CollisionDataPack(moving, part, "body", 1, 1, null), 36, 50));
		// With the same fourth argument 1, a library-part target frames red. Next, a fifth
		// argument of 2 is red, while 0 or the unknown collider id "none" draws nothing. With 2 as
		// the fourth argument the library part shows green, and 2 with 3 is red.
		assertEquals(RED, frame(new CollisionDataPack(moving, lib, "body", 1, 1, null), 36, 50));
		assertEquals(RED, frame(new CollisionDataPack(moving, part, "body", 1, 2, null), 36, 50));
		assertEquals(WHITE, frame(new CollisionDataPack(moving, part, "body", 1, 0, null), 36, 50));
		assertEquals(WHITE, frame(new CollisionDataPack(moving, part, "none", 1, 1, null), 36, 50));
		assertEquals(GREEN, frame(new CollisionDataPack(moving, lib, "body", 2, 1, null), 36, 50));
		assertEquals(RED, frame(new CollisionDataPack(moving, part, "body", 2, 3, null), 36, 50));
		// centred on the collision point 150,150: left edge at 150 - 4 - 20
		assertEquals(GREEN, frame(new CollisionDataPack(moving, part, "body", 2, 1, new FPoint(150, 150)), 126, 150));
		// action 4 frames the moving item instead: left edge at 96
		CollisionDataPack attach = new CollisionDataPack(moving, part, "body", 4, 1, null);
		assertEquals(GREEN, frame(attach, 96, 104));
		assertEquals(WHITE, frame(attach, 36, 50));
		// a wire collider, its id built at run time, is not framed unless the action is 4
		ECDataUI wire = new ECDataUI(new ECData("wire", 5, ""), 5, 0)
		{
			// The subclass lends the part's body collider under any id, so only the id string and
			// the fourth argument decide whether a frame appears.
			@Override
			public Collider getColliderWithID(String id)
			{
				return part.getColliderWithID("body");
			}
		};
		// StringBuilder makes a new String object rather than the interned literal, so the outcome
		// cannot hang on identity with a constant.
		String wireId = new StringBuilder("wire_").append("collider").toString();
		assertEquals(WHITE, frame(new CollisionDataPack(moving, wire, wireId, 2, 1, null), 36, 50));
		assertEquals(GREEN, frame(new CollisionDataPack(moving, wire, wireId, 4, 1, null), 96, 104));
	}

	@Test
	void detachRingsOnlyOnVisibleConductorsJoinedToSubType1()
	{
		// conductor and hidden both join device, of sub type 1, and hidden is made hidden through
		// the flag; loose joins other, of sub type 0.
		ECDataUI conductor = ui(5, 2, 30, 30, 40, 10), hidden = ui("ui", 5, 2, 30, 100, 40, 10, true);
		ECDataUI loose = ui(5, 2, 30, 160, 40, 10), device = ui(3, 1, 120, 20, 40, 40), other = ui(3, 0, 120, 150, 40, 40);
		conductor.connect(device);
		hidden.connect(device);
		loose.connect(other);
		ConductorDetachPointOverlay o = new ConductorDetachPointOverlay();
		o.updateOverlay(List.of(conductor, hidden, loose, device, other));
		BufferedImage img = draw(o, Color.WHITE);
		// rings of radius 8 and 5.5 around the connection point 70,35
		assertEquals(BLACK, rgb(img, 62, 35));
		assertEquals(BLACK, rgb(img, 65, 35));
		assertEquals(WHITE, rgb(img, 70, 35));
		for(int[] p : new int[][] { { 62, 105 }, { 62, 165 }, { 152, 40 }, { 152, 170 } })
			assertEquals(WHITE, rgb(img, p[0], p[1]));
	}

	@Test
	void attachLayerCirclesConnectionPoints()
	{
		AttachConductorDrawLayer o = new AttachConductorDrawLayer();
		// Each device gets a green mark 3 pixels inside the midpoint of its right edge (60,30 and
		// 120,110), while the midpoint itself stays white; after clearAndHide a new drawing shows
		// no mark.
		o.setData(List.of(ui(3, 1, 20, 20, 40, 20), ui(3, 1, 100, 100, 20, 20)));
		BufferedImage img = draw(o, Color.WHITE);
		assertEquals(GREEN, rgb(img, 57, 30));
		assertEquals(GREEN, rgb(img, 117, 110));
		assertEquals(WHITE, rgb(img, 60, 30));
		o.clearAndHide();
		assertEquals(WHITE, rgb(draw(o, Color.WHITE), 57, 30));
	}

	@Test
	void moduleSelectionFramesTheSelectedItems()
	{
		// The handler and the module take null for their other arguments; only the UI list, the
		// size and the selection are used here.
		ECUIHandler handler = new ECUIHandler(null, null, null);
		ECDataUI a = ui(1, 0, 10, 20, 30, 12), b = ui(1, 0, 100, 100, 30, 12);
		handler.addUI(a);
		handler.addUI(b);
		ECableModule m = new ECableModule(null, handler);
		m.setSize(200, 200);
		m.setSelection(List.of(a));
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		m.paint(img.createGraphics());
		// drawRect(9, 19, 32, 14) with a 2 wide stroke
		assertEquals(GREEN, rgb(img, 9, 26));
		assertEquals(GREEN, rgb(img, 41, 26));
		assertNotEquals(GREEN, rgb(img, 99, 106));
		m.setSelection(List.of());
		// The same image is painted again, so this passes only if the repaint covers the old
		// frame.
		m.paint(img.createGraphics());
		assertNotEquals(GREEN, rgb(img, 9, 26));
	}
}
