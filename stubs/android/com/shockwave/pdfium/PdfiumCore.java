/*
 * Stands in for com.shockwave.pdfium.PdfiumCore of com.github.mhiew:pdfium-android, whose work is
 * done by a native library built for Android devices only (tools/aar leaves the original class out).
 * Plain Java, only what PDFView calls: it reads the page objects of the PDF (count and MediaBox; 612x792
 * points when none is given, as in pdfium), hands out page handles and renders each page as blank paper.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.shockwave.pdfium.util.Size;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages");
    private static final Pattern BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    /** Page sizes in points of each open document, by its handle. */
    private static final Map<Long, float[][]> documents = Collections.synchronizedMap(new HashMap<>());
    private static long nextHandle = 1;

    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        float[] inherited = {612, 792};
        List<float[]> pages = new ArrayList<>();
        for (String object : text.split("endobj")) {
            Matcher box = BOX.matcher(object);
            float[] size = box.find() ? new float[]{
                    Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                    Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))} : null;
            if (PAGE.matcher(object).find()) {
                pages.add(size);
            } else if (size != null && PAGES.matcher(object).find()) {
                inherited = size;
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        float[][] sizes = new float[pages.size()][];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = pages.get(i) != null ? pages.get(i) : inherited;
        }
        PdfDocument document = new PdfDocument();
        synchronized (documents) {
            document.mNativeDocPtr = nextHandle++;
            documents.put(document.mNativeDocPtr, sizes);
        }
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        return documents.get(doc.mNativeDocPtr).length;
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        long page = doc.mNativeDocPtr * 100000 + pageIndex;
        doc.mNativePagesPtr.put(pageIndex, page);
        return page;
    }

    /** In pixels at the screen's density, as pdfium gives it. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = documents.get(doc.mNativeDocPtr)[index];
        return new Size(Math.round(points[0] * mCurrentDpi / 72), Math.round(points[1] * mCurrentDpi / 72));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paper);
    }

    /** Links are not read: no page has any. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    public void closeDocument(PdfDocument doc) {
        doc.mNativePagesPtr.clear();
        documents.remove(doc.mNativeDocPtr);
    }
}
