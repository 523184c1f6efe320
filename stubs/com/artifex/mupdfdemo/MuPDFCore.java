/*
 * Stand-in for MuPDF's MuPDFCore, a native PDF renderer that no package registry serves. It reads
 * the file, refuses one that is not a PDF, and counts the pages that the file declares. It renders
 * nothing.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final int pageCount;

    public MuPDFCore(Context context, String filename) throws Exception {
        String text = new String(Files.readAllBytes(new File(filename).toPath()), "ISO-8859-1");
        if (!text.startsWith("%PDF-")) {
            throw new Exception("Cannot open document: " + filename);
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        // Counts /Type /Page objects in the raw text, where MuPDF reads the document's page tree.
        while (matcher.find()) {
            pages++;
        }
        pageCount = pages;
    }

    public int countPages() {
        return pageCount;
    }
}
