/*
 * Keeps the application's run-time settings in static fields and moves them between those fields
 * and the REPT/OPTION element of the XML configuration file at AppTools.CONFIG_FILE. load reads
 * each attribute and overrides the matching field only when a usable string is present; otherwise
 * the field keeps its current or initial value. save writes every field back as text. Both finish
 * by calling applyOption, which pushes the logging and connection-timeout settings into Tools,
 * Constants and DataSource, so those classes see a change only after load or save runs.
 */
package com.evdaren.report.ide;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Constants;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.report.cellset.CellPropertyDefine;

import java.io.File;

/**
 * <p>Title: 软件设置</p>
 * <p>Description: 关于软件运行的各项参数</p>
 */

public class AppOption {

  public static String reportDirectory = "c:\\";
  public static Integer stackVolumn = new Integer(20);
  public static Integer connectTimeout = new Integer(10);
  /**
   * Set in the static block below from CellPropertyDefine, together with the paper size and
   * direction, so these three are never null once the class is initialised.
   */
  public static Integer cellSizeUnit;

  public static Integer printPaperSize;
  public static Integer printPaperDirection;
  public static Integer printMarginTop = new Integer(25);
  public static Integer printMarginBottom = new Integer(25);
  public static Integer printMarginLeft = new Integer(19);
  public static Integer printMarginRight = new Integer(19);
  public static Integer rowCount = new Integer(10);
  public static Integer colCount = new Integer(10);

  public static Boolean logException = Boolean.FALSE;
  public static Boolean logDebugMessage = Boolean.FALSE;
  /**
   * Starts from the current Constants.LOGFILE, and applyOption later writes the chosen name back
   * into Constants.LOGFILE.
   */
  public static String logFileName = Constants.LOGFILE;
  public static Boolean autoBackup = Boolean.TRUE;
  public static Boolean autoConnect = Boolean.FALSE;
  public static Boolean autoOpen = Boolean.FALSE;
  public static Boolean useSchema = Boolean.FALSE;

  static {
    cellSizeUnit = CellPropertyDefine.CSU_MM ;
    printPaperSize = CellPropertyDefine.CPS_A4;
    printPaperDirection = CellPropertyDefine.CPO_PORTRAIT;
  }

  public AppOption() {
  }

  public static void save() throws Throwable {
    XMLFile xf = new XMLFile(AppTools.CONFIG_FILE);
    String optionPath = "REPT/OPTION";
    // On the first save, create the OPTION element under REPT so the setAttribute calls below have
    // a target path.
    if (!xf.isPathExists(optionPath)) {
      xf.newElement("REPT","OPTION");
    }

    xf.setAttribute(optionPath+"/logException",logException.toString());
    xf.setAttribute(optionPath+"/logFileName",logFileName);
    xf.setAttribute(optionPath+"/reportDirectory",reportDirectory);
    xf.setAttribute(optionPath+"/stackVolumn",stackVolumn.toString());
    xf.setAttribute(optionPath+"/connectTimeout",connectTimeout.toString());
    xf.setAttribute(optionPath+"/autoBackup",autoBackup.toString());
    xf.setAttribute(optionPath+"/autoConnect",autoConnect.toString());
    xf.setAttribute(optionPath+"/autoOpen",autoOpen.toString());
    xf.setAttribute(optionPath+"/cellSizeUnit",cellSizeUnit.toString());
    xf.setAttribute(optionPath+"/useSchema",useSchema.toString());
    xf.setAttribute(optionPath+"/logDebugMessage",logDebugMessage.toString());

    xf.setAttribute(optionPath+"/rowCount",rowCount.toString());
    xf.setAttribute(optionPath+"/colCount",colCount.toString());

    xf.setAttribute(optionPath+"/printPaperSize",printPaperSize.toString());
    xf.setAttribute(optionPath+"/printPaperDirection",printPaperDirection.toString());
    xf.setAttribute(optionPath+"/printMarginTop",printMarginTop.toString());
    xf.setAttribute(optionPath+"/printMarginBottom",printMarginBottom.toString());
    xf.setAttribute(optionPath+"/printMarginLeft",printMarginLeft.toString());
    xf.setAttribute(optionPath+"/printMarginRight",printMarginRight.toString());

    // Values are persisted before applyOption runs, so if writing the file throws, the static
    // fields keep their new values but are not pushed to Tools, Constants or DataSource.
    xf.save();

    applyOption();
  }

  public static void load() throws Throwable {
    XMLFile xf  =null;
    File f = new File(AppTools.CONFIG_FILE);
    // With no configuration file on disk, start from a fresh one made by XMLFile.newConfigFile;
    // any attribute it lacks leaves the matching default untouched.
    if (!f.isFile()) {
      xf = XMLFile.newConfigFile(AppTools.CONFIG_FILE);
    }
    else {
      xf = new XMLFile(AppTools.CONFIG_FILE);
    }

    String optionPath = "REPT/OPTION";
    String tempstr = xf.getAttribute(optionPath+"/logException");
    // new Boolean(String) is true only for "true" in any letter case, so a stored value such as
    // "yes" loads as false rather than keeping the default.
    if (Tools.isValidString(tempstr)) logException = new Boolean(tempstr);
    tempstr = xf.getAttribute(optionPath+"/logFileName");
    if (Tools.isValidString(tempstr)) logFileName = tempstr;
    else logFileName = Constants.LOGFILE;

    tempstr = xf.getAttribute(optionPath+"/reportDirectory");
    if (Tools.isValidString(tempstr)) reportDirectory = tempstr;
    tempstr = xf.getAttribute(optionPath+"/stackVolumn");
    // A non-numeric value such as "abc" makes new Integer throw NumberFormatException out of load.
    // Fields read before that point stay updated, and applyOption is not reached.
    if (Tools.isValidString(tempstr)) stackVolumn = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/connectTimeout");
    if (Tools.isValidString(tempstr)) connectTimeout = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/autoBackup");
    if (Tools.isValidString(tempstr)) autoBackup = new Boolean(tempstr);

    tempstr = xf.getAttribute(optionPath+"/autoConnect");
    if (Tools.isValidString(tempstr)) autoConnect = new Boolean(tempstr);
    tempstr = xf.getAttribute(optionPath+"/autoOpen");
    if (Tools.isValidString(tempstr)) autoOpen = new Boolean(tempstr);
    tempstr = xf.getAttribute(optionPath+"/useSchema");
    if (Tools.isValidString(tempstr)) useSchema = new Boolean(tempstr);
    tempstr = xf.getAttribute(optionPath+"/logDebugMessage");
    if (Tools.isValidString(tempstr)) logDebugMessage = new Boolean(tempstr);

    tempstr = xf.getAttribute(optionPath+"/cellSizeUnit");
    if (Tools.isValidString(tempstr)) {
      cellSizeUnit = new Integer(tempstr);
    }

    tempstr = xf.getAttribute(optionPath+"/rowCount");
    if (Tools.isValidString(tempstr)) rowCount = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/colCount");
    if (Tools.isValidString(tempstr)) colCount = new Integer(tempstr);

    tempstr = xf.getAttribute(optionPath+"/printPaperSize");
    if (Tools.isValidString(tempstr)) printPaperSize = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/printPaperDirection");
    if (Tools.isValidString(tempstr)) printPaperDirection = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/printMarginTop");
    if (Tools.isValidString(tempstr)) printMarginTop  = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/printMarginBottom");
    if (Tools.isValidString(tempstr)) printMarginBottom  = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/printMarginLeft");
    if (Tools.isValidString(tempstr)) printMarginLeft  = new Integer(tempstr);
    tempstr = xf.getAttribute(optionPath+"/printMarginRight");
    if (Tools.isValidString(tempstr)) printMarginRight  = new Integer(tempstr);

    applyOption();
  }

  /**
   * Copies only three settings outward: the exception-logging flag, the log file name and the
   * connect timeout. The other fields are not forwarded here.
   */
  private static void applyOption() {
    Tools.ifLog = logException;
    Constants.LOGFILE = logFileName;
    DataSource.setConnectTimeOut(connectTimeout);
  }

  public static void main(String[] args) {

  }
}
