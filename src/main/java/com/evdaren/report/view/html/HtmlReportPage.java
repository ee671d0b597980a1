/*
 * Builds the HTML for one page of a report held as a list of cell sets, choosing the layout from
 * the first cell set's pager style. In paper mode the page number picks one cell set, which
 * HtmlReport renders. In rows mode a page is a grid of rows by cols cell sets, each rendered on
 * its own and placed in an outer table with spacer cells between them. setScale and setPrintWriter
 * must be called before generateHtml, which hands both values to each HtmlReport.
 */
package com.evdaren.report.view.html;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;

import java.io.Writer;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 针对Html输出处理的，支持分页和报表拼接的解析函数
 *
 */

public class HtmlReportPage {

    /**
     * Cell sets in page order; the first one also supplies the pager and layout settings.
     */
    private ArrayList cellsets;
    /**
     * Page number counted from 1.
     */
    private int pageNo;
    private String name;
    private String appmap;
    private HttpServletRequest request;
    
    //放大缩小比率
    private float scale = 1;
    
    /**
     * Writer given to each HtmlReport; it stays null unless setPrintWriter is called.
     */
    private Writer pw;
    
    /**
     * 构造函数
     * @param name
     * @param arr
     * @param page
     */
    public HtmlReportPage(String name, ArrayList arr, int page, String appmap, HttpServletRequest request) {
        this.cellsets = arr;
        this.pageNo = page;
        this.name = name;
        this.appmap = appmap;
        this.request = request;
    }

    /**
     * 构造函数
     * @param name
     * @param arr
     * @param page
     */
    public HtmlReportPage(String name, CellSet[] arr, int page, String appmap, HttpServletRequest request) {
        this.pageNo = page;
        this.name = name;
        this.appmap = appmap;
        this.request = request;
        // The array's elements are copied into a new list, so replacing array elements later does
        // not change this page.
        this.cellsets = new ArrayList();
        
        for (int i = 0; i < arr.length; i ++) {
        	this.cellsets.add(arr[i]);
        }
    }
    
    /**
     * 设置放大缩小
     * @param scale
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    /**
     * 设置使用的输出流
     * @param pw
     */
    public void setPrintWriter(Writer pw) {
    	this.pw = pw;
    }
    
    /**
     * 生成当前页的报表内容
     * @return
     * @throws Exception
     */
    public String generateHtml() throws Exception {
    	//第一张报表
        CellSetParser csp = new CellSetParser((CellSet)this.cellsets.get(0));
        //分页方式
        int style = csp.getPagerStyle();

        if (style == CellPropertyDefine.CPS_PAPER.intValue()) {
            // Page n uses cell set n-1; a page outside the list makes get throw.
            CellSet cs = (CellSet) this.cellsets.get(this.pageNo - 1);
            HtmlReport hr = new HtmlReport(cs, this.name, this.appmap, this.request);
            hr.setScale(scale);
            hr.setPrintWriter(this.pw);
            return hr.generateHtml();
        } else if (style == CellPropertyDefine.CPS_ROWS.intValue()) {
            int rows = csp.getLayoutRows();
            int cols = csp.getLayoutCols(); 
            // Page n starts at index (n-1)*rows*cols, so a layout of 2 rows by 3 columns starts
            // page 2 at index 6.
            int start = (this.pageNo - 1) * rows * cols;
            
            String[] htmls = new String[rows * cols];
            
            for (int i = 0; i < htmls.length; i ++) {
            	CellSet cs = null;
            	
            	try {
            		// Running past the end of the list ends the loop; the remaining slots stay
            		// null and render as empty cells.
            		cs = (CellSet)this.cellsets.get(start + i);
            	} catch(Exception e) {
            		break;
            	}
            	
                if (cs != null) {
                	// Each sub-report gets the page name plus a slot number counted from 1, e.g.
                	// name_1.
                	HtmlReport hr = new HtmlReport(cs, new StringBuffer(String.valueOf(this.name)).append("_").append((i + 1)).toString(), this.appmap, this.request);
                	hr.setScale(scale);
                	hr.setPrintWriter(this.pw);
                	htmls[i] = hr.generateHtml();
                }
            }

            int layoutIndex = csp.getLayoutIndex();
            String rht = new StringBuffer("<table id=\"").append(this.name).append("\">\n").toString();

            for (int rp = 1; rp <= rows; rp++) {
                if (rp > 1) {
                    // Rows after the first get a spacer row spanning 2*cols-1 cells: the cols
                    // content cells plus the cols-1 spacer cells between them.
                    rht = new StringBuffer(String.valueOf(rht)).append(String.valueOf("<tr height=10><td colspan=" + (cols * 2 - 1) + "></td></tr>\n")).toString();
                }

                rht = String.valueOf(rht).concat("<tr>\n");

                for (int cp = 1; cp <= cols; cp++) {
                    if (cp > 1) {
                        rht = String.valueOf(rht).concat("<td width=10></td>\n");
                    }

                    int index = 0;

                    // Row order fills left to right, then down; column order fills top to bottom,
                    // then across. With 2 rows and 3 cols, slot rp 2, cp 1 is index 3 in row order
                    // and 1 in column order; any other layoutIndex leaves index 0.
                    if (layoutIndex == CellPropertyDefine.CPLI_ROW.intValue()) {
                        index = (rp - 1) * cols + (cp - 1);
                    } else if (layoutIndex == CellPropertyDefine.CPLI_COL.intValue()) {
                        index = (cp - 1) * rows + (rp - 1);
                    }

                    rht = String.valueOf(rht).concat("<td>");

                    if (htmls[index] != null) {
                        rht = new StringBuffer(String.valueOf(rht)).append(String.valueOf(htmls[index])).toString();
                    }

                    rht = String.valueOf(rht).concat("</td>");
                }

                rht = String.valueOf(rht).concat("</tr>\n");
            }

            rht = String.valueOf(rht).concat("</table>");

            return rht;
        }

        // Any other pager style gives empty output.
        return "";
    }

}
