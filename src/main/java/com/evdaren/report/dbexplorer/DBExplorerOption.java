/*
 * Holds the database explorer's display font and its table row limit in static fields, so every
 * instance and the static save and load share one set of values. load reads them from the
 * application config file under REPT/DBEXPLORER, falling back to defaults for missing or
 * unparsable attributes. save writes the current values back to the same attributes. Font style is
 * stored as the word Plain, Bold, Italic or Bold Italic, and the row limit flag as 1 or 0.
 */
package com.evdaren.report.dbexplorer;

import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;

import java.awt.Font;
import java.io.File;

public class DBExplorerOption
{
    /**
     * Default font, used until load or setNewFont replaces it; being static, it is shared by all
     * instances.
     */
    private static Font m_jFont = new Font("宋体", Font.PLAIN, 18);

    private static int m_iRowNumber = 20;

    private static boolean m_bRowLimited = true;

    public DBExplorerOption()
    {
    }

    /**
     * Replaces the shared font for every instance, not just this one; the change reaches the
     * config file only when save is called.
     */
    public void setNewFont(Font f)
    {
	m_jFont = f;
    }

    public Font getFont()
    {
	return m_jFont;
    }

    /**
     * 设置表格返回是否行限制
     * 
     * @param m_bReturnRowResticted
     *            boolean
     */
    public void setRowLimited(boolean m_bReturnRowResticted)
    {
	// The field is static, so this assignment changes the value that every instance and save see.
	this.m_bRowLimited = m_bReturnRowResticted;
    }

    /**
     * 表格返回是否行限制
     * 
     * @return boolean
     */
    public boolean getRowLimited()
    {
	return m_bRowLimited;
    }

    /**
     * 设置表格返回行数
     * 
     * @param m_iRowNumber
     *            int
     */
    public void setRowNumber(int m_iRowNumber)
    {
	this.m_iRowNumber = m_iRowNumber;
    }

    /**
     * 表格返回行数
     * 
     * @return int
     */
    public int getRowNumber()
    {
	return m_iRowNumber;
    }

    public static void save() throws Throwable
    {
	XMLFile xml = new XMLFile(AppTools.CONFIG_FILE);
	String strXMLPath = "REPT/DBEXPLORER";

	// 如果路径不存在，则增加一层，否则无法赋值
	if (!xml.isPathExists(strXMLPath)) {
	    xml.newElement("REPT", "DBEXPLORER");
	}
	xml.setAttribute(strXMLPath + "/FontFamily", m_jFont.getFamily());
	xml.setAttribute(strXMLPath + "/FontSize", "" + m_jFont.getSize());
	String style = "";
	// Style is derived from the bold and italic flags; for example a font that is both bold and
	// italic is stored as "Bold Italic", which load maps back to BOLD | ITALIC.
	if (m_jFont.isBold() && m_jFont.isItalic()) {
	    style = "Bold Italic";
	} else if (m_jFont.isBold()) {
	    style = "Bold";
	} else if (m_jFont.isItalic()) {
	    style = "Italic";
	} else {
	    style = "Plain";
	}
	xml.setAttribute(strXMLPath + "/FontStyle", style);
	xml.setAttribute(strXMLPath + "/RowNumber", m_iRowNumber + "");
	// Stored as "1" or "0"; load treats any text other than "0" as limited.
	if (m_bRowLimited) {
	    xml.setAttribute(strXMLPath + "/RowLimited", "1");
	} else {
	    xml.setAttribute(strXMLPath + "/RowLimited", "0");
	}
	xml.save();

    }

    /**
     * When no config file exists a new one is created, so every attribute read below is missing
     * and takes its default.
     */
    public static void load() throws Throwable
    {
	XMLFile xml;

	File f = new File(AppTools.CONFIG_FILE);
	if (!f.isFile()) // 配置文件不存在
	{
	    xml = XMLFile.newConfigFile(AppTools.CONFIG_FILE);
	} else {
	    xml = new XMLFile(AppTools.CONFIG_FILE);
	}
	String strXMLPath = "REPT/DBEXPLORER";
	String strFontFamily = xml.getAttribute(strXMLPath + "/FontFamily");
	String strFontSize = xml.getAttribute(strXMLPath + "/FontSize");
	String strFontStyle = xml.getAttribute(strXMLPath + "/FontStyle");
	if (!Tools.isValidString(strFontFamily)) {
	    strFontFamily = "宋体";
	}
	if (!Tools.isValidString(strFontSize)) {
	    strFontSize = "12";
	}
	if (!Tools.isValidString(strFontStyle)) {
	    strFontStyle = "Plain";
	}
	// A missing size becomes "12" and parses to 12, while a present but non-numeric value such as
	// "abc" fails parsing and falls back to 20.
	int iFontSize = 20;
	try {
	    iFontSize = Integer.parseInt(strFontSize);
	} catch (Throwable ex2) {
	    iFontSize = 20;
	}
	// Style matching ignores case, and any unrecognised style text gives a plain font.
	if ("Bold Italic".equalsIgnoreCase(strFontStyle)) {
	    m_jFont = new Font(strFontFamily, Font.BOLD | Font.ITALIC,
		    iFontSize);
	} else if ("Bold".equalsIgnoreCase(strFontStyle)) {
	    m_jFont = new Font(strFontFamily, Font.BOLD, iFontSize);
	} else if ("Italic".equalsIgnoreCase(strFontStyle)) {
	    m_jFont = new Font(strFontFamily, Font.ITALIC, iFontSize);
	} else {
	    m_jFont = new Font(strFontFamily, Font.PLAIN, iFontSize);
	}

	String strRowNumber = xml.getAttribute(strXMLPath + "/RowNumber");
	if (!Tools.isValidString(strRowNumber)) {
	    strRowNumber = "20";
	}
	try {
	    m_iRowNumber = Integer.parseInt(strRowNumber);
	} catch (Throwable ex1) {
	    m_iRowNumber = 20;
	}
	// The variable is reused here to hold the RowLimited attribute text.
	strRowNumber = xml.getAttribute(strXMLPath + "/RowLimited");
	if (!Tools.isValidString(strRowNumber)) {
	    strRowNumber = "1";
	}
	// Only an exact "0" turns the limit off; a missing value, "1" or any other text keeps rows
	// limited.
	if ("0".equals(strRowNumber)) {
	    m_bRowLimited = false;
	} else if ("1".equals(strRowNumber)) {
	    m_bRowLimited = true;
	} else {
	    m_bRowLimited = true;
	}
    }
}
