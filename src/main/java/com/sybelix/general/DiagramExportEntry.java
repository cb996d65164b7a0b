/*
 * Pairs a printable diagram with a name for listing, where toString gives the name. It rasterizes
 * the diagram to RGB images on a white background, either as a preview capped at 900 px or at
 * triple size for bitmap export. Size and drawing are delegated to the diagram. close drops the
 * diagram and runs the cleanup callback at most once; later calls that reach the diagram hit a
 * null field.
 */
package com.sybelix.general;

import com.sparescripts.image.Imageable;
import com.sparescripts.swing.components.printing.PrintableInterface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Named diagram that can be rasterized for export; closing it releases the diagram.
 *
 */
public final class DiagramExportEntry implements Imageable, AutoCloseable {

    private static final Logger log =
            LogManager.getLogger(DiagramExportEntry.class);

    private PrintableInterface diagram;
    private final String name;
    private Runnable cleanup;

    public DiagramExportEntry(PrintableInterface diagram, String name, Runnable cleanup) {
        this.diagram = diagram;
        this.name = name;
        this.cleanup = cleanup;
    }

    public int getWidth() {
        return diagram.getPrintableWidth();
    }

    public int getHeight() {
        return diagram.getPrintableHeight();
    }

    public void draw(Graphics2D g) {
        diagram.printToGraphics(g);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Rasterizes the diagram to a RGB image whose longest side is at most 900 px.
     * Small diagrams are not enlarged beyond native resolution.
     */
    public BufferedImage getImage() {
        // Example: a 1800×600 diagram gives scale 0.5 and a 900×300 image. A 400×300 diagram gives
        // 2.25, which is capped at 1. With both sides 0, 900/0 is infinity and the cap still gives
        // 1.
        double scale = Math.min(1.0, 900.0 / Math.max(getWidth(), getHeight()));
        return rasterize(scale);
    }

    /**
     * Rasterizes the diagram at three times its native size for bitmap export.
     */
    public BufferedImage getBitmapExportImage() {
        return rasterize(3.0);
    }

    private BufferedImage rasterize(double scale) {
        // Ceil plus the minimum of 1 keeps fractional or zero sizes at a valid image of at least
        // 1×1.
        BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil(getWidth() * scale)),
                Math.max(1, (int) Math.ceil(getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            // The fill is done before scaling, so the whole raster is white; TYPE_INT_RGB has no
            // alpha to fall back on.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.scale(scale, scale);
            draw(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    @Override
    public void close() {
        // A second close returns here, so the cleanup never runs twice.
        if (diagram == null) {
            return;
        }
        diagram = null;
        // The callback is cleared before it runs, so a RuntimeException from it is only logged and
        // the callback is never retried.
        Runnable cleanupToRun = cleanup;
        cleanup = null;
        try {
            if (cleanupToRun != null) {
                cleanupToRun.run();
            }
        } catch (RuntimeException e) {
            log.warn("Could not release export diagram {}", name, e);
        }
    }
}
