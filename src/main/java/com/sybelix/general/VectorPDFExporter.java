/*
 * Writes a list of diagram export entries into one PDF, one page per entry sized exactly to it,
 * with each diagram drawn as vectors through a PdfBoxGraphics2D form. performExport builds the
 * whole document in a temporary file beside the destination and moves it over the destination only
 * after saving succeeds. ExportFonts indexes TrueType and OpenType files from the shared font
 * directories and embeds matching fonts, so text stays text wherever a font file is found.
 * Failures are logged, kept in lastError and reported by a false result instead of being thrown.
 */
package com.sybelix.general;

import com.sparescripts.image.AbstractImageExporter;
import com.sparescripts.image.Imageable;

import de.rototor.pdfbox.graphics2d.IPdfBoxGraphics2DFontTextDrawer;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawer;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDPageLabelRange;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

/** Creates margin-free pages that preserve diagram geometry as PDF vectors. */
public final class VectorPDFExporter extends AbstractImageExporter
{
    private static final Logger log = LogManager.getLogger(VectorPDFExporter.class);
    /**
     * Shared by every exporter and replaced as a whole with an unmodifiable copy; each ExportFonts
     * reads it once when built.
     */
    private static volatile List<File> fontDirectories = Collections.emptyList();
    private String lastError;
    /**
     * When true, PDFImageResizer.resize runs on the finished document before it is saved.
     */
    private boolean compressImages = true;

    /** @param dirs font directories to search; null entries are skipped */
    public static void setFontDirectories(List<File> dirs)
    {
        // Copying means later changes to the caller's list have no effect; a null list leaves no
        // directories.
        List<File> copy = new ArrayList<File>();
        if (dirs != null)
            for (File dir : dirs)
                if (dir != null) copy.add(dir);
        fontDirectories = Collections.unmodifiableList(copy);
    }
    public void setCompressImages(boolean value) { compressImages = value; }
    public String getLastError() { return lastError; }
    public String getExt() { return "pdf"; }
    public String getExtDesc() { return "Vector PDF (.pdf)"; }
    @Override public String toString() { return getExtDesc(); }

    protected boolean performExport(List<Imageable> list, File file)
    {
        // Cleared on entry so a message from an earlier failed export never outlives a later
        // success.
        lastError = null;
        Path tmp = null;
        try
        {
            // Thrown so the empty case goes through the same catch, setting lastError and
            // returning false.
            if (list == null || list.isEmpty() || file == null)
                throw new IOException("No diagrams or destination selected.");
            tmp = Files.createTempFile(file.getAbsoluteFile().getParentFile().toPath(), "wp-vector-", ".pdf");
            // Resources close in reverse order: the font drawer, with its open collections, closes
            // before the document.
            try (PDDocument document = new PDDocument(); ExportFonts fonts = new ExportFonts(document))
            {
                PDPageLabels labels = new PDPageLabels(document);
                int page = 0;
                for (Imageable imageable : list)
                {
                    // Any entry that is not a DiagramExportEntry aborts the whole export; no
                    // partial PDF is kept.
                    if (!(imageable instanceof DiagramExportEntry entry))
                        throw new IOException("Diagram has no vector drawing model: " + imageable.getName());
                    int width = entry.getWidth();
                    int height = entry.getHeight();
                    // Each side must lie between 1 and 14400 inclusive; a width of 0 or 14401
                    // fails the export.
                    if (width <= 0 || height <= 0 || width > 14400 || height > 14400)
                        throw new IOException("Invalid or oversized PDF page: " + imageable.getName());

                    // The page box equals the entry size with no margins.
                    PDPage pdfPage = new PDPage(new PDRectangle(width, height));
                    document.addPage(pdfPage);
                    PdfBoxGraphics2D graphics = new PdfBoxGraphics2D(document, width, height);
                    graphics.setFontTextDrawer(fonts);
                    // Dispose runs even if drawing throws, and comes before the form object is
                    // taken and placed on the page.
                    try { entry.draw(graphics); }
                    finally { graphics.dispose(); }
                    try (PDPageContentStream stream = new PDPageContentStream(document, pdfPage))
                    { stream.drawForm(graphics.getXFormObject()); }

                    // Each page gets its own label range prefixed with the entry name, so viewers
                    // show diagram names; page indices count from 0.
                    PDPageLabelRange range = new PDPageLabelRange();
                    range.setPrefix(imageable.getName());
                    labels.setLabelItem(page++, range);
                }
                document.getDocumentCatalog().setPageLabels(labels);
                if (compressImages) PDFImageResizer.resize(document);
                document.save(tmp.toFile());
            }
            // Replaces an existing destination only after the save has completed, so a failed
            // export leaves the old file as it was.
            Files.move(tmp, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch(IOException | RuntimeException e)
        {
            log.error("Vector PDF export failed for {}", file, e);
            // A null or blank message falls back to the exception's simple class name.
            lastError = e.getMessage() != null && !e.getMessage().trim().isEmpty() ?
                e.getMessage() : e.getClass().getSimpleName();
            return false;
        }
        finally
        {
            // After a successful move the temporary file is gone and this does nothing; otherwise
            // it removes the partial file.
            if (tmp != null)
            {
                try { Files.deleteIfExists(tmp); }
                catch(IOException|SecurityException e) { log.warn("Could not remove temporary PDF {}", tmp, e); }
            }
        }
    }

    /**
     * Resolves AWT fonts to embeddable PDF fonts for one document, caching each loaded font and
     * remembering failures so a font that cannot load is never tried again.
     */
    private static final class ExportFonts extends PdfBoxGraphics2DFontTextDrawer
    {
        private final PDDocument document;
        /**
         * Font name as Java reports it, mapped to its file; a later file with the same name
         * replaces the earlier entry.
         */
        private final Map<String, File> files = new HashMap<>();
        private final Map<String, PDFont> loaded = new HashMap<>();
        /**
         * PostScript name for each indexed font name, used to pick the right face out of a .ttc
         * collection.
         */
        private final Map<String, String> postscriptNames = new HashMap<>();
        private final Map<File, TrueTypeCollection> collections = new HashMap<>();
        private final Set<String> unavailable = new HashSet<>();
        /**
         * Canonical paths already scanned, so a directory reached twice, such as through a link,
         * is indexed once.
         */
        private final Set<String> directories = new HashSet<>();

        ExportFonts(PDDocument document)
        {
            this.document = document;
            for (File dir : fontDirectories) index(dir);
        }

        private void index(File directory)
        {
            File[] children;
            try
            {
                if (!directories.add(directory.getCanonicalPath())) return;
                children = directory.listFiles();
            }
            catch(IOException|SecurityException e)
            {
                log.debug("Cannot scan font directory {}", directory, e);
                return;
            }
            // listFiles gives null for a path that is not a readable directory, which is then
            // skipped.
            if (children == null) return;
            for (File child : children)
            {
                if (child.isDirectory())
                {
                    index(child);
                    continue;
                }
                String name = child.getName().toLowerCase(Locale.ROOT);
                if (!(name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"))) continue;
                try
                {
                    // createFonts returns every face in the file, so each face of a collection is
                    // indexed under its own name.
                    for (Font font : Font.createFonts(child))
                    {
                        String java = font.getFontName(Locale.ROOT);
                        files.put(java, child);
                        postscriptNames.put(java, font.getPSName());
                    }
                }
                catch(IOException|FontFormatException|SecurityException e)
                {
                    log.debug("Cannot index font {}", child, e);
                }
            }
        }

        @Override
        public boolean canDrawText(AttributedCharacterIterator iterator, IPdfBoxGraphics2DFontTextDrawer.IFontTextDrawerEnv env)
        {
            int begin = iterator.getIndex();
            try
            {
                // Any control character such as a tab or newline sends the text down the shape
                // path; the iterator position is restored so the base check starts unchanged.
                for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
                    if (Character.isISOControl(c)) return false;
            }
            finally { iterator.setIndex(begin); }
            try { return super.canDrawText(iterator, env); }
            catch(IOException|FontFormatException e)
            {
                log.debug("Cannot embed text; using vector outlines", e);
                return false;
            }
        }

        protected PDFont mapFont(Font font, IPdfBoxGraphics2DFontTextDrawer.IFontTextDrawerEnv env)
        {
            String name = font.getFontName(Locale.ROOT);
            File file = files.get(name);
            // When no file matches a logical family, common installed fonts are tried in order;
            // Serif tries Times New Roman, then Times.
            if (file == null && (font.getFamily().equals(Font.DIALOG) || font.getFamily().equals(Font.SANS_SERIF)
                || font.getFamily().equals(Font.DIALOG_INPUT) || font.getFamily().equals(Font.MONOSPACED) || font.getFamily().equals(Font.SERIF)))
            {
                String[] aliases = font.getFamily().equals(Font.SERIF) ? new String[] { "Times New Roman", "Times" } :
                    font.getFamily().equals(Font.MONOSPACED) || font.getFamily().equals(Font.DIALOG_INPUT) ? new String[] { "Courier New", "Menlo", "Courier" } :
                    new String[] { "Arial", "Helvetica" };
                for (String alias : aliases)
                {
                    Font candidate = new Font(alias, font.getStyle(), font.getSize());
                    // An alias that is not installed resolves to another family in Java, so the
                    // family comparison rejects it before any file lookup.
                    if (!candidate.getFamily().equalsIgnoreCase(alias)) continue;
                    name = candidate.getFontName(Locale.ROOT);
                    file = files.get(name);
                    if (file != null) break;
                }
            }
            // Null tells the drawer no embeddable font exists; names that failed earlier are
            // refused here without a new attempt.
            if (file == null || unavailable.contains(name)) return null;
            if (!loaded.containsKey(name))
            {
                try
                {
                    // For a collection, the face with the indexed PostScript name is loaded from
                    // the shared collection and embedded as a subset; a missing face is marked
                    // unavailable.
                    if (file.getName().toLowerCase(Locale.ROOT).endsWith(".ttc"))
                    {
                        TrueTypeCollection collection = collections.get(file);
                        if (collection == null)
                        {
                            collection = new TrueTypeCollection(file);
                            collections.put(file, collection);
                        }
                        TrueTypeFont exact = collection.getFontByName(postscriptNames.get(name));
                        if (exact == null)
                        {
                            unavailable.add(name);
                            return null;
                        }
                        loaded.put(name, PDType0Font.load(document, exact, true));
                    }
                    else loaded.put(name, PDType0Font.load(document, file));
                }
                catch(IOException e)
                {
                    // A font that fails to load is marked unavailable, so later text in that font
                    // goes straight to null.
                    unavailable.add(name);
                    log.debug("Cannot embed font {}; using vector outlines", name, e);
                    return null;
                }
            }
            return loaded.get(name);
        }

        @Override
        public void close()
        {
            // Collections are closed in the finally block even if the base close throws, and one
            // failing collection does not stop the rest.
            try { super.close(); }
            finally
            {
                for (TrueTypeCollection collection : collections.values())
                {
                    try { collection.close(); }
                    catch(IOException e) { log.warn("Could not close font collection", e); }
                }
            }
        }
    }
}
