// Stand-in for the pdfium natives behind android.graphics.pdf.PdfRenderer, which Robolectric does
// not shadow: the document is read and drawn by PDFBox. Registered in
// src/test/resources/robolectric.properties; on a device the real PdfRenderer runs.
package shadow.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    PdfRenderer realRenderer;
    ParcelFileDescriptor input;
    PDDocument document;
    PDFRenderer pageRenderer;
    /** The page that is open now; like pdfium, only one may be open at a time. */
    PdfRenderer.Page openPage;
    boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("input cannot be null");
        }
        // The renderer owns the descriptor and closes it in close().
        this.input = input;
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer bytes = ByteBuffer.allocate((int) channel.size());
        channel.position(0);
        while (bytes.hasRemaining() && channel.read(bytes) >= 0) {
            // reads until the buffer is full or the file ends
        }
        try {
            document = Loader.loadPDF(bytes.array());
        } catch (InvalidPasswordException e) {
            throw new SecurityException("password required or incorrect password");
        }
        pageRenderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) throws Exception {
        throwIfClosed();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        Constructor<PdfRenderer.Page> constructor =
                PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
        constructor.setAccessible(true);
        openPage = constructor.newInstance(realRenderer, index);
        return openPage;
    }

    @Implementation
    protected void close() throws IOException {
        throwIfClosed();
        if (openPage != null) {
            openPage.close();
        }
        closed = true;
        document.close();
        input.close();
    }

    @Implementation
    protected void finalize() {
        // Nothing native to release.
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }
}
