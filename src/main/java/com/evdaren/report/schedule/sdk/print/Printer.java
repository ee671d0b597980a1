/*
 * Holds one set of print settings (a paper type code, orientation, custom width and height, and
 * four margins) and moves them between three places: an XML node read by parse, an XML node built
 * by createNode, and a Report that printReport configures and then prints. Paper type and
 * orientation are stored as CellPropertyDefine codes. Paired private overloads translate them to
 * and from the name strings used in the XML. Width and height are read, written and applied only
 * when the type is user-defined. createNode and printReport call equals on paperType, so it must
 * first be set by the constructor, parse or setPaperType.
 */
package com.evdaren.report.schedule.sdk.print;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;
import com.evdaren.report.usermodel.Report;

import org.w3c.dom.Node;

/**
 * 报表打印设置信息。
 * 打印设置对应于报表单元格集中的页面配置选项
 */
public class Printer implements XmlSerializable {
    /**
     * These names are the exact text of the PaperType element in both directions; matching uses
     * String.equals, so it is case-sensitive and "a4" is not read as A4.
     */
    private static String A0 = "A0";
    private static String A1 = "A1";
    private static String A2 = "A2";
    private static String A3 = "A3";
    private static String A4 = "A4";
    private static String A5 = "A5";
    private static String B0 = "B0";
    private static String B1 = "B1";
    private static String B2 = "B2";
    private static String B3 = "B3";
    private static String B4 = "B4";
    private static String B5 = "B5";

    /**
     * Written for any paper code that is not one of the twelve named sizes, and the fallback code
     * for any name that is not one of them when reading.
     */
    private static String USER_DEFINED = "UserDefined";
    /**
     * When reading, only the exact text "Landscape" gives landscape; every other value, including
     * "landscape", becomes portrait.
     */
    private static String LANDSCAPE = "Landscape";   //横向	｜
    private static String PORTRAIT = "Portrait";     //纵向	——
    
    /**
     * 打印纸规格
     */
    private Integer paperType;
    /**
     * 纸向 
     */
    private int paperOrientation;
    /**
     * 纸宽（只有在打印纸规格为用户自定义时有效）
     */
    private int width;
    /**
     * 纸高（只有在打印纸规格为用户自定义时有效）
     */
    private int height;
    /**
     * 左边距
     */
    private int leftMargin;
    /**
     * 右边距
     */
    private int rightMargin;
    /**
     * 上边距
     */
    private int topMargin;
    /**
     * 下边距
     */
    private int bottomMargin;

    /**
     * 缺省构造方法
     *
     */
    public Printer() {
    }
    /**
     * 构造方法
     */
    public Printer(Integer newPaperType, int newOrientation, int newWidth, int newHeight,
                   int newLeftMargin, int newRightMargin, int newTopMargin, int newBottomMargin) {
        //设置纸张规格类型信息
        this.paperType = newPaperType;

        //设置纸向信息信息
        this.paperOrientation = newOrientation;
        
        //设置纸宽信息
        this.width = newWidth;
        
        //设置纸高信息
        this.height = newHeight;
        
        //设置打印左边距信息
        this.leftMargin = newLeftMargin;
        
        //设置打印右边距信息
        this.rightMargin = newRightMargin;
        
        //设置打印上边距信息
        this.topMargin = newTopMargin;
        
        //设置打印下边距信息
        this.bottomMargin = newBottomMargin;
    }

    /**
     * 根据xml节点生成报表打印设置信息
     *
     * @param node Node
     * @throws Exception
     */
    public void parse(Node node) throws Exception {
        //解析得到纸张规格信息
        String value = ScheduleXmlParser.getNodeValue(node, "PaperType");
        // An unrecognised name such as "Letter" becomes CPS_USERDEFINED, so the Width and Height
        // elements below must then exist and hold integers.
        this.paperType = this.getPaperType(value);

        //解析得到纸宽、纸高信息（只有在打印纸规格为用户自定义时有效）
        if (this.paperType.equals(CellPropertyDefine.CPS_USERDEFINED)) {
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and the
            // exception leaves parse. Fields assigned before the failing element, such as
            // paperType, stay changed.
            this.width = Integer.parseInt(ScheduleXmlParser.getNodeValue(node, "Width"));
            this.height = Integer.parseInt(ScheduleXmlParser.getNodeValue(node, "Height"));
        }

        //解析得到纸向信息
        value = ScheduleXmlParser.getNodeValue(node, "PaperOrientation");
        // Orientation is read after the size, but nothing depends on that order; a missing or
        // unknown value still falls back to portrait.
        this.paperOrientation = this.getPaperOrientation(value);
        
        //解析得到打印左边距信息
        this.leftMargin = Integer.parseInt(ScheduleXmlParser.getNodeValue(node, "LeftMargin"));
        
        //解析得到打印右边距信息
        this.rightMargin = Integer.parseInt(ScheduleXmlParser.getNodeValue(node, "RightMargin"));

        //解析得到打印上边距信息
        this.topMargin = Integer.parseInt(ScheduleXmlParser.getNodeValue(node, "TopMargin"));

        //解析得到打印下边距信息
        this.bottomMargin = Integer.parseInt(ScheduleXmlParser.getNodeValue(node, "BottomMargin"));
    }

    /**
     * 根据报表打印信息生成xml节点
     *
     * @return Node
     */
    public Node createNode() {
        //生成节点
        Node node = ScheduleXmlParser.createTextNode("PrintConfiguration");

        //添加纸张规格类型信息
        String typeName = this.getPaperType(this.paperType);
        // Because the name comes from getPaperType(Integer), a code outside the twelve sizes is
        // written as UserDefined and read back as CPS_USERDEFINED, not as its original value.
        Node child = ScheduleXmlParser.createNode("PaperType", typeName);
        node.appendChild(child);

        //添加纸宽、纸高信息（只有在打印纸规格为用户自定义时有效）
        if (typeName.equals(USER_DEFINED)) {
            //添加纸宽信息
            child = ScheduleXmlParser.createNode("Width", String.valueOf(this.width));
            // Width and Height are written only for UserDefined. For example, A4 with width 500
            // writes no Width element, and a later parse leaves width as it was.
            node.appendChild(child);
            //添加纸高信息
            child = ScheduleXmlParser.createNode("Height", String.valueOf(this.height));
            node.appendChild(child);
        }
        
        //添加纸向信息
        typeName = this.getPaperOrientation(this.paperOrientation);
        // Any stored int other than the landscape code is written as Portrait, so a round trip
        // turns an unknown orientation into portrait.
        child = ScheduleXmlParser.createNode("PaperOrientation", typeName);
        node.appendChild(child);
       
        //添加打印左边距信息
        child = ScheduleXmlParser.createNode("LeftMargin", String.valueOf(this.leftMargin));
        node.appendChild(child);
        
        //添加打印右边距信息
        child = ScheduleXmlParser.createNode("RightMargin", String.valueOf(this.rightMargin));
        node.appendChild(child);
        
        //添加打印上边距信息
        child = ScheduleXmlParser.createNode("TopMargin", String.valueOf(this.topMargin));
        node.appendChild(child);

        //添加打印下边距信息
        child = ScheduleXmlParser.createNode("BottomMargin", String.valueOf(this.bottomMargin));
        node.appendChild(child);
        // The returned node is not attached anywhere here; the caller must append it to its own
        // document tree.
        return (node);
    }

    /**
     * 设置报表文件打印信息
     *
     * @param report Report
     * @throws Exception
     */
    public void printReport(Report report) throws Exception {
        //设置报表文件的打印参数
        report.setPaperType(this.paperType);
      
        // This uses the same user-defined test as parse and createNode. For standard sizes, the
        // stored width and height are not passed to the report.
        if (this.paperType.equals(CellPropertyDefine.CPS_USERDEFINED)) {
            report.setPaperWidth(this.width);
            report.setPaperHeight(this.height);
        }
        
        // All settings are applied before the report.print() call below, so the print run uses
        // them. Margins are passed as stored, with no range check.
        report.setPaperOrientation(this.paperOrientation);
        report.setPaperLeftMargin(this.leftMargin);
        report.setPaperRightMargin(this.rightMargin);
        report.setPaperTopMargin(this.topMargin);
        report.setPaperBottomMargin(this.bottomMargin);
        
        //触发报表文件的打印
        report.print();
    }
    
    /**
     * 设置打印纸规格
     * 
     * @param newPaperType 打印纸规格
     */
    public void setPaperType(Integer newPaperType) {
        // No check is done here. createNode and printReport call equals on this value, so it must
        // not be null when they run.
        this.paperType = newPaperType;
    }
    
    /**
     * 设置纸宽
     *
     * @param newWidth 纸宽
     */
    public void setPaperWidth(int newWidth) {
        // Takes effect only while the paper type is CPS_USERDEFINED. Otherwise createNode does not
        // write it and printReport does not pass it on.
        this.width = newWidth;
    }

    /**
     * 设置纸高
     *
     * @param newHeight 纸高
     */
    public void setPaperHeight(int newHeight) {
        this.height = newHeight;
    }

    /**
     * 设置纸向
     *
     * @param newOrientation 纸向
     */
    public void setPaperOrientation(int newOrientation) {
        this.paperOrientation = newOrientation;
    }
    
    /**
     * 设置左边界
     *
     * @param newLeftMargin 左边界
     */
    public void setPaperLeftMargin(int newLeftMargin) {
        this.leftMargin = newLeftMargin;
    }

    /**
     * 设置右边界
     *
     * @param newRightMargin 右边界
     */
    public void setPaperRightMargin(int newRightMargin) {
        this.rightMargin = newRightMargin;
    }

    /**
     * 设置上边界
     *
     * @param newTopMargin 上边界
     */
    public void setPaperTopMargin(int newTopMargin) {
        this.topMargin = newTopMargin;
    }

    /**
     * 设置下边界
     *
     * @param newBottomMargin 下边界
     */
    public void setPaperBottomMargin(int newBottomMargin) {
        this.bottomMargin = newBottomMargin;
    }

    //---------------------------------------------private method-----------------------------------------/
    /**
     * 取得打印纸规格
     *
     * @param name 纸规格名称
     * @return Integer
     */
    private Integer getPaperType(String name) {
        // Tests the twelve names in turn and falls back to user-defined. For example, "B3" gives
        // CPS_B3 and "Custom" gives CPS_USERDEFINED. name.equals is called on the argument, so it
        // must not be null.
        Integer type = null;
        if (name.equals(A0)) {
            type = CellPropertyDefine.CPS_A0;
        } else if (name.equals(A1)) {
            type = CellPropertyDefine.CPS_A1;
        } else if (name.equals(A2)) {
            type = CellPropertyDefine.CPS_A2;
        } else if (name.equals(A3)) {
            type = CellPropertyDefine.CPS_A3;
        } else if (name.equals(A4)) {
            type = CellPropertyDefine.CPS_A4;
        } else if (name.equals(A5)) {
            type = CellPropertyDefine.CPS_A5;
        } else if (name.equals(B0)) {
            type = CellPropertyDefine.CPS_B0;
        } else if (name.equals(B1)) {
            type = CellPropertyDefine.CPS_B1;
        } else if (name.equals(B2)) {
            type = CellPropertyDefine.CPS_B2;
        } else if (name.equals(B3)) {
            type = CellPropertyDefine.CPS_B3;
        } else if (name.equals(B4)) {
            type = CellPropertyDefine.CPS_B4;
        } else if (name.equals(B5)) {
            type = CellPropertyDefine.CPS_B5;
        } else {
            type = CellPropertyDefine.CPS_USERDEFINED;
        }
        return (type);
    }

    /**
     * 取得打印纸规格字符串
     *
     * @param type 纸规格类型
     * @return String
     */
    private String getPaperType(Integer type) {
        String name = null;
        // Codes are compared by value through Integer.equals, in the same order as the names in
        // the String overload, so each standard code maps back to the name that produced it.
        if (type.equals(CellPropertyDefine.CPS_A0)) {
            name = A0;
        } else if (type.equals(CellPropertyDefine.CPS_A1)) {
            name = A1;
        } else if (type.equals(CellPropertyDefine.CPS_A2)) {
            name = A2;
        } else if (type.equals(CellPropertyDefine.CPS_A3)) {
            name = A3;
        } else if (type.equals(CellPropertyDefine.CPS_A4)) {
            name = A4;
        } else if (type.equals(CellPropertyDefine.CPS_A5)) {
            name = A5;
        }else if (type.equals(CellPropertyDefine.CPS_B0)) {
            name = B0;
        } else if (type.equals(CellPropertyDefine.CPS_B1)) {
            name = B1;
        } else if (type.equals(CellPropertyDefine.CPS_B2)) {
            name = B2;
        } else if (type.equals(CellPropertyDefine.CPS_B3)) {
            name = B3;
        } else if (type.equals(CellPropertyDefine.CPS_B4)) {
            name = B4;
        } else if (type.equals(CellPropertyDefine.CPS_B5)) {
            name = B5;
        } else {
            // Covers CPS_USERDEFINED and any other code, so this method never returns null.
            name = USER_DEFINED;
        }
        return (name);
    }

    /**
     * 取得纸向
     *
     * @param name 字符串名称
     * @return int
     */
    private int getPaperOrientation(String name) {
        int orientation;
        // The only branch that yields landscape; parse passes the element text straight in.
        if (name.equals(LANDSCAPE)) {
            orientation = CellPropertyDefine.CPO_LANDSCAPE;
        } else {
            orientation = CellPropertyDefine.CPO_PORTRAIT;
        }

        return (orientation);
    }

    /**
     * 根据纸向取得字符串名称
     *
     * @param orientation 纸向
     * @return String
     */
    private String getPaperOrientation(int orientation) {
        String name;
        // The landscape constant is unboxed with intValue so that it can be compared with the
        // primitive orientation; any other int maps to Portrait.
        if (orientation == CellPropertyDefine.CPO_LANDSCAPE.intValue()) {
            name = LANDSCAPE;
        } else {
            name = PORTRAIT;
        }

        return (name);
    }
}
