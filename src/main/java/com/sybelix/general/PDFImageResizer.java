/*
 * Shrinks raster images in a PDF to the size at which they are drawn at 200 dpi. First, each
 * page's content is run through this graphics engine, which ignores path and fill work and
 * records, per image stream, the largest drawn size in one shared map. Next, each oversized
 * non-stencil image gets a bicubic-scaled lossless copy. Finally, the copies are swapped into page
 * resources and nested form resources, with each resource dictionary visited once.
 */
package com.sybelix.general;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

final class PDFImageResizer extends PDFGraphicsStreamEngine {

    /**
     * Keyed by the identity of the image stream, so one image drawn on several pages or at several
     * sizes shares a single entry. All per-page engines created by resize share this map.
     */
    private final Map<COSStream, Usage> usages;
    /**
     * Kept only so getCurrentPoint can answer; the path callbacks update it and nothing else.
     */
    private Point2D point = new Point2D.Float();

    private PDFImageResizer(PDPage page, Map<COSStream, Usage> usages) {
        super(page);
        this.usages = usages;
    }

    static void resize(PDDocument document) throws IOException {
        Map<COSStream, Usage> usages = new IdentityHashMap<>();
        for (PDPage page : document.getPages()) {
            // A fresh engine per page, all writing into the same usage map.
            new PDFImageResizer(page, usages).processPage(page);
        }

        Map<COSStream, PDImageXObject> replacements = new IdentityHashMap<>();
        for (Usage usage : usages.values()) {
            PDImageXObject image = usage.image;
            if (image.isStencil()) {
                // PDF bilevel masks must keep stencil semantics and their true raster resolution.
                continue;
            }
            // Ratio of the needed pixel size to the actual pixel size. Example: a 1000×500 image
            // drawn at 144×72 pt needs 400×200 px at 200 dpi, giving scales of 0.4 and 0.4.
            double widthScale = usage.width / image.getWidth();
            double heightScale = usage.height / image.getHeight();
            // The larger ratio is taken so neither axis falls below its needed size. The cap of 1
            // means images are never enlarged.
            double scale = Math.min(1, Math.max(widthScale, heightScale));
            int width = Math.max(1, (int) Math.ceil(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.ceil(image.getHeight() * scale));
            // Images that would not shrink on either axis, such as at scale 1, are left as they
            // are.
            if (width >= image.getWidth() && height >= image.getHeight()) {
                continue;
            }

            BufferedImage source = image.getImage();
            // ARGB is chosen when the source has alpha, so transparency survives the resize.
            BufferedImage resized = new BufferedImage(width, height,
                    source.getColorModel().hasAlpha()
                            ? BufferedImage.TYPE_INT_ARGB
                            : BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = resized.createGraphics();
            try {
                graphics.setRenderingHint(
                        RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                graphics.drawImage(source, 0, 0, width, height, null);
            } finally {
                graphics.dispose();
            }

            // The lossless copy keeps the original's interpolate flag.
            PDImageXObject replacement = LosslessFactory.createFromImage(document, resized);
            replacement.setInterpolate(image.getInterpolate());
            // Keyed by the original stream, so the replace pass finds every resource name that
            // points at it.
            replacements.put(image.getCOSObject(), replacement);
        }

        // The identity set stops shared resource dictionaries from being processed twice and ends
        // cycles through forms.
        Set<COSDictionary> processedResources = Collections.newSetFromMap(new IdentityHashMap<>());
        for (PDPage page : document.getPages()) {
            replace(page.getResources(), replacements, processedResources);
        }
    }

    private static void replace(
            PDResources resources, Map<COSStream, PDImageXObject> replacements, Set<COSDictionary> processedResources)
            throws IOException {
        // Returns on null resources or on a dictionary that has already been visited.
        if (resources == null || !processedResources.add(resources.getCOSObject())) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            PDImageXObject replacement = replacements.get(object.getCOSObject());
            // Matched images are swapped under the same name; unmatched forms are searched
            // recursively through their own resources.
            if (replacement != null) {
                resources.put(name, replacement);
            } else if (object instanceof PDFormXObject form) {
                replace(form.getResources(), replacements, processedResources);
            }
        }
    }

    @Override
    public void drawImage(PDImage image) {
        // Only image XObjects are counted; other PDImage kinds, such as inline images, are
        // skipped.
        if (!(image instanceof PDImageXObject imageObject)) {
            return;
        }
        Usage usage = usages.computeIfAbsent(imageObject.getCOSObject(), stream -> new Usage(imageObject));
        Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
        // The CTM maps the unit square onto the drawn image, so the length of its x column is the
        // drawn width in points. Dividing by 72 and multiplying by 200 gives pixels at 200 dpi,
        // and hypot covers rotation and shear. Example: scaleX 144 with shear 0 gives 400.
        double widthAt200Dpi = Math.hypot(ctm.getScaleX(), ctm.getShearY()) * 200 / 72;
        double heightAt200Dpi = Math.hypot(ctm.getShearX(), ctm.getScaleY()) * 200 / 72;
        // The largest placement across all pages decides the target size.
        usage.width = Math.max(usage.width, widthAt200Dpi);
        usage.height = Math.max(usage.height, heightAt200Dpi);
    }

    @Override
    public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
        // A rectangle leaves the current point at its first corner.
        point = p0;
    }

    @Override
    public void moveTo(float x, float y) {
        point = new Point2D.Float(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        // Lines and curves only move the current point to their end point.
        moveTo(x, y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        moveTo(x3, y3);
    }

    @Override
    public Point2D getCurrentPoint() {
        return point;
    }

    /**
     * Clipping, painting and shading do nothing here; only image sizes matter.
     */
    @Override
    public void clip(int windingRule) {
    }

    @Override
    public void closePath() {
    }

    @Override
    public void endPath() {
    }

    @Override
    public void strokePath() {
    }

    @Override
    public void fillPath(int windingRule) {
    }

    @Override
    public void fillAndStrokePath(int windingRule) {
    }

    @Override
    public void shadingFill(COSName shadingName) {
    }

    /**
     * Per-image record. Width and height start at 0 and only grow as draws are seen.
     */
    private static final class Usage {
        final PDImageXObject image;
        double width;
        double height;

        Usage(PDImageXObject image) {
            this.image = image;
        }
    }
}
