/*
 * Writes a CellSet by delegating to CellSetWriter1, with an optional version argument. The file
 * variant encodes GBK, the charset CellSetReader decodes with, and closes the writer afterwards.
 * addTilde escapes and quotes a single value through Escape.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.Escape;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class CellSetWriter
{
  CellSet cellset;

  public CellSetWriter(CellSet cellset)
  {
    this.cellset = cellset;
  }

  public void write(PrintWriter out) {
    CellSetWriter1 csw = new CellSetWriter1(this.cellset);
    csw.write(out);
  }

  public void write(String fileName) throws Exception {
    PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(new FileOutputStream(fileName), "GBK"));
    write(out);
    out.close();
  }

  public void write(PrintWriter out, String ver)
  {
    CellSetWriter1 csw = new CellSetWriter1(this.cellset, ver);
    csw.write(out);
  }

  static String addTilde(String str)
  {
    str = Escape.addEscAndQuote(str, true);
    return str;
  }
}
