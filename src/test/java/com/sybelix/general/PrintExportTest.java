/*
 * Tests printing and PDF export of the example workspace's Demo project. For printing, pages are
 * rendered through Printable onto white letter-sized images, and each test checks which rectangles
 * hold any non-white pixel. For export, PDFs are written by VectorPDFExporter and loaded back with
 * PDFBox to check page sizes, labels, text and embedded image widths. The helpers white and ink
 * build a blank canvas and scan it, and module builds a one-item module at a given position and
 * size.
 */
package com.sybelix.general;

import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.ExampleWorkspace;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.components.module.ECableModule;
import com.kronotek.ecable.containers.components.ECDataUI;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.sparescripts.image.Imageable;
import com.sybelix.xdo.ECDataUIXdo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintExportTest
{
	@TempDir
	Path dir;

	private ProjectModel demo() throws Exception
	{
		// Writes the example workspace into the temporary folder and opens it, so each test starts
		// from unmodified files.
		ExampleWorkspace.open(dir);
		return (ProjectModel) ExampleWorkspace.project("Demo");
	}

	/** A letter page (imageable 72,72 468x648) printed on white; null for NO_SUCH_PAGE. */
	private static BufferedImage page(Printable p, int i) throws Exception
	{
		// 612x792 pixels are the default PageFormat's letter paper (8.5x11 inches at 72 points
		// each), drawn at one pixel per point.
		BufferedImage img = white(612, 792);
		Graphics2D g = img.createGraphics();
		// print returns PAGE_EXISTS or NO_SUCH_PAGE, and the drawn image is kept only in the first
		// case.
		int r = p.print(g, new PageFormat(), i);
		g.dispose();
		return r == Printable.PAGE_EXISTS ? img : null;
	}

	static BufferedImage white(int w, int h)
	{
		// A new TYPE_INT_RGB image starts black, so without the white fill every pixel would count
		// as ink.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	/**
	 * Scans the half-open rectangle x0..x1-1, y0..y1-1 and returns at the first pixel that is not
	 * white. The mask drops the alpha byte that getRGB adds.
	 */
	static boolean ink(BufferedImage img, int x0, int y0, int x1, int y1)
	{
		for(int x = x0; x < x1; x++)
			for(int y = y0; y < y1; y++)
				if((img.getRGB(x, y) & 0xffffff) != 0xffffff)
					return true;
		return false;
	}

	private static ECableModule module(float x, float y, int w, int h)
	{
		ECDataUIXdo x1 = new ECDataUIXdo();
		x1.setX(x);
		x1.setY(y);
		x1.setWidth(w);
		x1.setHeight(h);
		// A handler built with null arguments holds just the one UI item made from the XDO, which
		// is enough for the module to lay out and draw.
		ECUIHandler handler = new ECUIHandler(null, null, null);
		handler.addUI(ECDataUI.fromXDO(x1));
		return new ECableModule(null, handler);
	}

	@Test
	void printsDiagramsThenHarnessesFittedOnePageEach() throws Exception
	{
		ProjectModel p = demo();
		// Fills the print buffer that the page calls below draw from.
		p.initializePrintBuffer();
		BufferedImage d1 = page(p, 0);
		BufferedImage h1 = page(p, 1);
		// D1 (280x140) scaled 1.67: its measure at y 120 lands near y 273; H1 (250x62) ends above 200
		assertTrue(ink(d1, 72, 72, 540, 200) && ink(d1, 72, 200, 540, 720));
		// H1 is scaled by 468/250 = 1.87, so its 62 pt height becomes about 116 and ends near y
		// 188; nothing at all may be drawn below 200.
		assertTrue(ink(h1, 72, 72, 540, 200) && !ink(h1, 0, 200, 612, 792));
		// Printing a page a second time, after other pages, must give identical pixels, so pages
		// do not depend on the order they are printed in.
		assertArrayEquals(h1.getRGB(0, 0, 612, 792, null, 0, 612), page(p, 1).getRGB(0, 0, 612, 792, null, 0, 612));
		// One diagram and one harness give exactly pages 0 and 1.
		assertNull(page(p, 2));
		assertArrayEquals(d1.getRGB(0, 0, 612, 792, null, 0, 612), page(p, 0).getRGB(0, 0, 612, 792, null, 0, 612));
	}

	@Test
	void scaleReachesBufferedModulesAndTilesRowByRow() throws Exception
	{
		ProjectModel p = demo();
		p.initializePrintBuffer();
		// At 5: D1 is 1400x700, 3 columns x 2 rows with nothing in the second row; H1 1250x310, 3 x 1
		p.setPrintableScale(5, false);
		List<Boolean> inked = new ArrayList<Boolean>();
		// The list's size is the next page index, and the loop stops at the first missing page, so
		// the list's length is the page count. With 468x648 tiles, D1 at 1400x700 needs ceil(2.99)
		// = 3 columns by ceil(1.08) = 2 rows and H1 needs 3 x 1, which gives 9 pages.
		for(BufferedImage img; (img = page(p, inked.size())) != null;)
			inked.add(ink(img, 0, 0, 612, 792));
		assertEquals(List.of(true, true, true, false, false, false, true, true, true), inked);
		// With the second argument true at the same scale, the test expects only pages 0 and 1.
		p.setPrintableScale(5, true);
		assertNotNull(page(p, 1));
		assertNull(page(p, 2));
	}

	@Test
	void exportsOneLabelledPagePerDiagramSizedToIt() throws Exception
	{
		ProjectModel p = demo();
		File out = dir.resolve("out.pdf").toFile();
		// Fonts are looked up in the given folders; this is set through a static method before the
		// exporter is built.
		VectorPDFExporter.setFontDirectories(List.of(new File("/usr/share/fonts")));
		List<Imageable> list = p.getImageableList();
		VectorPDFExporter exporter = new VectorPDFExporter();
		assertTrue(exporter.export(list, out), exporter.getLastError());
		// Each entry in the list is a DiagramExportEntry and is closed once the export no longer
		// needs it.
		list.forEach(i -> ((DiagramExportEntry) i).close());
		try(PDDocument doc = Loader.loadPDF(out))
		{
			assertEquals(2, doc.getNumberOfPages());
			// Each page's media box is the diagram's own size in points: 280x140 for D1 and 250x62
			// for H1, with no fitting to paper as in printing.
			assertEquals(280, doc.getPage(0).getMediaBox().getWidth());
			assertEquals(140, doc.getPage(0).getMediaBox().getHeight());
			assertEquals(250, doc.getPage(1).getMediaBox().getWidth());
			assertEquals(62, doc.getPage(1).getMediaBox().getHeight());
			// Page labels come from the diagram names, in export order.
			assertArrayEquals(new String[] { "D1", "H1" }, doc.getDocumentCatalog().getPageLabels().getLabelsByPageIndices());
			// text stays text where a font file of the module's face is found
			if(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()).contains("DejaVu Sans"))
				assertTrue(new PDFTextStripper().getText(doc).contains("Relay K1"));
		}
	}

	/**
	 * Searches depth-first through nested form XObjects and returns the width of the first image
	 * found, or 0 when there is none. A form is searched once to test for a positive width and
	 * again to return it.
	 */
	private static int imageWidth(PDResources r) throws Exception
	{
		for(COSName n : r.getXObjectNames())
		{
			PDXObject x = r.getXObject(n);
			if(x instanceof PDImageXObject img)
				return img.getWidth();
			if(x instanceof PDFormXObject f && imageWidth(f.getResources()) > 0)
				return imageWidth(f.getResources());
		}
		return 0;
	}

	@Test
	void oversizedImageIsReducedTo200Dpi() throws Exception
	{
		ProjectModel p = demo();
		ECUIHandler d1 = p.getDiagramWithUID("D1");
		// The diagram is initialised before the image is put on it, so the export draws the loaded
		// diagram.
		ProjectManager.getInstance().getLoader().initialiseDiagram(p, d1);
		// The fuse is drawn 60 pt wide: 167 px at 200 dpi
		d1.putImage("fuse.png", new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB));
		File out = dir.resolve("img.pdf").toFile();
		assertTrue(new VectorPDFExporter().export(p.getImageableList(), out));
		try(PDDocument doc = Loader.loadPDF(out))
		{
			assertEquals(167, imageWidth(doc.getPage(0).getResources()));
		}
	}

	@Test
	void failedExportKeepsEarlierFileAndWritesNone() throws Exception
	{
		VectorPDFExporter exporter = new VectorPDFExporter();
		File fresh = dir.resolve("new.pdf").toFile();
		// An empty list fails, sets an error and must not create the target file.
		assertFalse(exporter.export(new ArrayList<Imageable>(), fresh));
		assertNotNull(exporter.getLastError());
		assertFalse(fresh.exists());
		Path old = Files.writeString(dir.resolve("old.pdf"), "earlier");
		// An item at x 15000 makes the page too large; the error is expected to name the entry
		// "big".
		DiagramExportEntry big = new DiagramExportEntry(module(15000, 0, 10, 10), "big", () -> {});
		assertFalse(exporter.export(List.of(big), old.toFile()));
		assertTrue(exporter.getLastError().contains("big"));
		// The earlier file keeps its content and the folder holds only old.pdf, so a failed export
		// leaves no new or partial file behind.
		assertEquals("earlier", Files.readString(old));
		try(var files = Files.list(dir))
		{
			assertEquals(1, files.count());
		}
	}

	@Test
	void previewIsCappedAt900AndCloseCleansUpOnce() throws Exception
	{
		ECableModule m = module(1700, 580, 100, 20);
		AtomicInteger runs = new AtomicInteger();
		// The cleanup counts its runs and clears the module's references, so the test can check
		// that it ran once and what drawing looks like after it.
		DiagramExportEntry e = new DiagramExportEntry(m, "x", () -> { runs.incrementAndGet(); m.clearReferences(); });
		// 1820x620 scaled by 900/1820: the item ends at the right edge, between y 286 and 297
		BufferedImage img = e.getImage();
		assertEquals(900, img.getWidth());
		// The preview is the item's extent plus 20 on each axis, 1800+20 by 600+20, scaled by
		// 900/1820 = 0.4945: 620 x 0.4945 = 306.6, rounded to 307.
		assertEquals(307, img.getHeight());
		assertTrue(ink(img, 835, 280, 900, 300) && !ink(img, 0, 0, 830, 307));
		BufferedImage small = new DiagramExportEntry(module(10, 10, 100, 30), "s", () -> {}).getImage();
		// A small module is not scaled up: 10+100+20 = 130 by 10+30+20 = 60.
		assertEquals(130, small.getWidth());
		assertEquals(60, small.getHeight());
		e.close();
		// A second close must not run the cleanup again.
		e.close();
		assertEquals(1, runs.get());
		BufferedImage after = white(100, 100);
		// After the cleanup cleared its references, the module draws nothing.
		m.printToGraphics(after.createGraphics());
		assertFalse(ink(after, 0, 0, 100, 100));
	}
}
