/*
 * Swing file-chooser filter that shows only directories and image files ending in jpg, jpeg, jpe,
 * gif or png, compared after lowercasing the name.
 */
package com.evdaren.report.ide;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ReportEditorImageFilter extends FileFilter {
 final ReportEditor reportEditor;

 ReportEditorImageFilter(ReportEditor reportEditor) {
 this.reportEditor = reportEditor;


 }

 public boolean accept(File f) {
 String name = f.getName().toLowerCase();
 // Directories pass so the user can still browse into folders.
 return f.isDirectory() || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".jpe") || name.endsWith(".gif") || name.endsWith(".png");

 }

 public String getDescription() {
 return "*.JPG;*.GIF;*.PNG";
 }
 }
