// Stand-in for the pdfium natives behind android.graphics.pdf.PdfRenderer.Page: the page's size
// and drawing come from PDFBox (see ShadowPdfRenderer). Registered in
// src/test/resources/robolectric.properties.
package shadow.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

    private ShadowPdfRenderer owner;
    private int index;
    private int width;
    private int height;
    private boolean closed;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.owner = Shadow.extract(renderer);
        this.index = index;
        // Sizes in points of the visible (crop) box, turned by the page's rotation.
        PDPage page = owner.document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        width = (int) (turned ? box.getHeight() : box.getWidth());
        height = (int) (turned ? box.getWidth() : box.getHeight());
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    /**
     * Draws the page over the bitmap's pixels. With no transform the page is stretched onto
     * destClip, or onto the whole bitmap; the page area is painted white first.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
        // renderMode is never read, so any value renders here. The platform Page throws
        // IllegalArgumentException for a mode other than RENDER_MODE_FOR_DISPLAY or
        // RENDER_MODE_FOR_PRINT.
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Unsupported pixel format");
        }
        int w = destination.getWidth();
        int h = destination.getHeight();
        if (destClip != null && (destClip.left < 0 || destClip.top < 0 || destClip.right > w || destClip.bottom > h)) {
            throw new IllegalArgumentException("destBounds not in destination");
        }
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D graphics = image.createGraphics();
        Rect target = destClip != null ? destClip : new Rect(0, 0, w, h);
        graphics.clipRect(target.left, target.top, target.width(), target.height());
        if (transform == null) {
            graphics.translate(target.left, target.top);
            graphics.scale(target.width() / (double) width, target.height() / (double) height);
        } else {
            // The matrix is not checked with isAffine() here, and its perspective entries are
            // dropped. The platform throws IllegalArgumentException for a transform that is not
            // affine.
            float[] v = new float[9];
            transform.getValues(v);
            graphics.transform(new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
                    v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]));
        }
        graphics.setBackground(Color.WHITE);
        owner.pageRenderer.renderPageToGraphics(index, graphics);
        graphics.dispose();
        image.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void close() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        closed = true;
        if (owner.openPage != null && Shadow.extract(owner.openPage) == this) {
            owner.openPage = null;
        }
    }

    @Implementation
    protected void finalize() {
        // Nothing native to release.
    }
}
