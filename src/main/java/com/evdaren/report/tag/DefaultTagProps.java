package com.evdaren.report.tag;

/**
 * 标签的缺省设置, 可由SetDefaultTagProps按web.xml中的初始参数修改
 */
public class DefaultTagProps {
    //功能栏颜色
    public static String functionBarColor = "#F0F2F0";
    //功能栏字体、字号、字体颜色
    public static String funcBarFontFace = "宋体";
    public static String funcBarFontSize = "9pt";
    public static String funcBarFontColor = "black";
    //分隔符
    public static String separator = " ／";
    //页码标签标题
    public static String pageMarkLabel = "页";
    //功能栏的各项标题
    public static String firstPageLabel = "首页";
    public static String prevPageLabel = "上页";
    public static String nextPageLabel = "下页";
    public static String lastPageLabel = "尾页";
    public static String printLabel = "打印";
    public static String excelLabel = "Excel";
    public static String pdfLabel = "PDF";
    //是否显示无书签的页码标识
    public static String displayNoLinkPageMark = "true";
    //录入报表的提交按钮
    public static String submit = "提交";
    public static String offline = "true";
    public static String importExcelLabel = "<a href=\"merge.jsp\" target=_blank>Excel导入</a>";
}
