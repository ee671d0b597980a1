/*
 * Parses a version 1.0 cell-set body into a CellSet. The body is a "rows,cols" line followed by
 * one block per cell in row-major order. Each block is a header line, then lines prefixed "1:" to
 * "4:" or a <sub>...</sub> nested cell set, ending at "</>". Reference copying, typed properties,
 * expressions and nested sets are applied per cell through CellSetReader's static helpers, and
 * errors are logged rather than thrown.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.SegmentSet;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;

public class CellSetReader1
{
  /**
   * Positioned just after the version line by CellSetReader, and closed here once every cell has
   * been read.
   */
  private BufferedReader in;

  public CellSetReader1(BufferedReader in)
  {
    this.in = in;
  }

  public CellSet read() {
    CellSet dest = null;
    try
    {
      String str = this.in.readLine();
      // For example, "3,4" creates a 3-by-4 CellSet and reads 12 cell blocks, row by row.
      StringTokenizer st = new StringTokenizer(str.trim(), ",");
      int rowCount = Integer.parseInt(st.nextToken());
      int colCount = Integer.parseInt(st.nextToken());
      dest = new CellSet(rowCount, colCount);
      for (int i = 0; i < rowCount; i++) {
        for (int j = 0; j < colCount; j++) {
          // Slot prefix-1 holds the last line seen with that prefix: the reference style, the
          // reference exclusion list, the properties and the expressions.
          String[] str1 = new String[4];
          // The first line of each block is the cell header; its content is consumed but not
          // parsed.
          str = this.in.readLine();
          if (str == null) {
            Logger.info("报表行列数与文件第二行指定的行列数不符！");
            continue;
          }

          String strSub = "";
          while (true)
          {
            str = this.in.readLine();
            if (str == null) {
              Logger.info("文件尾部被破坏，数据不全！");
              break;
            }
            str = trimSpace(str);
            if (str.equals("</>")) {
              break;
            }

            // Lines up to the matching "</sub>" are gathered into strSub, with nestLevel letting
            // inner tags pass through as text. For example, <sub>, a, <sub>, b, </sub>, </sub>
            // keeps "a", "<sub>", "b", "</sub>" and stops at the outer close.
            if (str.equalsIgnoreCase("<sub>")) {
              int nestLevel = 0;
              while (true) {
                str = this.in.readLine();
                str = trimSpace(str);
                if (str.equalsIgnoreCase("<sub>")) {
                  nestLevel++;
                }
                if (str.equalsIgnoreCase("</sub>")) {
                  if (nestLevel == 0) {
                    break;
                  }
                  nestLevel--;
                }
                strSub = strSub + str + "\n";
              }
            } else {
              boolean hasStrCatched = false;
              // A line starting with none of "1:" to "4:" is logged and dropped; a repeated prefix
              // replaces the earlier line.
              for (int prefix = 1; prefix < 5; prefix++) {
                if (str.startsWith(String.valueOf(prefix) + ":")) {
                  hasStrCatched = true;
                  str1[(prefix - 1)] = str;
                  break;
                }
              }
              if (!hasStrCatched) {
                Logger.info(i  + "行" + j + "列(<" + i + "-" + j + ">)标签中某行数据开头有错！");
              }
            }
          }
          // Style 0 copies properties from the cell above (i-1, j), and any other style copies
          // from the cell to the left (i, j-1). Slot 1 lists the codes to skip, and this copy runs
          // before the cell's own properties are applied, so those override it.
          if (str1[0] != null) {
            int refStyle = Integer.parseInt(str1[0].substring(2));
            if (refStyle == 0)
              setRefProperty(dest, i - 1, j, i, j, str1[1]);
            else {
              setRefProperty(dest, i, j - 1, i, j, str1[1]);
            }
          }
          if (str1[2] != null)
          {
            String props = str1[2].substring(2);
            // The properties line is split on ';' into code keys and values, and each value is
            // un-escaped and then typed through transValue.
            SegmentSet props_set = new SegmentSet(props, ';');
            Iterator iter = props_set.keySet().iterator();
            Object subValue = null;
            while (iter.hasNext()) {
              String tmp_key = (String)iter.next();
              String tmp_value = props_set.get(tmp_key);
              if (tmp_value == null) {
                continue;
              }

              tmp_value = CellSetReader.removeTilde(tmp_value);
              int pro_key = Integer.parseInt(tmp_key);
              try {
                Object source = dest.getPropertyValue(i, j, 4101);

                Object value = CellSetReader.transValue(pro_key, tmp_value, props_set, source);
                // The 4102 value is held back and stored after the loop, so it is written after
                // every other property of the line, whatever order the key set iterates in.
                if (pro_key == 4102) {
                  subValue = value;
                  continue;
                }
				dest.setPropertyValue(i, j, pro_key, value);
              } catch (Exception ex) {
                // A failing property is logged and skipped, so the remaining properties of the
                // cell are still applied.
                Logger.info(i + "行" + j + "列" + pro_key + "属性值\"" + tmp_value + "\"错误!", ex);
              }
            }
            if (subValue != null) {
              dest.setPropertyValue(i, j, 4102, subValue);
            }
          }

          if (str1[3] != null)
          {
            // Expressions are stored as un-escaped strings under their code, with no type
            // conversion.
            String pexps = str1[3].substring(2);
            SegmentSet pexps_set = new SegmentSet(pexps, ';');
            Iterator iter = pexps_set.keySet().iterator();
            while (iter.hasNext()) {
              String tmp_key = (String)iter.next();
              String tmp_value = pexps_set.get(tmp_key);
              if (tmp_value == null) {
                continue;
              }

              tmp_value = CellSetReader.removeTilde(tmp_value);
              int pro_key = Integer.parseInt(tmp_key);
              String value = tmp_value;
              dest.setPropertyExpression(i, j, pro_key, value);
            }
          }

          // The nested text is read by a fresh CellSetReader, so it must start with its own
          // version line. The resulting CellSet replaces any 4102 value set from the properties
          // line.
          if (strSub.length() > 0) {
            StringReader sr = new StringReader(strSub);
            CellSetReader csr = new CellSetReader(sr);
            CellSet cs = csr.read();
            dest.setPropertyValue(i, j, 4102, cs);
          }
        }
      }
      this.in.close();
    } catch (Exception ex) {
      // Any exception ends parsing: the CellSet built so far is returned, or null if the size line
      // itself failed.
      Logger.error(ex.getMessage(), ex);
    }
    return dest;
  }

  private String trimSpace(String str) {
    // Trimming lets indented tag lines such as "  </>" match the exact comparisons above.
    str = str.trim();
    while (str.startsWith("\t")) {
      str = str.substring(1);
    }
    return str;
  }

  /**
   * Copies each non-null property value from the source cell to the target unless canRef refuses
   * its code; a source cell with no property map copies nothing.
   */
  private void setRefProperty(CellSet cs, int from_row, int from_col, int to_row, int to_col, String props)
  {
    IntHashtable hashtable = cs.getPropertyMap(from_row, from_col);
    if (hashtable == null) {
      return;
    }

    IntHashtable.Enumerator keys = hashtable.keys();
    while (keys.hasMoreElements()) {
      int key = keys.nextElement();
      if (!CellSetReader.canRef(key, props)) {
        continue;
      }
      Object v = ((CellProperty)hashtable.get(key)).getPropertyValue();
      if (v != null)
        cs.setPropertyValue(to_row, to_col, key, v, false);
    }
  }
}
