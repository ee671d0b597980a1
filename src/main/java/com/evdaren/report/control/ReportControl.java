/*
 * Wraps a CellSet grid in a scroll pane and offers cell property reads and writes, row and column
 * insertion and removal, loading, saving and listener notification. Subclasses supply the corner,
 * header and content panels. draw() installs them, and width or height changes rebuild the header
 * and content views through the same factory methods while keeping the scroll offsets. Properties
 * 2101 and 3101 are scaled between their stored form and a display form, chosen by which CSU_
 * constant property 1209 of cell (0,0) holds. Editing events raised inside the control are passed
 * to every EditorListener added through addEditorListener, in the order they were added.
 */
package com.evdaren.report.control;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.cellset.CellSetWriter;
import com.evdaren.report.cellset.RelativeFreeze;
import com.evdaren.report.ide.ExcelImporter;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

/**
 * Holds the model, its parser, the selection state passed to listeners and the current content
 * panel. m_cellSet and m_parser are always replaced together, so merge queries go through a parser
 * built on the current model.
 */
public abstract class ReportControl extends JScrollPane
{
    /** 报表单元格 */
    CellSet m_cellSet;

    /** 报表解析 */
    CellSetParser m_parser;

    /** 选择区域 */
    CellRegion m_selectedRegion;
    
    /** 模式状态 */
    int    status;
    
    /** 选择列 */
    Vector m_selectedCols;

    /** 选择行 */
    Vector m_selectedRows;

    /** 顶角选中 */
    boolean m_cornerSelected = false;

    /** 控件是否响应函数操作 */
    boolean m_autoRepaint = true;

    /** 事件监听 */
    ArrayList m_editorListener;
    
    /** 内容面板 */
    ContentPanel contentView = null;
        
    /** 背景图 */
    Image backImage = null;
    /** 单元格坐标与尺寸 */
    int[] cellX, cellY, cellW, cellH;
    
    /**
     * 构造函数
     * 
     * @param nRow 行
     * @param nColumn 列
     */
    public ReportControl(int nRow, int nColumn)
    {
        // Both scroll bars appear only when the content exceeds the viewport.
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The listener list must exist before any event is fired, because every fire method walks
        // it by index.
        m_editorListener = new ArrayList();
        getHorizontalScrollBar().setUnitIncrement(10);
        getVerticalScrollBar().setUnitIncrement(10);
        // The parser wraps this same CellSet, so isMerged answers for this grid.
        m_cellSet = new CellSet(nRow, nColumn);
        m_parser = new CellSetParser(m_cellSet);
        // Every cell is visited, but setCellDefaultProperty writes only to (0,0), so a 3 x 4 grid
        // gets defaults on one cell.
        for (int i = 0; i < nRow; i++)
        {
            for (int j = 0; j < nColumn; j++)
            {
                setCellDefaultProperty(i, j);
            }
        }
    }

    /**
     * 构造函数
     */
    public ReportControl()
    {
        // The smallest grid is one row by one column, so cell (0,0) still receives its defaults.
        this(1, 1);
    }

    /**
     * 画出整个报表控件
     */
    public void draw()
    {
        // Each factory may return null, and then that part of the scroll pane is left as it was.
        JPanel corner = createCorner();
        if (corner != null)
          setCorner(UPPER_LEFT_CORNER, corner);

        JPanel colhead = createColHeaderView();
        if (colhead != null)
        {
            JViewport viewport = new JViewport();
            setColumnHeader(viewport);
            setColumnHeaderView(colhead);
        }

        JPanel rowhead = createRowHeaderView();
        if (rowhead != null)
        {
            JViewport viewport = new JViewport();
            setRowHeader(viewport);
            setRowHeaderView(rowhead);
        }
        // contentView is kept in a field because the insert and remove methods read its active
        // cell and getEditor reads its editor.
        contentView = createContentView();
        getViewport().setView(contentView);
        getViewport().setAutoscrolls(true);
    }

    /** 创建顶角控件 */
    abstract JPanel createCorner();

    /** 创建表头控件 */
    abstract JPanel createColHeaderView();

    /** 创建行头控件 */
    abstract JPanel createRowHeaderView();

    /** 创建内容控件 */
    abstract ContentPanel createContentView();

    /**
     * 设置CellSet
     * 
     * @param cellset CellSet
     */
    public void setCellSet(CellSet cellset)
    {
        // Replaces the model and the parser together, then rebuilds all views so they draw the new
        // grid.
        m_cellSet = cellset;
        m_parser = new CellSetParser(m_cellSet);
        draw();
    }

    /**
     * 获得CellSet
     *
     * @return CellSet
     */
    public CellSet getCellSet()
    {
        return m_cellSet;
    }

    /**
     * 从文件流装载报表数据
     * 
     * @param input 文件流
     */
    public void loadData(InputStream input) throws Exception
    {
        // Unlike setCellSet, this replaces the model and parser without calling draw, so existing
        // panels are not rebuilt here.
        m_cellSet = new CellSetReader(input).read();
        m_parser = new CellSetParser(m_cellSet);
    }

    /**
     * 从文件装载报表数据
     * 
     * @param fileName 文件名
     */
    public void loadData(String fileName) throws Exception
    {
        // The extension is taken after the last dot only when that dot is not the first character.
        // "a.XLS" gives "XLS" and goes to the Excel importer, while ".xls" gives an empty
        // extension and is read as a native stream.
        int nIndex = fileName.lastIndexOf(".");
        String strExt = "";
        if (nIndex > 0)
            strExt = fileName.substring(nIndex + 1);
        if (strExt.equalsIgnoreCase("xls"))
        {
            ExcelImporter importer = new ExcelImporter(fileName);
            // Only sheet 0 is imported, and setCellSet then redraws the control.
            setCellSet(importer.getCellSet(0));
        }
        else
        {
            FileInputStream input = new FileInputStream(fileName);
            loadData(input);
            input.close();
        }
    }

    /**
     * 保存报表数据到输出流
     * 
     * @param output 输出流
     */
    public void saveData(PrintWriter output) throws Exception
    {
        // Does not close output; saveData(String) closes its own writer.
        new CellSetWriter(m_cellSet).write(output);
    }

    /**
     * 保存报表数据到文件
     * 
     * @param fileName 文件名
     */
    public void saveData(String fileName) throws Exception
    {
        // The file is written in the GBK charset, and closing the PrintWriter also closes the file
        // stream under it.
        PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(new FileOutputStream(fileName), "GBK"));
        saveData(out);
        out.close();
    }

    /**
     * 首个单元格设置一些默认属性
     * 
     * @param row 单元格的行
     * @param column 单元格的列
     */
    private void setCellDefaultProperty(int row, int column)
    {
        // Only the top-left cell receives defaults: 1101 set to CRT_GRID, 1201 to CPS_A4, 1202 to
        // CPO_PORTRAIT, and 1205 through 1208 each set to 25. Other positions are left untouched,
        // so callers can loop over whole rows or columns.
        if (row == 0 && column == 0)
        {
            m_cellSet.setPropertyValue(row, column, 1101,
                    CellPropertyDefine.CRT_GRID);
            m_cellSet.setPropertyValue(row, column, 1201,
                    CellPropertyDefine.CPS_A4);
            m_cellSet.setPropertyValue(row, column, 1202,
                    CellPropertyDefine.CPO_PORTRAIT);
            m_cellSet.setPropertyValue(row, column, 1205, new Integer(25));
            m_cellSet.setPropertyValue(row, column, 1206, new Integer(25));
            m_cellSet.setPropertyValue(row, column, 1207, new Integer(25));
            m_cellSet.setPropertyValue(row, column, 1208, new Integer(25));
        }
    }

    /**
     * 设置控制属性修改后控件是否需要响应
     * 
     * @param bFlag 标志
     * @return boolean
     */
    public boolean setAutoRepaint(boolean bFlag)
    {
        // Only notifyPropertyChanged and setCellPropertyValue check this flag.
        // setCellPropertyExpression, the insert methods and setBackImage repaint regardless.
        m_autoRepaint = bFlag;
        // Returns the flag just stored, not the previous one.
        return bFlag;
    }

    /**
     * 通知控制属性修改
     */
    private void notifyPropertyChanged()
    {
        if (m_autoRepaint)
            repaint();
    }

    /**
     * 添加编辑事件监听器
     * 
     * @param editorListener 事件监听器
     */
    public void addEditorListener(EditorListener editorListener)
    {
        m_editorListener.add(editorListener);
    }

    /** 行头变化,通知监听者 */
    void fireRowHeaderResized(Vector rows, int height)
    {
        // The height is converted before listeners see it. If property 1209 of cell (0,0) equals
        // CSU_MM it is multiplied by 25.4/72 (36 becomes 12.7); if it equals CSU_INCH it is
        // divided by 72 (36 becomes 0.5). Otherwise it is passed unchanged.
        double dh = height * 1.0;
        Object oobj = this.getCellPropertyValue(0, 0, 1209);
        if (oobj != null)
        {
            // The stored value must be an Integer, or the cast throws ClassCastException.
            int coor = ((Integer)oobj).intValue();
            if (coor == CellPropertyDefine.CSU_MM.intValue())
                dh = height * 25.4 / 72.0;
            if (coor == CellPropertyDefine.CSU_INCH.intValue())
                dh = height * 1.0 / 72.0;
        }

        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.rowHeightChange(rows, dh);
        }

        // The row header and content panel are rebuilt only after every listener has run, so the
        // new views are created after any changes the listeners make.
        resetControlHeight();
    }

    /** 列头变化,通知监听者 */
    void fireColHeaderResized(Vector cols, int width)
    {
        // Same conversion as fireRowHeaderResized: a width of 72 becomes 25.4 for CSU_MM and 1.0
        // for CSU_INCH.
        double dw = width * 1.0;
        Object oobj = this.getCellPropertyValue(0, 0, 1209);
        if (oobj != null)
        {
            int coor = ((Integer)oobj).intValue();
            if (coor == CellPropertyDefine.CSU_MM.intValue())
                dw = width * 25.4 / 72.0;
            if (coor == CellPropertyDefine.CSU_INCH.intValue())
                dw = width * 1.0 / 72.0;
        }

        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.columnWidthChange(cols, dw);
        }

        resetControlWidth();
    }

    /** 区域移动 */
    void fireRegionMove()
    {

    }

    /** 区域粘贴 */
    void fireRegionPaste()
    {

    }

    /** 区域选中,通知监听者 */
    void fireRegionSelect()
    {
        // The single selected region is wrapped in a one-element Vector. Rows, columns and the
        // corner flag are passed exactly as held in the fields, which may be null.
        Vector v = new Vector();
        v.add(m_selectedRegion);
        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.regionsSelect(v, m_selectedRows, m_selectedCols, m_cornerSelected);
        }
    }

    /** 单元格文本输入,通知监听者 */
    void fireCellTextInput(CellPosition cellPosition, String text)
    {
        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.cellTextInput(cellPosition, text);
        }
    }

    /**
     * 输入框内容发生变化,通知监听者
     * 
     * @param strText String
     */
    void fireEditorInputing(String strText)
    {
        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.editorInputing(strText);
        }
    }

    /** 图形编辑区域,通知监听者 */
    void fireGraphEdit(int nRow, int nCol)
    {
        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.graphEdit(nRow, nCol);
        }
    }

    /** 子报表编辑区域,通知监听者 */
    void fireSubReportEdit(int nRow, int nCol)
    {
        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.subReportEdit(nRow, nCol);
        }
    }

    /**
     * 通知右键菜单响应
     * 
     * @param evt MouseEvent
     * @param position int
     */
    void fireRightClicked(MouseEvent evt, int position)
    {
        for (int i = 0; i < m_editorListener.size(); i++)
        {
            EditorListener editorListener = (EditorListener) m_editorListener.get(i);
            editorListener.rightClicked(evt, position);
        }
    }

    /**
     * 返回指定单元格的属性值
     * 
     * @param nRow 行
     * @param nColumn 列
     * @param propertyID 属性ID
     * @return 属性值, 表达式(字符串形式),如果没有定义属性值或表达式，返回null
     */
    public Object getCellPropertyValue(int nRow, int nColumn, int propertyID)
    {
        Object obj = null;

        // Properties 2101 and 3101 get special handling. A missing value yields a default of 10.0,
        // with no conversion; any other value is rounded and converted for display.
        if (propertyID == 2101
                || propertyID == 3101)
        {
            obj = m_cellSet.getPropertyValue(nRow, nColumn, propertyID, true);
            if (obj == null)
            	return new Double(10.0); // 默认值
            // The value's string form must parse as a float, or NumberFormatException propagates.
            float fieldValue = Float.parseFloat(obj.toString());
            // DecimalFormat rounds to a whole number in its default half-even mode, so 20.6
            // becomes 21.0.
            obj = (new Double(new DecimalFormat("###########").format(fieldValue)));

            // 按坐标显示单位换算
            Object oobj = this.getCellPropertyValue(0, 0, 1209);
            // For CSU_MM the unrounded value is scaled by 25.4/72 and kept to one decimal (20.6
            // gives 7.3). For CSU_INCH it is divided by 72 and kept to two decimals (20.6 gives
            // 0.29). Reading 1209 takes the plain branch, so this call does not recurse further.
            if (oobj != null)
            {
                int coor = ((Integer)oobj).intValue();
                if (coor == CellPropertyDefine.CSU_MM.intValue())
                    obj = (new Double(new DecimalFormat("###########.#").format(fieldValue * 25.4 / 72.0)));
                if (coor == CellPropertyDefine.CSU_INCH.intValue())
                    obj = (new Double(new DecimalFormat("###########.##").format(fieldValue / 72.0)));
            }
        }
        else
            obj = m_cellSet.getPropertyValue(nRow, nColumn, propertyID);
        return obj;
    }

    /**
     * 返回指定单元格的属性值
     * 
     * @param cellPosition 单元格坐标位置
     * @param propertyID 属性ID
     * @return 属性值, 表达式(字符串形式),如果没有定义属性值或表达式，返回null
     */
    public Object getCellPropertyValue(CellPosition cellPosition, int propertyID)
    {
        // Delegates with the position's row and column, so the conversions above apply the same
        // way.
        return getCellPropertyValue(cellPosition.getRow(), cellPosition.getColumn(), propertyID);
    }

    /**
     * 返回指定单元格的表达式
     * 
     * @param nRow 行
     * @param nColumn 列
     * @param propertyID 属性ID
     * @return 表达式(字符串形式),如果没有定义属性值或表达式，返回null
     */
    public String getCellPropertyExpression(int nRow, int nColumn,
            int propertyID)
    {
        String oldExpr = null;
        oldExpr = m_cellSet.getPropertyExpression(nRow, nColumn, propertyID);
        return oldExpr;
    }

    /**
     * 返回指定单元格的表达式
     * 
     * @param cellPosition 单元格坐标位置
     * @param propertyID 属性ID
     * @return 表达式(字符串形式),如果没有定义属性值或表达式，返回null
     */
    public String getCellPropertyExpression(CellPosition cellPosition,
            int propertyID)
    {
        return getCellPropertyExpression(cellPosition.getRow(), cellPosition.getColumn(), propertyID);
    }

    /**
     * 设置指定单元格的属性值
     * 
     * @param nRow 行
     * @param nColumn 列
     * @param propertyID 属性ID
     * @param objValue 属性值
     * @return 以前的属性值
     */
    public Object setCellPropertyValue(int nRow, int nColumn, int propertyID,
            Object objValue)
    {
        Object objOldValue = null;
        
        try {
            // A failed read of the old value is ignored and leaves objOldValue null, and the write
            // still goes ahead.
            objOldValue = m_cellSet.getPropertyValue(nRow, nColumn, propertyID);
        } catch (Exception e) {
        }
        // For 2101 and 3101 the new value is converted to its stored form and the old value to its
        // display form, the reverse of getCellPropertyValue.
        if (propertyID == 2101
                || propertyID == 3101)
        {
            Object oobj = m_cellSet.getPropertyValue(0, 0, 1209);
            // If 1209 holds none of the three CSU_ constants, the new value is stored unconverted.
            if (oobj != null)
            {
                int coor = ((Integer)oobj).intValue();
                // CSU_PIXEL rounds to the nearest whole number ("12.5" becomes 13.0), and the old
                // value is returned as stored.
                if (coor == CellPropertyDefine.CSU_PIXEL.intValue())
                {
                    if (objValue != null)
                    {
                        objValue = new Float(java.lang.Math.round(Double.parseDouble(objValue.toString())));
                    }
                }
                else if (coor == CellPropertyDefine.CSU_MM.intValue())
                {
                    if (objValue != null)
                    {
                        // 10 is stored as 10 * 72 / 25.4, about 28.35.
                        objValue = new Float(Double.parseDouble(objValue.toString()) * 72.0 / 25.4);
                    }
                    if (objOldValue != null)
                    {
                        objOldValue = new Float(Double.parseDouble(objOldValue.toString()) * 25.4 / 72.0);
                    }
                }
                else if (coor == CellPropertyDefine.CSU_INCH.intValue())
                {
                    if (objValue != null)
                    {
                        // 0.5 is stored as 36.0.
                        objValue = new Float(Double.parseDouble(objValue.toString()) * (72.0));
                    }
                    if (objOldValue != null)
                    {
                        objOldValue = new Float(Double.parseDouble(objOldValue.toString()) / (72.0));
                    }
                }
            }
            else if (objValue != null)
            {
                // When 1209 is unset, the value is rounded as in the CSU_PIXEL case.
                objValue = new Float(java.lang.Math.round(Double.parseDouble(objValue.toString())));
            }
        }

        // 空白字符串视为无值
        if (objValue != null && (objValue instanceof String) && objValue.toString().trim().length() == 0)
        {
            objValue = null;
        }

        // For 2101 and 3101, a non-numeric string fails in parseDouble above, so nothing is
        // stored.
        m_cellSet.setPropertyValue(nRow, nColumn, propertyID, objValue);

        // Repaints directly rather than through notifyPropertyChanged, under the same condition.
        if (m_autoRepaint)
            repaint();

        // For CSU_MM and CSU_INCH the old value is returned in display form, so passing it back
        // here converts it to the former stored form.
        return objOldValue;
    }

    /**
     * 设置指定单元格的属性值
     * 
     * @param cellPosition 单元格坐标位置
     * @param propertyID 属性ID
     * @param objValue 属性值
     * @return 以前的属性值
     */
    public Object setCellPropertyValue(CellPosition cellPosition,
            int propertyID, Object objValue)
    {
        return setCellPropertyValue(cellPosition.getRow(), cellPosition.getColumn(), propertyID, objValue);
    }

    /**
     * 设置指定单元格的表达式
     * 
     * @param nRow 行
     * @param nColumn 列
     * @param propertyID 属性ID
     * @param expr 新的表达式
     * @return 以前的表达式
     */
    public String setCellPropertyExpression(int nRow, int nColumn,
            int propertyID, String expr)
    {
        String oldExpr = null;

        oldExpr = m_cellSet.setPropertyExpression(nRow, nColumn, propertyID, expr);

        // Only expression changes to property 4102 trigger a repaint, and this check ignores
        // m_autoRepaint.
        if (propertyID == 4102)
            repaint();

        return oldExpr;
    }

    /**
     * 设置指定单元格的表达式
     * 
     * @param cellPosition 单元格坐标位置
     * @param propertyID 属性ID
     * @param expr 新的表达式
     * @return 以前的表达式
     */
    public String setCellPropertyExpression(CellPosition cellPosition,
            int propertyID, String expr)
    {
        return setCellPropertyExpression(cellPosition.getRow(), cellPosition.getColumn(), propertyID, expr);
    }

    /**
     * 返回指定单元格的属性列表
     * 
     * @param nRow 行
     * @param nColumn 列
     * @return 属性列表
     */
    public IntHashtable getCellPropertyMap(int nRow, int nColumn)
    {
        IntHashtable propertyMap = null;

        propertyMap = m_cellSet.getPropertyMap(nRow, nColumn);

        return propertyMap;
    }

    /**
     * 返回指定单元格的属性列表
     * 
     * @param cellPosition 单元格坐标位置
     * @return 属性列表
     */
    public IntHashtable getCellPropertyMap(CellPosition cellPosition)
    {
        return getCellPropertyMap(cellPosition.getRow(), cellPosition.getColumn());
    }

    /**
     * 设置指定单元格的属性列表
     * 
     * @param nRow 行
     * @param nColumn 列
     * @param propertyMap 新的属性列表
     * @return 以前的属性列表
     */
    public IntHashtable setCellPropertyMap(int nRow, int nColumn,
            IntHashtable propertyMap)
    {
        IntHashtable oldPropertyMap = null;

        oldPropertyMap = m_cellSet.setPropertyMap(nRow, nColumn, propertyMap);

        // Repaints only when m_autoRepaint is set.
        notifyPropertyChanged();

        return oldPropertyMap;
    }

    /**
     * 设置指定单元格的属性列表
     * 
     * @param cellPosition 单元格坐标位置
     * @param propertyMap 新的属性列表
     * @return 以前的属性列表
     */
    public IntHashtable setCellPropertyMap(CellPosition cellPosition,
            IntHashtable propertyMap)
    {
        return setCellPropertyMap(cellPosition.getRow(), cellPosition.getColumn(), propertyMap);
    }

    /**
     * 返回总行数
     * 
     * @return 总行数
     */
    public int getRowCount()
    {
        return m_cellSet.getRow();
    }

    /**
     * 返回总列数
     * 
     * @return 总列数
     */
    public int getColumnCount()
    {
        return m_cellSet.getColumn();
    }

    /**
     * 判断单元格是否已被合并
     * 
     * @param nRow 行
     * @param nColumn 列
     * @return 是否合并单元格
     */
    public boolean isMerged(int nRow, int nColumn)
    {
        // Merge state comes from the parser, which is rebuilt whenever m_cellSet is replaced.
        return m_parser.isMerged(nRow, nColumn);
    }

    /**
     * 判断单元格是否已被合并
     * 
     * @param cellPosition 单元格坐标位置
     * @return 是否合并单元格
     */
    public boolean isMerged(CellPosition cellPosition)
    {
        return isMerged(cellPosition.getRow(), cellPosition.getColumn());
    }

    /**
     * 在指定列前插入一列
     * 
     * @param nMaxCol 列
     * @param propertyList 新列单元格属性
     */
    public void insertColumn(int nMaxCol, Vector propertyList)
    {
        // An index outside 0..columnCount-1 appends the column at the end: with 5 columns, both -1
        // and 9 become 5.
        if (nMaxCol >= m_cellSet.getColumn() || nMaxCol < 0)
            nMaxCol = m_cellSet.getColumn();
        m_cellSet.insertColumn(nMaxCol);
        // A non-empty list is read in the shape removeColumn returns: one IntHashtable per row,
        // followed by RelativeFreeze entries. So insertColumn(n, removeColumn(n)) puts a removed
        // column back. An empty list gives the new cells defaults instead; the list must not be
        // null.
        if (propertyList.size() > 0)
        {
            int maxRow = propertyList.size();
            for (int i = 0; i < m_cellSet.getRow() && i < maxRow; i++)
            {
                IntHashtable propertyMap = (IntHashtable) propertyList.get(i);
                m_cellSet.setPropertyMap(i, nMaxCol, propertyMap);
                // A restored cell that is merged has its merge rebuilt from the bounds stored in
                // its property 4103.
                if (m_cellSet.isMerge(i, nMaxCol))
                {
                    String eval = (String) m_cellSet.getPropertyValue(i, nMaxCol, 4103);
                    // 被合并的开始行、结束行
                    int nBeginMergeRow = m_cellSet.getMergeRow1(eval);
                    int nEndMergeRow = m_cellSet.getMergeRow2(eval);
                    // 被合并起始列与结束列
                    int nBeginMergeCol = m_cellSet.getMergeColumn1(eval);
                    int nEndMergeCol = m_cellSet.getMergeColumn2(eval);

                    // 为防止因插入删除行列而合并区域越界，作出以下修改
                    nEndMergeRow = nEndMergeRow < m_cellSet.getRow() ? nEndMergeRow
                            : m_cellSet.getRow() - 1;
                    // Like the row bound above, an end column past the grid is clamped to the last
                    // index: an end of 9 in an 8-column grid becomes 7.
                    nEndMergeCol = nEndMergeCol < m_cellSet.getColumn() ? nEndMergeCol
                            : m_cellSet.getColumn() - 1;

                    m_cellSet.mergeRegion(nBeginMergeRow, nEndMergeRow,
                            nBeginMergeCol, nEndMergeCol);
                }
            }

            // Entries past the per-row maps are RelativeFreeze records. Each one is released at
            // its own row, column and property id.
            for (int i = m_cellSet.getRow(); i < maxRow; i++)
            {
                RelativeFreeze rf = (RelativeFreeze) propertyList.get(i);
                if (rf != null)
                {
                    m_cellSet.relativeRelease(rf.m_nRow, rf.m_nColumn, rf.m_nPropertyId);
                }
            }
        }
        else
        {
            // Only row 0 can receive defaults here, and only when the new column is column 0.
            for (int i = 0; i < m_cellSet.getRow(); i++)
            {
                setCellDefaultProperty(i, nMaxCol);
            }
        }

        // contentView must already exist, so draw must have run. An active cell at or right of the
        // insertion point shifts one column right: inserting at 2 moves active column 3 to 4.
        if (contentView.m_activeCell != null)
        {
            int c = contentView.m_activeCell.getColumn();
            if (nMaxCol <= c)
            {
                c++;
                contentView.m_activeCell.setColumn(c);
            }
        }

        // The width changes, so the column header and content panel are rebuilt. This needs the
        // column header viewport that draw installs.
        resetControlWidth();

        repaint();
    }

    /**
     * 刷新列头,底面板,View
     *  
     */
    private void resetControlWidth()
    {
        // Both scroll offsets are captured before the views are swapped and restored afterwards,
        // so the new views open at the same position.
        Point p1 = getColumnHeader().getViewPosition();
        Point p2 = getViewport().getViewPosition();
        getColumnHeader().setView(createColHeaderView());
        contentView = createContentView();
        getViewport().setView(contentView);
        getColumnHeader().setViewPosition(p1);
        getViewport().setViewPosition(p2);
    }

    /** 刷新行头,底面板,View */
    private void resetControlHeight()
    {
        // Same steps as resetControlWidth, using the row header instead of the column header.
        Point p1 = getRowHeader().getViewPosition();
        Point p2 = getViewport().getViewPosition();

        getRowHeader().setView(createRowHeaderView());
        contentView = createContentView();
        getViewport().setView(contentView);
        getRowHeader().setViewPosition(p1);
        getViewport().setViewPosition(p2);
    }

    /**
     * 删除指定列
     * 
     * @param nMaxCol 列
     * @return 删除列的单元格属性
     */
    public Vector removeColumn(int nMaxCol)
    {
        Vector propertyList = null;
        // Only columns 1 to columnCount-1 are removed. Column 0 or an out-of-range index changes
        // nothing and returns null.
        if (nMaxCol < m_cellSet.getColumn() && nMaxCol > 0)
        {
            // Every cell's properties in the column are captured top to bottom before removal,
            // giving the per-row entries insertColumn expects.
            CellRegion region = new CellRegion();
            region.set(0, nMaxCol, m_cellSet.getRow() - 1, nMaxCol);
            propertyList = getRegionPropertyMap(region);
            m_cellSet.removeColumn(nMaxCol);

            // RelativeFreeze records reported after the removal are appended behind the per-row
            // maps.
            Vector rfv = m_cellSet.getRelativeFreeze();
            if (rfv != null)
            {
                propertyList.addAll(rfv);
            }

            if (contentView.m_activeCell != null)
            {
                int c = contentView.m_activeCell.getColumn();
                // The active cell moves one column left when it is at or right of the removed
                // column, except when column 1 is removed. Removing 3 moves active column 5 to 4.
                if (nMaxCol <= c && nMaxCol > 1)
                {
                    c--;
                    contentView.m_activeCell.setColumn(c);
                }
            }

            // Only a repaint follows; unlike insertColumn, the header and content panels are not
            // rebuilt here.
            notifyPropertyChanged();
        }
        return propertyList;
    }

    /**
     * 在指定行前插入一行
     * 
     * @param nMaxRow 行
     * @param propertyList 新行单元格属性
     */
    public void insertRow(int nMaxRow, Vector propertyList)
    {
        // Same clamping as insertColumn: an out-of-range index appends after the last row.
        if (nMaxRow >= m_cellSet.getRow() || nMaxRow < 0)
            nMaxRow = m_cellSet.getRow();
        m_cellSet.insertRow(nMaxRow);
        // The list is read in removeRow's shape: one IntHashtable per column, then RelativeFreeze
        // entries.
        if (propertyList.size() > 0)
        {
            // 做合并的判定
            int maxColumn = propertyList.size();
            for (int i = 0; i < m_cellSet.getColumn() && i < maxColumn; i++)
            {
                IntHashtable propertyMap = (IntHashtable) propertyList.get(i);
                m_cellSet.setPropertyMap(nMaxRow, i, propertyMap);
                if (m_cellSet.isMerge(nMaxRow, i))
                {
                    String eval = (String) m_cellSet.getPropertyValue(nMaxRow, i, 4103);
                    // 被合并的开始行、结束行
                    int nBeginMergeRow = m_cellSet.getMergeRow1(eval);
                    int nEndMergeRow = m_cellSet.getMergeRow2(eval);
                    // 被合并起始列与结束列
                    int nBeginMergeCol = m_cellSet.getMergeColumn1(eval);
                    int nEndMergeCol = m_cellSet.getMergeColumn2(eval);

                    // 为防止因插入删除行列而合并区域越界，作出以下修改
                    nEndMergeRow = nEndMergeRow < m_cellSet.getRow() ? nEndMergeRow
                            : m_cellSet.getRow() - 1;
                    nEndMergeCol = nEndMergeCol < m_cellSet.getColumn() ? nEndMergeCol
                            : m_cellSet.getColumn() - 1;

                    m_cellSet.mergeRegion(nBeginMergeRow, nEndMergeRow, nBeginMergeCol, nEndMergeCol);
                }
            }

            // Trailing RelativeFreeze entries are released as in insertColumn.
            for (int i = m_cellSet.getColumn(); i < maxColumn; i++)
            {
                RelativeFreeze rf = (RelativeFreeze) propertyList.get(i);
                if (rf != null)
                {
                    m_cellSet.relativeRelease(rf.m_nRow, rf.m_nColumn, rf.m_nPropertyId);
                }
            }
        }
        else
        {
            for (int i = 0; i < m_cellSet.getColumn(); i++)
            {
                setCellDefaultProperty(nMaxRow, i);
            }
        }

        // An active row at or below the inserted row shifts down by one.
        if (contentView.m_activeCell != null)
        {
            int r = contentView.m_activeCell.getRow();
            if (nMaxRow <= r)
            {
                r++;
                contentView.m_activeCell.setRow(r);
            }
        }

        resetControlHeight();
        repaint();
    }

    /**
     * 删除指定行
     * 
     * @param nMaxRow 行
     * @return 删除行的单元格属性
     */
    public Vector removeRow(int nMaxRow)
    {
        Vector propertyList = null;
        // Row 0 cannot be removed; that call, or an out-of-range index, returns null with no
        // change.
        if (nMaxRow < m_cellSet.getRow() && nMaxRow > 0)
        {
            CellRegion region = new CellRegion();
            region.set(nMaxRow, 0, nMaxRow, m_cellSet.getColumn() - 1);
            propertyList = getRegionPropertyMap(region);
            m_cellSet.removeRow(nMaxRow);

            Vector rfv = m_cellSet.getRelativeFreeze();
            if (rfv != null)
            {
                propertyList.addAll(rfv);
            }

            if (contentView.m_activeCell != null)
            {
                int r = contentView.m_activeCell.getRow();
                // Same shifting rule as removeColumn, with no shift when row 1 is removed.
                if (nMaxRow <= r && nMaxRow > 1)
                {
                    r--;
                    contentView.m_activeCell.setRow(r);
                }
            }

            notifyPropertyChanged();
        }
        return propertyList;
    }

    /**
     * 获取区域中单元格属性列表
     * 
     * @param region 单元格区域
     * @return 属性列表
     */
    private Vector getRegionPropertyMap(CellRegion region)
    {
        // A null region yields null. Otherwise maps are collected row by row and left to right, so
        // a single-row region gives one entry per column.
        Vector propertyList = null;

        if (region != null)
        {
            propertyList = new Vector();
            for (int row = region.getTop(); row <= region.getBottom(); row++)
            {
                for (int col = region.getLeft(); col <= region.getRight(); col++)
                {
                    IntHashtable propertyMap = m_cellSet.getPropertyMap(row, col);
                    propertyList.add(propertyMap);
                }
            }

            return propertyList;
        }
        return propertyList;
    }

    /**
     * 设置背景图片
     * 
     * @param strPathName String
     */
    public void setBackImage(String strPathName)
    {
        ImageIcon img = new ImageIcon(strPathName);
        backImage = img.getImage();
        repaint();
    }

    /**
     * 设置背景图片
     * 
     * @param img Image
     */
    public void setBackImage(Image img)
    {
        backImage = img;
        repaint();
    }

    /**
     * 获得背景图
     * 
     * @return Image 背景图
     */
    public Image getBackImage()
    {
        return backImage;
    }

    /** 清除背景图 */
    public void clearBackImage()
    {
        // Skips the repaint when there is no image to clear.
        if (backImage == null)
            return;
        backImage = null;
        repaint();
    }

    /**
     * 获得编辑器对象
     * 
     * @return JTextComponent
     */
    public JTextComponent getEditor()
    {
        if (contentView == null)
            return null;
        if (contentView.editor == null)
            return null;
        // Returns the editor only when it is a JTextComponent; any other editor kind yields null.
        return (!(contentView.editor instanceof JTextComponent)) ? null
                : (JTextComponent) contentView.editor;
    }

    /** 释放资源 */
    public void dispose()
    {
        // Afterwards, methods that use m_cellSet, m_parser or m_editorListener dereference null.
        m_cellSet = null;
        m_parser = null;
        m_selectedRegion = null;
        m_selectedCols = null;
        m_selectedRows = null;
        m_editorListener = null;
        if (contentView != null)
        {
            // The content panel exists only if draw or a rebuild created it.
            contentView.dispose();
        }
        backImage = null;
        cellX = null;
        cellY = null;
        cellW = null;
        cellH = null;
    }
}
