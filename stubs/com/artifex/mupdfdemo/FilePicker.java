/*
 * Stand-in for MuPDF's FilePicker, which no package registry serves: only the callback interface
 * that the page adapter takes.
 */
package com.artifex.mupdfdemo;

public class FilePicker {
    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
