package com.evdaren.report.pager;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;

import java.awt.print.PageFormat;
import java.util.ArrayList;

/**
 * 将报表按设定纸张大小分割成页。
 * 分割由SimplePager完成。
 */
public class PageBuilder {
    private Pager pager;
    private CellSet cs;
    private int columns;
    public final static int UNLIMITED_PAGESIZE = 999999999;
    private boolean isInEditor = false;
    //是否处理单元格的斜线扩展
    private boolean processLeanLine = true;

    /**
     * 分割页。
     *
     * @param cs 待分割的报表
     * @throws Exception 分页出错时抛出
     */
    public PageBuilder(CellSet cs) throws Exception {
        init(cs, 0, 0, 0);
    }

    /**
     * 分割页。
     *
     * @param cs     待分割的报表
     * @param width  最大页宽度
     * @param height 最大页高度
     * @throws Exception 分页出错时抛出
     */
    public PageBuilder(CellSet cs, int width, int height) throws Exception {
        init(cs, width, height, 0);
    }

    /**
     * 分割页。
     *
     * @param cs     待分割的报表
     * @param width  最大页宽度
     * @param height 最大页高度
     * @param isInEditor 是否用于报表编辑器
     * @param processLeanLine 是否处理斜线单元格
     * @throws Exception 分页出错时抛出
     */
    public PageBuilder(CellSet cs, int width, int height, boolean isInEditor, boolean processLeanLine) throws Exception {
        this.isInEditor=isInEditor;
        this.processLeanLine = processLeanLine;
        init(cs, width, height, 0);
    }

    /**
     * 分割页，含多栏。
     *
     * @param cs      待分割的报表
     * @param width   最大页宽度
     * @param height  最大页高度
     * @param columns 栏数
     * @throws Exception 分页出错时抛出
     */
    public PageBuilder(CellSet cs, int width, int height, int columns) throws Exception {
        init(cs, width, height, columns);
    }

    /**
     * 分割页，含多栏。
     *
     * @param cs          待分割的报表
     * @param width       最大页宽度
     * @param height      最大页高度
     * @param columns     栏数
     * @param leanLine 是否处理斜线单元格
     * @throws Exception 分页出错时抛出
     */
    public PageBuilder(CellSet cs, int width, int height, int columns, boolean leanLine) throws Exception {
        this.processLeanLine = leanLine;
        init(cs, width, height, columns);
    }

    private void init(CellSet cs, int width, int height, int columns) throws Exception {
        this.cs = cs;
        CellSetParser parser = new CellSetParser(cs);
        if (columns == 0) {
            columns = parser.getColumns();
        }
        PageFormat pf = parser.getPageFormat();

        //页宽度
        if (width == 0) {
            width = (int) pf.getImageableWidth();
        }
        //页高度
        if (height == 0) {
            height = (int) pf.getImageableHeight();
        }
        //不限页大小
        if (width < 0) {
            width = UNLIMITED_PAGESIZE;
        }
        if (height < 0) {
            height = UNLIMITED_PAGESIZE;
        }
        pager = new SimplePager(cs, width, height,processLeanLine);
        pager.setColumns(columns);
        this.columns = columns;
        pager.isInEditor = this.isInEditor;
        pager.createPages();
    }

    /**
     * 返回总页数。
     *
     * @return 总页数
     */
    public int getPageCount() {
        return pager.getPageCount();
    }

    /**
     * 返回指定页。
     *
     * @param pageNo 页号，从1开始
     * @return 一页报表
     * @throws Exception 当页号无效时抛出异常
     */
    public CellSet getPage(int pageNo) throws Exception {
        if (pageNo < 1 || pageNo > getPageCount()) {
            throw new Exception("页号无效");
        }
        return pager.getPage(pageNo - 1);
    }

    /**
     * 返回所有页。
     *
     * @return ArrayList<CellSet> 从第一页开始的所有页面
     */
    public ArrayList getAllPages() {
        ArrayList pages = new ArrayList();
        for (int i = 0; i < pager.getPageCount(); i++) {
            pages.add(pager.getPage(i));
        }
        return pages;
    }

    /**
     * 获取报表的页栏数量属性值。
     *
     * @return 页栏数量
     */
    public int getColumns() {
        return this.columns;
    }

    /**
     * 返回本PageBuilder所关联的CellSet。
     *
     * @return CellSet
     */
    public CellSet getCellSet() {
        return cs;
    }

    /**
     * 获取本报表连续打印所能产生的纸张总数。
     * 根据报表总页数及打印参数中的页版数量参数计算。
     * @return int
     */
    public int getPapersCount() {
        CellSetParser parser = new CellSetParser(cs);
        int papers = (int) Math.ceil(getPageCount() * 1.0 / (parser.getLayoutRows() * parser.getLayoutCols()));
        return papers;
    }
}
