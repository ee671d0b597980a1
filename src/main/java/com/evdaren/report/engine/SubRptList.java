/*
 * Keeps named external reports as three parallel lists of name, type and address that share an
 * index. It can be built from a string of ';'-separated entries, reading the name, type and
 * address fields of each entry, and toString writes entries in that layout. getReportDefine finds
 * a report by name or index and loads it from a URL, from a path relative to the "home" system
 * property, or from a plain file path.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.usermodel.ReportDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 子报表（外部链接报表）
 *
 */
public class SubRptList {
    private ArrayList rptList;//子报表路径列表
    private ArrayList rptName;
    private ArrayList rptType;//type

    public final static String URL = "url";
    public final static String ABSOLUTE_ADD = "绝对路径";
    public final static String RELATIVE_ADD = "相对路径";

    public SubRptList() {
        rptList = new ArrayList();
        rptName = new ArrayList();
        rptType = new ArrayList();
    }

    /**
     * The given lists are used as they are, so they must have equal length and matching order.
     */
    public SubRptList(ArrayList name, ArrayList type, ArrayList value) {
        rptName = name;
        rptType = type;
        rptList = value;
    }

    public SubRptList(String str) {
        ArgumentTokenizer at = new ArgumentTokenizer(str, ';');
        int num = at.countTokens();
        rptList = new ArrayList(num);
        rptName = new ArrayList(num);
        rptType = new ArrayList(num);
        while (at.hasNext()) {
            String value = at.next();
            // Empty entries, such as the one after a trailing ';', are skipped.
            if (value == null || value.trim().length() == 0) {
                continue;
            }

            SegmentSet sg = new SegmentSet(value, ',');
            String name = sg.get("name");
            String type = sg.get("type");
            String string = sg.get("address");

            // The address may be quoted; getRealString strips the quotes and escapes before it is
            // stored.
            addRpt(name, type, getRealString(string));
        }
    }

    public void addRpt(String name, String type, String value) {
        // An entry with any blank part is dropped as a whole, which keeps the three lists aligned.
        if (name == null || name.trim().length() == 0)
            return;
        if (type == null || type.trim().length() == 0)
            return;
        if (value == null || value.trim().length() == 0)
            return;

        rptName.add(name);
        rptType.add(type);
        rptList.add(value);
    }

    /**
     * 获取子报表
     */
    public ReportDefine getReportDefine(String reportName) throws Exception {
        // Linear search: the first matching name wins, and an unknown name gives null.
        int pos = 0;
        for (; pos < rptName.size(); pos++) {
            String curReport = (String) rptName.get(pos);
            if (curReport.equals(reportName)) {
                break;
            }
        }

        if (pos >= rptName.size()) {
            return null;
        }

        return getReportDefine(pos);
    }

    /**
     * 获取子报表
     */
    public ReportDefine getReportDefine(int pos) throws Exception {
        String rptPath = (String) rptList.get(pos);
        String type = (String) rptType.get(pos);
        InputStream reportIn = null;
        // Any type other than URL or RELATIVE_ADD, including an unrecognised one, is opened as a
        // plain file path.
        if (type.equals(URL)) {
            URL url = new URL(rptPath);
            reportIn = url.openStream();
        } else if (type.equals(RELATIVE_ADD)) {
            // If "home" is unset, File with a null parent treats rptPath on its own, relative to
            // the working directory.
            String rootPath = System.getProperty("home");
            File file = new File(rootPath, rptPath);
            reportIn = new FileInputStream(file);
        } else {
            reportIn = new FileInputStream(rptPath);
        }
        return new ReportDefine(reportIn);
    }

    public String getType(int i) {
        return (String) rptType.get(i);
    }

    public String getAddress(int i) {
        return (String) rptList.get(i);
    }


    /**
     * 获取子报表类型
     */
    public String getType(String reportName) {
        int pos = 0;
        for (; pos < rptName.size(); pos++) {
            String curReport = (String) rptName.get(pos);
            if (curReport.equals(reportName)) {
                break;
            }
        }

        if (pos >= rptName.size()) {
            return null;
        }

        return getType(pos);
    }

    /**
     * 获取子报表地址
     */
    public String getAddress(String reportName) {
        int pos = 0;
        for (; pos < rptName.size(); pos++) {
            String curReport = (String) rptName.get(pos);
            if (curReport.equals(reportName)) {
                break;
            }
        }

        if (pos >= rptName.size()) {
            return null;
        }

        return getAddress(pos);
    }

    public String[] getRptNames() {
        return (String[]) rptName.toArray(new String[0]);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(rptName.size() * 50);
        for (int i = 0; i < rptName.size(); i++) {
            buf.append("name=").append((String) rptName.get(i)).append(",");
            buf.append("type=").append((String) rptType.get(i)).append(",");
            // Writes the same name=, type=, address= layout that the string constructor reads,
            // with the address passed through Escape.addEscAndQuote.
            buf.append("address=").append(
                    Escape.addEscAndQuote((String) rptList.get(i))).append(";");
        }
        return buf.toString();
    }

    /**
     * 去掉首尾空白，带引号时去掉引号和转义
     */
    private static String getRealString(String str) {
        if (str != null)
            str = str.trim();

        // Only trimmed text of two or more characters that starts with '"' is unquoted, and the
        // unquoted result is trimmed again; null passes through unchanged, and addRpt then rejects
        // it.
        if (str != null && str.length() >= 2) {
            if (str.charAt(0) == '"') {
                str = Escape.removeEscAndQuote(str);
                str = str.trim();
            }
        }

        return str;
    }
}
