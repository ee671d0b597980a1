/*
 * Lays out a starter report in an EditControl by writing cell properties and expressions through
 * setCellPropertyValue and setCellPropertyExpression, using the data sets held in a
 * DataSetConfigs. The constructor first stores the data set definition at cell (0, 0), then
 * generate picks a layout from the style code. The grid and cross layouts read the column map
 * given to setDSMap, so setDSMap must be called before generate for those styles. The group and
 * cross layouts open a modal dialog and write nothing unless it returns option 0.
 */
package com.evdaren.report.ide;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.module.DataSetConfigs;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.SQLParser;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.wizard.DialogCrossEditor;
import com.evdaren.report.ide.wizard.DialogGroupEditor;

import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * 首版中的模板功能生成的模板是：<br>
 * 数据集定义：data=shortname=datasetname:sql
 * 1.普通模板：
 * 	列标题：（普通列：固定标题；带分组列：Select函数）
 *  数据区：（普通列：标题；带分组列：标题）
 * 2.分组模板：
 * 	标题：Select函数
 *  分组区域（带分组列：标题；数据区：数字列标题）
 * 3.交叉模板：
 * 	列标题：选择的列表
 *  行标题：选择的行标
 *  数据：选择的数据
 *   
 */
public class ReportTemplate {
	/**
	 * Layout code read by generate: 1 grid, 2 cross, 3 group, 4 the empty genBigRpt; any other
	 * value adds nothing beyond the constructor's cell.
	 */
	private int style;
	private DataSetConfigs dsct;
	private EditControl editControl;
	
	String appr;		//新增字段的外观属性
	String tables; 		//新增字段所处的表名
	
	CellPosition cp;
	CellPropertyDefine cd = new CellPropertyDefine();
	
	/**
	 * Map from data set name to a Vector of column name Strings, as genGrid casts it; null until
	 * setDSMap is called.
	 */
	HashMap dsColumns = null;
	
	/**
	 * Writes property 1102 of cell (0, 0) at once, so the definition is present even when generate
	 * later adds nothing.
	 */
	public ReportTemplate(int style, DataSetConfigs dsct, EditControl editControl){
		this.style = style;
		this.dsct = dsct;
		this.editControl = editControl;
		//在0行0列保存数据集定义
		this.editControl.setCellPropertyValue(0, 0, 1102, dsct.toString());
	}
	
	public void generate() throws Throwable{
		switch(style){
			case 1:
				genGrid();
				break;
			case 2:
				genCross();
				break;
			case 3:
				genGroup();
				break;
			case 4:
				genBigRpt();
				break;
		}
	}
	
	/**
	 * Returns the column list built by AppTools.listColumns, or an empty Vector when there is no
	 * active data source or when any step throws, since the exception is swallowed; dbType is not
	 * read.
	 */
	private Vector listColumns(String sql, String dbType, boolean iQuoted) {
		Vector ret = new Vector();
		try{
			Tools.logDebugMessage(getClass().getName()+"List column Original sql:"+sql);
			
			if(DataSourceListModel.getActiveDS()!=null) {
				Tools.setConnection(DataSourceListModel.getActiveDS().getRQConnection().getConnection());
				String tableName = SQLParser.getClause(sql,1);
		
				ResultSetMetaData sqlMetaData = Tools.getSqlRSMD(sql);
				// When no result set metadata is available for the sql, the query is rewritten by
				// SQLParser.modify with the condition 1=0, which matches no rows, and the columns
				// are read from the executed result instead.
				if (sqlMetaData == null) {
					sql = SQLParser.modify(sql, 2, "1=0");
		
					ret = AppTools.listColumns(Tools.executeSql(sql), iQuoted, tableName);
				} else {
					ret = AppTools.listColumns(sqlMetaData, iQuoted, tableName);
				}
			}
		}catch(Exception e){
			
		}
		return ret;
	
	}
	
	
	
	/**
	 * Each key found in the segment string sets one fixed property of the cell; absent keys leave
	 * that property as it was, and a null appr changes nothing.
	 */
	void setFieldAppr(CellPosition cp, String appr){
		if (appr == null) return;
		
		SegmentSet ss = new SegmentSet(appr);
		String tempStr = null;
		
		tempStr = ss.get("TEXT_FACE");
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4301, tempStr);
		tempStr = ss.get("TEXT_SIZE");
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4302, tempStr);
		tempStr = ss.get("TEXT_COLOR");
		// A colour value that is not a decimal integer throws NumberFormatException out of this
		// method.
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4303, new Integer(tempStr));
		tempStr = ss.get("BACK_COLOR");
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4413, new Integer(tempStr));
		tempStr = ss.get("ALIGN");
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4201, convertAlign(tempStr));
		tempStr = ss.get("TEXT_BOLD");
		// Boolean parsing gives true only for the text "true" in any case; any other text sets
		// false.
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4304, new Boolean(tempStr));
		tempStr = ss.get("TEXT_ITALIC");
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4305, new Boolean(tempStr));
		tempStr = ss.get("TEXT_UNDERLINE");
		if (tempStr != null) editControl.setCellPropertyValue(cp, 4306, new Boolean(tempStr));
		
	}
	
	/**
	 * Only the three listed alignment labels map to a constant; any other value yields null, and
	 * setFieldAppr passes that null on as the value.
	 */
	private Integer convertAlign(Object app){
		if (app instanceof String){
			if (app.equals("左对齐")){
				return cd.CA_LEFT;
			}else if(app.equals("居中")){
				return cd.CA_CENTER;
			}else if(app.equals("右对齐")){
				return cd.CA_RIGHT;
			}
		}
		return null;
	}
	
	/**
	 * 产生普通行式报表
	 */
	private void genGrid() throws Throwable{
		//第L个数据集
		int l;
		//第G个行的位置
		int g = 0;
		//获取到某个数据集的所有DataColumn
		Vector columns;
		/*
		 * 保存数据集中箱丝的一个Section对象(用于表现所有数据集的名字)
		 */
		Section sec = new Section();
		//获取各数据集的列
		HashMap hm = getDSCols();
		// hm comes from getDSCols, so setDSMap must have supplied a non-null map before this runs.
		Iterator it = hm.keySet().iterator();
		while(it.hasNext()){
			String dsName = (String)(it.next());
			sec.addSection(dsName);
		}
		/*
		 * 这是包含所有数据集名字的数组
		 */
		String[] dsns = sec.toStringArray();
		// Each data set gets a band of three rows: headers in row l*3+1, data in row l*3+2, one
		// row left empty; for l = 1 that is rows 4 and 5.
		for(l=0; l<dsns.length; l++){
			if(l==0){
				//从重成"表格标题行"
				editControl.setCellPropertyValue(1, 0, 3103, cd.CRT_TABLE_HEADER);
			}
			//这是第L个数据集中所有列名的集合
			columns = (Vector)hm.get(dsns[l]);
			/*g表示填写第G行，但第一次多循环一次，
			 *所以在循环前先加一，以便两个标签在同一行
			 *另外列标题是第一行，数据是第二行
			 */
			g=0;
			for(int m = 0; m<columns.size(); m++){
				g++;
				
				//dc为某个数据集的某列
				String dc = (String)columns.get(m);
				//把字段设为列标题
				editControl.setCellPropertyValue(l*3+1, g, 4102, dc);
				dc = (String)(columns.get(m));
				//获取某单元格位置
				cp = new CellPosition(l*3+2, g);
				// The first column of each band holds the Select expression and expands
				// vertically; the other columns refer to the data set column and follow it.
				if(1==g){
					//设置两个一样的标签值
					editControl.setCellPropertyExpression(cp, 4102, dsns[l]+".Select("+dc+")");
					editControl.setCellPropertyValue(cp, 4501, cd.CEX_VERTICAL);
				}else{
					editControl.setCellPropertyExpression(cp, 4102, dsns[l]+"."+dc);
				}
			}
		}
	}
	/**
	 * 产生分组报表
	 *
	 */
	private void genGroup() throws Throwable{
			
		HashMap dsm = new HashMap(); 
		//数据集的名称
		String dsName[]=dsct.getDataSetNames();
		dsm = getDSCols();
		//增加的对话框
		DialogGroupEditor dw = new DialogGroupEditor((JFrame)(this.editControl.getTopLevelAncestor()), "数据分组定义", true);
		dw.setDS(dsm);
		dw.show();
		// Any option other than 0 ends generation here, leaving only the constructor's cell.
		if (dw.getOption() != 0){
			return;
		}
		Vector vGroups = dw.getGroup();
		Vector vFmts = dw.getGroupString();
		//行的位置
		int g = 0;
		//分组条件
		String gs = "";
		// vGroups is read at the same index as vFmts, so it needs at least as many entries; each
		// group expression goes to row 2, columns 1, 2, and so on, while gs gathers the group keys
		// as ",k1,k2".
		for(int m = 0; m<vFmts.size(); m++){
			g++;
			HashMap group = (HashMap)(vGroups.get(m));
			Object idx = group.get("group");
			if(idx!=null){
				gs += ","+(String)idx;
			}
			String nth = (String)(vFmts.get(m));
			//分组标识区
			editControl.setCellPropertyValue(2, g, 4501, cd.CEX_VERTICAL);
			//把分组表达式填入单元格
			editControl.setCellPropertyExpression(2, g, 4102, nth);
		}
		int dg = 0;
		/*
		 * fields为用户选中的要增加到分组报表数据中的字段 为所有数据集中列的集合:
		 * 类似name,age,stu_name,rlmc
		 */
		Vector fields = dw.getFields();
		//如果用户选中了要增加的列
		if(fields!=null){
			// Chosen fields continue after the group columns, header in row 1 and bare field name
			// expression in row 2, with only the first one set to expand vertically.
			for(int m = 0; m<fields.size(); m++){
				//g行每列（数字区－数据）
				String dc = (String)(fields.get(m));
				
				g++; dg++;
				//填充列标题
				editControl.setCellPropertyValue(1, g, 4102, dc);
				cp = new CellPosition(2, g);
				
				if(dg==1){
					/*
					 * 第一列设置表达式，并设置为纵向扩展
					 */
					editControl.setCellPropertyExpression(cp, 4102, dc);
					editControl.setCellPropertyValue(cp, 4501, cd.CEX_VERTICAL);
				}else{
					/*
					 * 其余列只设置表达式
					 */
					editControl.setCellPropertyExpression(cp, 4102, dc);
				}
			}
		}else{
			// With no fields chosen, every column of every data set is added, the data sets placed
			// side by side because g keeps counting while dg restarts at each set.
			for(int l = 0; l<dsName.length; l++){
				DataSetConfig dapc = dsct.get(dsName[l]);
				dg=0;
				
				fields = listColumns(dapc.getSQL(), DataSetConfig.getSqlTypeName(dapc.getSQLType()), true);
				
				//得到表名
				tables = SQLParser.getClause(dapc.getSQL(),1);

				//在一个数据集中选择所有列作为报表的列
				for(int m = 0; m<fields.size(); m++){
					//g行每列（数字区－数据）
					String dc = (String)(fields.get(m));
					/*
					 * 跳过已作为分组条件的字段
					 */
					if((gs+",").indexOf(","+dc+",")<0 && (gs+",").indexOf("."+dc+",")<0){
						// A column is skipped when it matches a group key whole or after a dot;
						// with gs ",ds1.dept" the text ",ds1.dept," contains ".dept,", so dept is
						// skipped.
						g++; dg++;
						//dg表示填某行的第DG列（从第一列开始）
						editControl.setCellPropertyValue(1, g, 4102, dc);
						cp = new CellPosition(2, g);
						//解析外观属性字符串
						appr = AppTools.getFieldAppr(tables, dc);
						//送入参数设置各单元格坐标的属性
						setFieldAppr(cp, appr);
						// dg restarts per data set, so the first kept column of each set gets the
						// Select expression and vertical expansion.
						if(dg==1){
							/*
							 * 第一列设置Select表达式，并设置为纵向扩展
							 */
							editControl.setCellPropertyExpression(cp, 4102, dsName[l]+".Select("+dc+")");
							editControl.setCellPropertyValue(cp, 4501, cd.CEX_VERTICAL);
						}else{
							/*
							 * 其余列设置为数据集的列引用
							 */
							editControl.setCellPropertyExpression(cp, 4102, dsName[l]+"."+dc);
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * 设置为本类中域的对象HashMap
	 * @param ds 传过来的参数
	 */
	public void setDSMap(HashMap ds) {
		// The map is kept by reference, not copied here.
		dsColumns = ds;
	}
	
	/**
	 * 获取域的hashmap
	 * @return 域中的HashMap
	 */
	public HashMap getDSCols() {
		return dsColumns;
	}
	
	/**
	 * 产生交叉报表
	 */
	private void genCross() throws Throwable{
		
		DialogCrossEditor dw = new DialogCrossEditor((JFrame)(this.editControl.getTopLevelAncestor()), "交叉报表定义", true);
		dw.setDS(getDSCols());
		dw.show();
		if (dw.getOption() != 0){
			return;
		}
		//将交叉报表数据保存在一个map中
		HashMap hm = dw.getCross();
		
		// A null map from the dialog ends generation without writing cells.
		if (hm == null) return;
		Vector vRow = (Vector)hm.get("row");
		Vector vCol = (Vector)hm.get("col");
		Vector vVal = (Vector)hm.get("val");
		
		 /*
		 * 标题列--原完+行(表头)
		 * 标题行--原完+列(左列)
		 * 数据行列--原完+行&列
		 */
		
		int rowsize = vRow.size();
		int colsize = vCol.size();
		int valsize = vVal.size();
		//第C列
		int c = 0;
		//第R行
		int r = 0;
		//第V个数据项
		int v = 0;
		//将正个表格填充成一个标签
		CellRegion cellRegion=null;
		// With rowsize 2, colsize 1 and valsize 3, the column heading goes to (1, 3) and spans to
		// (1, 5), the row headings to (2, 1) and (2, 2), and the values to (2, 3), (2, 4) and (2,
		// 5).
		for(c = 0; c<colsize; c++){
			//列取值为：标题列（原）－每列（dsn1_xx）
			//列号一直固定为  标题列+1列数+0
			cellRegion = new CellRegion(c+1, rowsize+1, c+1, rowsize+valsize);
			new IntHashtable();
			String gv = cellRegion.toMergeString();
			
			editControl.setCellPropertyExpression(c+1, rowsize+1, 4102, (String)(vCol.get(c)));
			editControl.setCellPropertyValue(c+1, rowsize+1, 4501, cd.CEX_HORIZONTAL);
			
			for(v = 0; v<valsize; v++){
				// Every cell of the span from (c+1, rowsize+1) to (c+1, rowsize+valsize) receives
				// the same merge string under property 4103.
				editControl.setCellPropertyValue(c+1, rowsize+1+v, 4103,gv);
			}
		}
		// Row headings sit in the row below all column headings, one per column starting at 1,
		// each expanding vertically.
		for(r = 0; r<rowsize; r++){
			//行取值为：标题行（原）－每行（dsn1_xx）
			//行号为：标题行＋1行数
			/*
			 * 填充行列标题区列的每列的列标题
			 */
			editControl.setCellPropertyExpression(colsize+1, r+1, 4102, (String)(vRow.get(r)));
			editControl.setCellPropertyValue(colsize+1, r+1, 4501, cd.CEX_VERTICAL);
		}
		/*
		 * 填写数据填充区
		 */
		for(v = 0; v<valsize; v++){
			// Values share that row, placed to the right of the row headings so they line up under
			// the merged column headings.
			editControl.setCellPropertyExpression(colsize+1, rowsize+1+v, 4102, (String)(vVal.get(v)));
		}
	}
	


	/**
	 * Style 4 writes nothing, so the report keeps only the definition stored by the constructor.
	 */
	private void genBigRpt() throws Throwable{

	}
}
