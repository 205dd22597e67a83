/*
 * Stand-in for the vudroid PDF codec's PdfContext (org.vudroid.pdfdroid.codec, a native MuPDF
 * renderer, not served by any registry). Reads plain (uncompressed) PDF files: their pages in file
 * order and the strings each page's content shows (Tj operands).
 */
package com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfContext {

    private static final Pattern OBJECT = Pattern.compile("(\\d+) 0 obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s+(\\d+) 0 R");
    private static final Pattern TEXT = Pattern.compile("\\((.*?)\\)\\s*Tj");

    /**
     * Throws when the file is missing or is not a PDF.
     */
    public PdfDocument openDocument(String fileName) throws IOException {
        RandomAccessFile in = new RandomAccessFile(new File(fileName), "r");
        byte[] bytes = new byte[(int) in.length()];
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        String pdf = new String(bytes, "ISO-8859-1");
        if (!pdf.startsWith("%PDF")) {
            throw new IOException("not a PDF: " + fileName);
        }
        Map<String, String> objects = new HashMap<String, String>();
        List<String> pageObjects = new ArrayList<String>();
        Matcher m = OBJECT.matcher(pdf);
        while (m.find()) {
            objects.put(m.group(1), m.group(2));
            if (PAGE.matcher(m.group(2)).find()) {
                pageObjects.add(m.group(2));
            }
        }
        List<List<String>> pages = new ArrayList<List<String>>();
        for (String page : pageObjects) {
            List<String> lines = new ArrayList<String>();
            Matcher c = CONTENTS.matcher(page);
            if (c.find() && objects.containsKey(c.group(1))) {
                Matcher t = TEXT.matcher(objects.get(c.group(1)));
                while (t.find()) {
                    lines.add(t.group(1));
                }
            }
            pages.add(lines);
        }
        return new PdfDocument(pages);
    }
}
