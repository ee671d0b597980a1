/*
 * Parses a GBK text cell set and converts its textual property values into typed objects. read
 * checks the first line: a line of exactly "error" turns the remaining lines into an exception
 * message. Otherwise the line must carry version 1.0, and the same BufferedReader is handed to
 * CellSetReader1 to parse the body. The static helpers transValue, canRef and removeTilde are
 * called by CellSetReader1 for every cell, while cloneValue copies a single value.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.Base64;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

public class CellSetReader
{
  /**
   * Shared with the CellSetReader1 that read creates, so one reader instance is good for one cell
   * set read from its start.
   */
  private BufferedReader in;

  public CellSetReader(InputStream is)
  {
    try {
      // GBK matches the charset CellSetWriter uses when it writes to a file.
      this.in = new BufferedReader(new InputStreamReader(is, "GBK")); } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public CellSetReader(String fileName) {
    try {
      this.in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "GBK")); } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Used for nested sub-report text that CellSetReader1 collects into a StringReader; the text is
   * already characters, so no charset is applied.
   */
  public CellSetReader(Reader in) {
    this.in = new BufferedReader(in);
  }

  public CellSet read() throws Exception {
    String str = this.in.readLine();

    if (str.equals("error")) {
      str = "";
      String tmp = null;
      while ((tmp = this.in.readLine()) != null) {
        str = str + tmp + "\n";
      }
      throw new Exception(str);
    }

    // Keeps only the text after the first '=', so "version=1.0" gives "1.0"; a line with no '='
    // gives indexOf -1, substring(0) keeps the whole line, and the line must then be "1.0" itself.
    str = str.substring(str.indexOf("=") + 1);
    str = str.trim();
    if (str.equals("1.0")) {
      return new CellSetReader1(this.in).read();
    }
    throw new Exception("文件没有指定版本号或版本号错误!");
  }

  /**
   * Boolean, Integer and Float are rebuilt from their string form as new instances, and byte
   * arrays are copied element by element. Any other object comes back as its toString rather than
   * a copy, and null fails every instanceof check, so v.toString() throws NullPointerException.
   */
  public static Object cloneValue(Object v)
  {
    if ((v instanceof Boolean))
      return new Boolean(v.toString());
    if ((v instanceof Integer))
      return new Integer(v.toString());
    if ((v instanceof Float))
      return new Float(v.toString());
    if ((v instanceof byte[])) {
      byte[] b = (byte[])v;
      byte[] to = new byte[b.length];
      for (int i = 0; i < b.length; i++)
        to[i] = b[i];
      return to;
    }

    return v.toString();
  }

  /**
   * Decides whether a property may be copied from a referenced neighbour cell: 4102 never is, and
   * a null list allows every other code. Otherwise the first two characters (the "2:" prefix
   * CellSetReader1 keeps) are dropped and each comma-separated code is excluded. For example,
   * "2:4201,4202" refuses 4202 and allows 4203, and non-numeric tokens are ignored.
   */
  public static boolean canRef(int property, String properties)
  {
    if (property == 4102)
      return false;
    if (properties == null)
      return true;
    properties = properties.substring(2);
    StringTokenizer tokenizer = new StringTokenizer(properties, ",");
    while (tokenizer.hasMoreTokens()) {
      String tmp = tokenizer.nextToken();
      try {
        int pro = Integer.parseInt(tmp);
        if (pro == property)
          return false; 
      }
      catch (Exception localException) {
      }
    }
    return true;
  }

  /**
   * Converts by property code: the raw string, an exact "1" test giving a Boolean, an Integer or
   * Float with a fallback, a CellPropertyDefine constant chosen through toInt, or a 4102 value
   * chosen by content type. A code not listed returns the string unchanged, and set and oldValue
   * are used only for 4102.
   */
  public static Object transValue(int property, String value, SegmentSet set, Object oldValue)
  {
    switch (property) {
    case 4108:
    case 4111:
    case 4304:
    case 4305:
    case 4306:
    case 4601:
    case 4602:
    case 1109:
    case 2103:
    case 3102:
    case 3104:
    case 4106:
    case 4107:
    case 4804:
      // Only the exact text "1" is true; "true", "01" or " 1" give FALSE.
      return value.equals("1") ? Boolean.TRUE : Boolean.FALSE;
    case 1209:
      // For example, "2" gives CSU_MM, and "x" makes toInt return -1, which falls to the CSU_PIXEL
      // default.
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CSU_PIXEL;
      case 2:
        return CellPropertyDefine.CSU_MM;
      case 3:
        return CellPropertyDefine.CSU_INCH;
      }
      return CellPropertyDefine.CSU_PIXEL;
    case 1210:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CPS_PAPER;
      case 2:
        return CellPropertyDefine.CPS_ROWS;
      }
      return CellPropertyDefine.CPS_PAPER;
    case 1214:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CPLI_ROW;
      case 2:
        return CellPropertyDefine.CPLI_COL;
      }
      return CellPropertyDefine.CPLI_ROW;
    case 1215:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CHS_ALL;
      case 2:
        return CellPropertyDefine.CHS_ONE;
      }
      return CellPropertyDefine.CHS_ALL;
    case 1217:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.SP_NONE;
      case 2:
        return CellPropertyDefine.SP_WIDTH;
      case 3:
        return CellPropertyDefine.SP_HEIGHT;
      }
      return CellPropertyDefine.SP_NONE;
    case 1101:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CRT_CROSS;
      case 2:
        return CellPropertyDefine.CRT_GRID;
      case 3:
        return CellPropertyDefine.CRT_COMPLEX;
      case 4:
        return CellPropertyDefine.CRT_INPUT;
      }
      // Unlike most enumerations here, the default is the case-2 value, so an unknown or
      // unparsable 1101 becomes CRT_GRID rather than CRT_CROSS.
      return CellPropertyDefine.CRT_GRID;
    case 1102:
    case 1103:
    case 1104:
    case 1105:
    case 1107:
    case 1108:
    case 4103:
    case 4104:
    case 4105:
    case 4110:
    case 4301:
    case 4502:
    case 4503:
    case 4701:
    case 4702:
    case 4703:
    case 4704:
    case 4801:
    case 4802:
    case 4803:
    case 4806:
    case 4807:
    case 4808:
    case 4809:
      return value;
    case 1106:
    case 1201:
    case 1202:
    case 1203:
    case 1204:
    case 1205:
    case 1206:
    case 1207:
    case 1208:
    case 1211:
    case 1212:
    case 1213:
    case 4203:
    case 4302:
    case 4303:
    case 4403:
    case 4406:
    case 4409:
    case 4412:
    case 4413:
    case 4415:
      // Text that is not a plain integer, such as "12px", makes the Integer constructor throw, and
      // the value becomes 0.
      Integer tempValue;
      try {
        tempValue = new Integer(value);
      } catch (Throwable ex) {
        tempValue = new Integer(0);
      }
      return tempValue;
    case 2101:
    case 3101:
    case 4402:
    case 4405:
    case 4408:
    case 4411:
      Float tempV;
      try {
        tempV = new Float(value);
      } catch (Throwable ex) {
        // Unparsable text, for example "abc", becomes 0.75f rather than 0.
        tempV = new Float(0.75D);
      }
      return tempV;
    case 2102:
      switch (toInt(value)) {
      // Only 0 selects the table header; every other value, including -1 from unparsable text,
      // gives CCT_NORMAL.
      case 0:
        return CellPropertyDefine.CCT_TABLE_HEADER;
      }
      return CellPropertyDefine.CCT_NORMAL;
    case 3103:
      switch (toInt(value)) {
      case 0:
        return CellPropertyDefine.CRT_TITLE;
      case 1:
        return CellPropertyDefine.CRT_TABLE_HEADER;
      case 2:
        return CellPropertyDefine.CRT_TABLE_FOOTER;
      case 3:
        return CellPropertyDefine.CRT_PAGE_HEADER;
      case 4:
        return CellPropertyDefine.CRT_PAGE_FOOTER;
      }
      return CellPropertyDefine.CRT_NORMAL;
    case 4101:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CDT_TEXT;
      case 2:
        return CellPropertyDefine.CDT_PIC_FILE;
      case 3:
        return CellPropertyDefine.CDT_PIC_DB;
      case 4:
        return CellPropertyDefine.CDT_GRAPH;
      case 5:
        return CellPropertyDefine.CDT_SUBREPORT;
      case 6:
        return CellPropertyDefine.CDT_BLANK;
      case 7:
        return CellPropertyDefine.CDT_HTML;
      }
      return CellPropertyDefine.CDT_TEXT;
    case 1218:
    case 1216:
      return value.equals("1") ? Boolean.TRUE : Boolean.FALSE;
    case 4102:
      // The content type comes first from 4101 in the same segment set, then from oldValue, which
      // CellSetReader1 passes as the cell's current 4101 value. With neither, the text is returned
      // undecoded.
      String strType = set.get(String.valueOf(4101));
      if (strType == null) {
        if (oldValue == null) {
          return value;
        }
        strType = oldValue.toString();
      }

      // A type that is not numeric after removeTilde throws NumberFormatException out of this
      // method; CellSetReader1 catches and logs it.
      int type = Integer.parseInt(removeTilde(strType));
      if ((type == CellPropertyDefine.CDT_TEXT.intValue()) || (type == CellPropertyDefine.CDT_HTML.intValue())) {
        // For text and HTML cells only a value carrying the six-character "__64__" marker is
        // decoded to bytes; anything else stays a string.
        if (value.startsWith("__64__")) {
          return Base64.base64ToByteArray(value.substring(6));
        }
        return value;
      }
      // Other content types are decoded as Base64 with or without the marker, and any decoding
      // exception leaves the raw string as the value.
      try{
        if (value.startsWith("__64__")) {
          return Base64.base64ToByteArray(value
            .substring(6));
        }
        return Base64.base64ToByteArray(value);
      }catch(Exception e){
        return value;
      }
    case 4109:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CAS_EXTEND;
      case 2:
        return CellPropertyDefine.CAS_SHRINK;
      }
      return CellPropertyDefine.CAS_EXTEND;
    case 4201:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CA_LEFT;
      case 2:
        return CellPropertyDefine.CA_CENTER;
      case 3:
        return CellPropertyDefine.CA_RIGHT;
      }
      return CellPropertyDefine.CA_LEFT;
    case 4202:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CVA_TOP;
      case 2:
        return CellPropertyDefine.CVA_MIDDLE;
      case 3:
        return CellPropertyDefine.CVA_BOTTOM;
      }
      return CellPropertyDefine.CVA_MIDDLE;
    case 4401:
    case 4404:
    case 4407:
    case 4410:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CBS_NONE;
      case 2:
        return CellPropertyDefine.CBS_DOTTED;
      case 3:
        return CellPropertyDefine.CBS_DASHED;
      case 4:
        return CellPropertyDefine.CBS_SOLID;
      case 5:
        return CellPropertyDefine.CBS_DOUBLE;
      }
      return CellPropertyDefine.CBS_NONE;
    case 4414:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CLL_NONE;
      case 2:
        return CellPropertyDefine.CLL_075_LINE;
      case 3:
        return CellPropertyDefine.CLL_100_LINE;
      case 4:
        return CellPropertyDefine.CLL_150_LINE;
      case 5:
        return CellPropertyDefine.CLL_200_LINE;
      case 6:
        return CellPropertyDefine.CLL_300_LINE;
      }
      return CellPropertyDefine.CLL_NONE;
    case 4501:
      switch (toInt(value)) {
      case 0:
        return CellPropertyDefine.CEX_NONE;
      case 1:
        return CellPropertyDefine.CEX_VERTICAL;
      case 2:
        return CellPropertyDefine.CEX_HORIZONTAL;
      case 3:
        return CellPropertyDefine.CEX_DEFAULT;
      case 4:
        return CellPropertyDefine.CEX_COL_HORIZONTAL;
      }

      // The default is CEX_DEFAULT, not the case-0 value CEX_NONE, so unknown or unparsable text
      // maps to CEX_DEFAULT.
      return CellPropertyDefine.CEX_DEFAULT;
    case 4805:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CES_EDITBOX;
      case 2:
        return CellPropertyDefine.CES_LISTBOX;
      case 3:
        return CellPropertyDefine.CES_DATAWIN;
      case 4:
        return CellPropertyDefine.CES_CHECKBOX;
      case 5:
        return CellPropertyDefine.CES_RADIO;
      case 6:
        return CellPropertyDefine.CES_CALENDAR;
      case 7:
        return CellPropertyDefine.CES_UPLOAD;
      case 8:
        return CellPropertyDefine.CES_TREE;
      }
      return CellPropertyDefine.CES_EDITBOX;
    case 4810:
      switch (toInt(value)) {
      case 1:
        return CellPropertyDefine.CIDT_TEXT;
      case 2:
        return CellPropertyDefine.CIDT_NUMERIC;
      case 3:
        return CellPropertyDefine.CIDT_DATE;
      case 4:
        return CellPropertyDefine.CIDT_DIGITAL;
      case 5:
        return CellPropertyDefine.CIDT_EMAIL;
      case 6:
        return CellPropertyDefine.CIDT_INT;
      }
      return CellPropertyDefine.CIDT_TEXT;
    }
    return value;
  }

  /**
   * Gives -1 for null or non-numeric text; no enumeration switch above has a -1 case, so that
   * input always reaches the switch's default return.
   */
  private static int toInt(String str) {
    int v = -1;
    try {
      v = Integer.parseInt(str);
    } catch (Exception localException) {
    }
    return v;
  }

  /**
   * Null, empty and whitespace-only strings are returned as they are; anything else goes through
   * Escape.removeEscAndQuote, the same utility class whose addEscAndQuote CellSetWriter.addTilde
   * uses.
   */
  static String removeTilde(String str) {
    if ((str == null) || (str.trim().length() == 0))
      return str;
    str = Escape.removeEscAndQuote(str);
    return str;
  }
}
