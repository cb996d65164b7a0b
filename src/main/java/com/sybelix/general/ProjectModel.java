/*
 * Turns a model project's linked diagrams and harness diagrams into off-screen printable modules
 * and hands them to a print job or to an export as imageable entries. initializePrintBuffer fills
 * the shared printBuffer with copies rebuilt from each handler's XDO, sorted by name, with
 * diagrams first, and both print and getImageableList read that buffer. print maps the printer's
 * flat page index onto one printable and its own sub-page, keeping that position in piCount,
 * piPageCount and piOldIndex between calls and recording each placed page in printPages.
 */
package com.sybelix.general;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.components.comparators.NaturalSortComparatorObject;
import com.kronotek.ecable.components.managers.ProjectManager;
import com.kronotek.ecable.components.module.ECableModule;
import com.kronotek.ecable.components.module.HarnessDiagramModule;
import com.kronotek.ecable.components.module.SimpleModule;
import com.kronotek.ecable.containers.datahandlers.ECDesign;
import com.kronotek.ecable.containers.datahandlers.ECUIHandler;
import com.kronotek.ecable.containers.datahandlers.ECUIHandlerHarness;
import com.sybelix.xdo.FileEntryXDO;
import com.sparescripts.image.Imageable;
import com.sparescripts.swing.components.printing.PrintableInterface;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ProjectModel
 *
 * Model project. Prints its diagrams and harness diagrams and provides them
 * as imageable export entries.
 *
 */
public class ProjectModel extends Project implements PrintableInterface
{


    /**
     * Printables built by initializePrintBuffer; print, the size getters, setPrintableScale and
     * getImageableList all read this list, so its order is the page order.
     */
    private List<PrintableInterface> printBuffer = new ArrayList<PrintableInterface>();

    /**
     * Index into printBuffer of the printable whose sub-pages print is currently walking.
     */
    private int piCount = 0;

    /**
     * Next sub-page to ask of the current printable; it restarts at 0 whenever print moves on to
     * the next printable.
     */
    private int piPageCount = 0;

    /**
     * Printer page index print expects next; 0 means nothing was placed since the last reset, so
     * the requested index itself becomes the number of pages to skip.
     */
    private int piOldIndex = 0;



    /**
     * Constructor.
     *
     * @param path
     * @param name
     */
    public ProjectModel( String path, String name )
    {
        super(path, name );
    }



    /**
     * Returns the diagrams as imageable export entries
     *
     * @return
     */
    public List<Imageable> getImageableList()
    {
        // Rebuilds the buffer, so every call yields fresh module copies rather than whatever an
        // earlier print job left behind.
        this.initializePrintBuffer();

        List<Imageable> ilist = new ArrayList<>(printBuffer.size());

        for( PrintableInterface pi : printBuffer )
        {
            if( pi instanceof  ECableModule module )
            {
                // The module's clearReferences becomes the entry's cleanup, because the buffer is
                // emptied below without calling clearPrintBuffer.
                ilist.add(new DiagramExportEntry(module, module.toString(), module::clearReferences));
            }
            else if( pi instanceof SimpleModule )
            {
                SimpleModule module = (SimpleModule)pi;
                // Plain modules get a no-op cleanup; printables of neither type are left out, so
                // the list can be shorter than the buffer.
                ilist.add(new DiagramExportEntry(module, module.toString(), () -> {
                }));
            }
        }

        printBuffer.clear();
        return ilist;
    }


    /**
     * Records which printable and which of its own sub-pages produced a printer page, so a
     * repeated request for that index redraws the same content.
     */
    private class PrintContainer
    {
        public int pageIndex = -1;
        /**
         * Holds the sub-page number passed to pi.print, not a total.
         */
        public int  pageCount = 0;
        public PrintableInterface pi = null;

        public PrintContainer( int pageIndex, int pageCount, PrintableInterface pi )
        {
            this.pageIndex = pageIndex;
            this.pageCount = pageCount;
            this.pi = pi;
        }
    }

    private void resetPrintCounts()
    {
        printPages.clear();
        piCount = 0;
        piPageCount = 0;
        piOldIndex = 0;
    }

    /**
     * Closes the tabs that show this project's diagrams or edit its items.
     */
    @Override
    public void performProjectRemoved() {
        Director.getInstance().closeModulesOf(this);
    }

    /**
     * Returns the project type
     *
     * @return
     */
    @Override
    public String getProjectType()
    {
        return ProjectType.MODEL;
    }

    /**
     * Builds printable copies of all linked diagrams and harness diagrams,
     * each group sorted by name.
     */
    @Override
    public void initializePrintBuffer()
    {
        // Releases the previous copies first so modules from an earlier build are not kept beside
        // the new ones.
        clearPrintBuffer();

        ECDesign main = getModule();

        List<ECUIHandler> diagramHandlers = this.getAllDiagrams();
        List<ECUIHandler> harnessHandlers = this.getAllHarnessDiagrams();
        List<PrintableInterface> diagramPrintables = new ArrayList<PrintableInterface>();
        List<PrintableInterface> harnessPrintables = new ArrayList<PrintableInterface>();

        for( ECUIHandler handler : diagramHandlers )
        {
            // Diagrams the main design does not link to are skipped and never printed.
            if( main.getDiagramLink(handler) == null )
            {
                continue;
            }

            // The source handler is initialised before its state is copied through toXDO.
            if( !handler.isInitialised() )
            {
                ProjectManager.getInstance().getLoader().initialiseDiagram(this, handler );
            }

            // A separate handler rebuilt from the XDO; the printable module wraps this copy, not
            // the handler held by the project.
            ECUIHandler replica = new ECUIHandler(null, null, main);
            replica.fromXDO(handler.toXDO());

            if( !replica.isInitialised() )
            {
                ProjectManager.getInstance().getLoader().initialiseDiagram(this, replica);
            }

            ECableModule module = new ECableModule(main, replica);
            diagramPrintables.add(module);

            // Gives the off-screen module a fixed 2000 by 2000 size and forces layout, repaint and
            // a canvas redraw before printing or export read it.
            module.setSize(2000, 2000);
            module.revalidate();
            module.repaint();
            module.forceRedrawCanvas();
        }
        
        for( ECUIHandler handler : harnessHandlers )
        {
        	if( main.getDiagramLink(handler) == null )
            {
        		continue;
            }
        	
        	if( !handler.isInitialised() )
            {
        		ProjectManager.getInstance().getLoader().initialiseDiagram(this, handler );
            }
        	
        	ECUIHandlerHarness replica = new ECUIHandlerHarness(null, null, main);
            replica.fromXDO(handler.toXDO());

            if( !replica.isInitialised() )
            {
                ProjectManager.getInstance().getLoader().initialiseDiagram(this, replica);
            }
        	 
            HarnessDiagramModule module = new HarnessDiagramModule(main, replica);
        	harnessPrintables.add(module);
        	
        	module.setSize(2000, 2000);
            module.revalidate();
            module.repaint();
            module.forceRedrawCanvas();
        }

        // Each group is sorted on its own and then appended, so diagrams always precede harness
        // diagrams; diagrams B and A with harness H give the order A, B, H.
        Collections.sort(diagramPrintables, new NaturalSortComparatorObject());
        Collections.sort(harnessPrintables, new NaturalSortComparatorObject());

        printBuffer.addAll(diagramPrintables);
        printBuffer.addAll(harnessPrintables);
    }

    /**
     * Collects harness handlers stored as user objects of fileMap tree nodes whose entry type is
     * "ecdh"; null nodes and other user objects are skipped, and order follows fileMap iteration.
     */
    public List<ECUIHandlerHarness> getHarnessHandlers()
    {
    	List<ECUIHandlerHarness> list = new ArrayList<ECUIHandlerHarness>();
    	
    	for( Map.Entry<FileEntryXDO, DefaultMutableTreeNode> entry : this.fileMap.entrySet() )
        {
    		if( !entry.getKey().getType().equals("ecdh") )
    		{
    			continue;
    		}
    		
            DefaultMutableTreeNode md = entry.getValue();

            if( md != null )
            {
                Object object = md.getUserObject();

                if( object instanceof ECUIHandlerHarness )
                {
                    ECUIHandlerHarness handler = (ECUIHandlerHarness) object;
                    list.add(handler);
                }
            }
        }
    	
    	return list;
    }
    
    /**
     * Clear the printing buffer
     */
    @Override
    public void clearPrintBuffer()
    {
        // Only ECableModule entries have references to release; other printables are simply
        // dropped with the list.
        for( PrintableInterface pi : printBuffer )
        {
            if( pi instanceof  ECableModule )
            {
                ECableModule module = (ECableModule)pi;
                module.clearReferences();
            }
        }
        printBuffer.clear();
        System.gc();
    }

    /**
     * Pages placed during the current print job, searched by page index before any new page is
     * looked for.
     */
    private List<PrintContainer> printPages = new ArrayList<>();


    /**
     * Print the document to printer graphics page
     *
     * @param pg
     * @param pageFormat
     * @param pi
     * @return
     * @throws PrinterException
     */
    @Override
    public int print(Graphics pg, PageFormat pageFormat, int pi) throws PrinterException
    {
        // With nothing buffered every index reports NO_SUCH_PAGE, so initializePrintBuffer has to
        // run before printing.
        if( printBuffer.isEmpty() )
        {
            return Printable.NO_SUCH_PAGE;
        }

        // Page 0 starts a fresh pass, dropping the page record and counters of any earlier pass.
        if( pi == 0 )
        {
            resetPrintCounts();
        }

        if( piCount >= printBuffer.size() )
        {
            resetPrintCounts();
            return Printable.NO_SUCH_PAGE;
        }

        // Pages already handed out are printed again from their recorded source
        for( PrintContainer pc : printPages )
        {
            if( pc.pageIndex == pi )
            {
                return pc.pi.print( pg, pageFormat, pc.pageCount );
            }
        }

        boolean searching = true;
        int p = Printable.NO_SUCH_PAGE;

        // Offset counts sub-pages to skip before the requested one: after a reset it is pi itself,
        // otherwise the jump from the expected index, so piOldIndex 3 and pi 5 give offset 2.
        int offset = 0;
        if( piOldIndex == 0 )
        {
            piOldIndex = pi;
            offset = pi;
        }
        else
        {
            offset = pi - piOldIndex;
        }

        // An index below the expected one is treated as the next page instead of stepping
        // backwards.
        if( offset < 0 )
        {
            offset = 0;
        }

        // With printables of two and one sub-pages, calls for pi 0, 1 and 2 yield printable 0
        // pages 0 and 1, then printable 1 page 0 once printable 0 reports NO_SUCH_PAGE for page 2.
        while( searching )
        {
            PrintableInterface pio = printBuffer.get(piCount);
            p = pio.print( pg, pageFormat, piPageCount );

            if( p == Printable.NO_SUCH_PAGE )
            {
                // Moves on to the next printable's first sub-page; running past the last one ends
                // the job and resets the counters.
                piCount++;
                piPageCount = 0;

                if( piCount >= printBuffer.size() )
                {
                    resetPrintCounts();
                    return Printable.NO_SUCH_PAGE;
                }

            }
            else
            {
                if( offset <= 0 )
                {
                    // Found the requested page: remember it for repeated calls and expect pi + 1
                    // next.
                    printPages.add( new PrintContainer( pi, piPageCount, pio ) );
                    piPageCount++;
                    searching = false;
                    piOldIndex = (pi + 1);
                }
                else
                {
                    // This sub-page lies before the requested one, so it is counted as skipped and
                    // the search goes on.
                    piPageCount++;
                    offset--;
                }
            }
        }

        return p;
    }

    /**
     * Return the height of the printing area
     *
     * @return
     */
    @Override
    public int getPrintableHeight()
    {
        // Sums the heights of all buffered printables, and widths below are summed the same way;
        // an empty buffer gives 0.
        int height = 0;
        for( PrintableInterface pi : printBuffer )
        {
            height += pi.getPrintableHeight();
        }
        return height;
    }

    /**
     * Return the width of the printing area
     *
     * @return
     */
    @Override
    public int getPrintableWidth()
    {
        int width = 0;
        for( PrintableInterface pi : printBuffer )
        {
            width += pi.getPrintableWidth();
        }
        return width;
    }

    /**
     * Print to graphics device - not supported.
     *
     * @param g2d
     */
    @Override
    public void printToGraphics(Graphics g2d)
    {
    }

    /**
     * Returns whether printing is enabled
     *
     * @return
     */
    @Override
    public boolean printingEnable()
    {
        return true;
    }

    /**
     * Sets the scaling factors of printable objects
     *
     * @param scale
     * @param usePageScale
     */
    @Override
    public void setPrintableScale( double scale, boolean usePageScale )
    {
        super.setPrintableScale( scale, usePageScale );

        // Only printables already in the buffer receive the scale, so the call has to follow
        // initializePrintBuffer to reach them.
        for( PrintableInterface pi : printBuffer )
        {
            pi.setPrintableScale( scale, usePageScale );
        }
    }

}
