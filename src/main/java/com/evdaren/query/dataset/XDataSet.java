/*
 * Holds an in-memory table of XRow records with named columns and runs script-level operations on
 * it: sorting, filtering, joins, running sums, differences and grouped aggregation. Rows are
 * numbered from 1, and column 0 is a fixed "row" slot, so data columns also start at 1. Most
 * operations evaluate expression strings through a shared Env, so the data set and its current row
 * (the cursor) must be set before an Expression is calculated. Grouping ties the pieces together:
 * it fills helper columns through calc (which may use bound Dimensions or a database lookup),
 * sorts, records group boundaries, and then walks the groups with findGroupChange.
 */
package com.evdaren.query.dataset;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.ConnectionConfig;
import com.evdaren.base.util.DBTypes;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.base.util.Sentence;
import com.evdaren.query.dimension.Dimensions;
import com.evdaren.query.dimension.DivideMethod;
import com.evdaren.query.dimension.Element;
import com.evdaren.query.dimension.ElementSet;
import com.evdaren.query.dimension.Hierarchy;
import com.evdaren.query.exp.Env;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Variant2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XDataSet implements Cloneable{
	/**
	 * Column names by position. Index 0 always holds "row" from construction, so a name's list
	 * index is also its XRow data index and getColumnCount subtracts one.
	 */
	protected ArrayList colNameList=null;
	/**
	 * XRow objects in display order; list position p holds the row whose index() is p+1, and
	 * insertXRow, deleteXRow, addXRow and setXRow keep that numbering in step.
	 */
	protected ArrayList rows=null;
	/**
	 * Maps a column name to its bound Dimensions. It is keyed by name, so bind(int) and
	 * getDimensions(String) share entries.
	 */
	protected HashMap dimensions=null;
	/**
	 * Cursor used by getData(int), findGroupChange and expression evaluation; null until
	 * setCurrentRow or absolute is called.
	 */
	protected XRow curRow=null;
	
	//保存分组信息,组的编号从1开始,组内记录的索引记录组的第一条记录,该索引从1开始.
	protected ArrayList groups=null;
	
	//用于公式计算.
	protected Env env;
	
	/**
	 * Name used for the result of sort, filter, join and similar operations, and as the Env key in
	 * group.
	 */
	private String dsName;
	
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_PROC=3;
	
	/**构造函数.
	 * @param rowNum 行数
	 * @param colNum 列数
	 */
	public XDataSet(int rowNum,int colNum) {
		// rowNum and colNum only size the lists. The "row" entry occupies column 0 so that user
		// columns start at 1.
		colNameList=new ArrayList(colNum);
		colNameList.add("row");
		rows=new ArrayList(rowNum);
		dimensions=new HashMap();
		groups=new ArrayList();
		
		curRow=null;
		
		env = null;
	}
	
	/**
	 * 设置数据集名称.
	 * @param name
	 */
	public void setName(String name){
		this.dsName = name;
	}
	
	/**
	 * 获取数据集名称.
	 * @return 返回设置的名称
	 */
	public String getName()
	{
		return this.dsName;
	}
	
	/**设置Env.
	 * @param env
	 */
	public void setEnv(Env env){
		this.env = env;
	}
	
	public Env getEnv(){
		return this.env;
	}
	
	/**
	 * 在指定列处插入列,脚本使用.
	 */
	public void insertCol(int colIndex,String colName)
	{
		// Every row gets the new slot at the same position before the name is inserted, so names
		// and row data stay aligned. colIndex counts the "row" slot, so the first user column is
		// 1.
		for(int i=1;i<=rows.size();i++)
		{
			getRow(i).insertCol(colIndex);
		}
		colNameList.add(colIndex,colName);
	}
	
	/**
	 * 在末尾添加列.
	 */
	public void addCol(String colName)
	{
		for(int i=1;i<=rows.size();i++)
		{
			getRow(i).addCol();
		}
		colNameList.add(colName);
	}

	/**
	 * 在指定列处插入计算列,脚本使用.
	 */
	public void insertCalcCol(int colIndex,String colName,String exp)
	{
		for(int i=1;i<=rows.size();i++)
		{
			getRow(i).insertCalcCol(colIndex,exp);
		}		
		colNameList.add(colIndex,colName);
	}
	
	/**
	 * 在末尾添加计算列.
	 */
	public void addCalcCol(String colName,String exp)
	{
		for(int i=1;i<=rows.size();i++)
		{
			getRow(i).addCalcCol(exp);
		}
		colNameList.add(colName);
	}
	
	/**
	 * 删除指定列,脚本使用.
	 */
	public void deleteCol(int colIndex)
	{
		for(int i=1;i<=rows.size();i++)
		{
			getRow(i).deleteCol(colIndex);
		}
		colNameList.remove(colIndex);
	}
	
	/**
	 * 删除指定列,脚本使用.
	 */
	public void deleteCol(String colName)
	{
		// The name is looked up again for each row. This still works because colNameList is
		// changed only after the loop.
		for(int i=1;i<=rows.size();i++)
		{
			getRow(i).deleteCol(getColumnIndex(colName));
		}
		colNameList.remove(getColumnIndex(colName));
	}
	
	/**设置当前行XRow.
	 * @param row
	 */
	public void setCurrentRow(XRow row){
		curRow=row;
	}
	
	/**测试是否是列名.
	 * @param name 名称
	 * @return 是返回true，否则返回false
	 */
	public boolean isColumnName(String name)
	{
		if(getColumnIndex(name)>=0)
			return true;
		return false;
	}
	
	/**在指定行处插入XRow.用于汇总等算法.
	 * @param index
	 * @param xrow
	 */
	public void insertXRow(int index,XRow xrow)
	{
		rows.add(index-1,xrow);
		for(int i=index;i<=rows.size();i++)
		{
			getRow(i).setIndex(i);
		}
		xrow.setXDataSet(this);
	}
	
	/**添加XRow.用于汇总等算法.
	 * @param xrow
	 */
	public void addXRow(XRow xrow)
	{
		rows.add(xrow);
		xrow.setIndex(rows.size());
		xrow.setXDataSet(this);
	}
	
	/**删除指定行的xrow.
	 * @param row
	 */
	public void deleteXRow(int row){
		rows.remove(row-1);
		for(int i=row;i<=rows.size();i++)
		{
			getRow(i).setIndex(i);
		}
	}
	
	/**设置rowIndex,colIndex位置的值value,用于统计.
	 * @param rowIndex
	 * @param colIndex
	 * @param value
	 */
	public void set(int rowIndex,int colIndex,Object value)
	{
		getRow(rowIndex).setData(colIndex,value);
	}
	
	/**设置rowIndex,colName位置的值value,用于统计.
	 * @param rowIndex
	 * @param colName
	 * @param value
	 */
	public void set(int rowIndex,String colName,Object value)
	{
		set(rowIndex,getColumnIndex(colName),value);
	}
	
	/**从当前XRow中取colIndex列的数据.
	 * @param colIndex 列的索引
	 * @return 返回colIndex列上的数据
	 */
	public Object getData(int colIndex){
		// Reads from the cursor, so setCurrentRow or absolute must come first.
		return curRow.getData(colIndex);
	}
	
	/**取rowIndex行，colIndex列的数据.
	 * @param rowIndex 行的索引
	 * @param colIndex 列的索引
	 * @return 返回rowIndex行，colIndex列上的数据
	 */
	public Object getData(int rowIndex,int colIndex){
		return getRow(rowIndex).getData(colIndex);
	}
	
	/**取行数据.
	 * @param rowNo 行索引
	 * @return 返回指定行的XRow
	 */
	public XRow getRow(int rowNo){
		// Out-of-range numbers give null rather than an exception. group and findGroupChange rely
		// on this: rowCount+1 ends their loops.
		if(rowNo<1||rowNo>getRowCount()) return null;
		return (XRow)rows.get(rowNo-1);
	}
	
	/**获取当前行.
	 * @return 返回当前行XRow,没有返回null
	 */
	public XRow getRow(){
		return curRow;
	}
	
	/**取列名列表.
	 * @return 返回所有列名
	 */
	public ArrayList getColumnNames()
	{
		// Starts at 1 to leave out the "row" slot. Position p in the returned list is column p+1.
		int size=colNameList.size();
		ArrayList list=new ArrayList(size-1);
		for(int i=1;i<size;i++)
		{
			list.add(colNameList.get(i));
		}
		return list;
	}
	
	/**取列名.
	 * @param colIndex 列索引
	 * @return 返回name列名称
	 */
	public String getColumnName(int colIndex)
	{
		return (String)colNameList.get(colIndex);
	}
	
	/**清空.
	 */
	public void clear()
	{
		colNameList.clear();
		rows.clear();
		dimensions.clear();
		groups.clear();
		curRow=null;
	}


	/**为列Index绑定维度.
	 * @param colIndex 列索引
	 * @param ds 维度
	 */
	public void bind(int colIndex,Dimensions ds){
		// Resolves the index to a name first, so the binding follows the name, not the position.
		dimensions.put(colNameList.get(colIndex),ds);
	}
	
	/**为列Name绑定维度.
	 * @param colName 列名
	 * @param ds 维度
	 */
	public void bind(String colName,Dimensions ds){
		dimensions.put(colName,ds);
	}
	
	/**获取列Name绑定的维度.
	 * @param colName 列名称
	 * @return 返回维度
	 */
	public Dimensions getDimensions(String colName){
		return (Dimensions)dimensions.get(colName);
	}
	
	/**获取列Index绑定的维度.
	 * @param colIndex 列索引
	 * @return 返回维度
	 */
	public Dimensions getDimensions(int colIndex){
		return (Dimensions)dimensions.get(colNameList.get(colIndex));
	}
	
	/**查找当前XRow行之后的下一个分组边界.
	 * @return 返回组的分界
	 */
	public int findGroupChange(){
		// groups holds the ascending row numbers that start a new group, so the first entry
		// greater than the cursor's index is the next group start. For example, with groups [3,5]
		// and six rows, a cursor at row 1 gives 3, at 3 gives 5, and at 5 gives 7, which getRow
		// turns into null.
		int index=curRow.index();
		for(int i=0;i<groups.size();i++){
			int t=((Integer)groups.get(i)).intValue();
			if(index<t) return t;
		}
		return getRowCount()+1;
	}
	
	/**排序.
	 * @param sortExp 排序表达式，使用','分隔，可用'A'或'D'后缀表示升序或降序，默认升序
	 * @param n 新的排序结果XDataSet的名字,如果用于内部保留，则指定为null
	 * @return 返回排序过后的XDataSet
	 */
	public XDataSet sort(String sortExp,String n)
	{
		ArgumentTokenizer at=new ArgumentTokenizer(sortExp,',');
		ArrayList cols=new ArrayList(at.countTokens());
		ArrayList ds=new ArrayList(at.countTokens());
		
		//步骤1,解析排序表达式.
		char c,d;
		// Each token is one sort key. Blank tokens are skipped, so a trailing comma such as "5,6,"
		// is harmless.
		while(at.hasMoreTokens()){
			String name=at.nextToken();
			if(name==null||name.trim().length()==0) continue;
			name=name.trim();
			// A token shorter than three characters cannot carry a " A" or " D" suffix, so it is
			// used whole and sorted ascending.
			if(name.length()<3){
				cols.add(name);
				ds.add("A");
				continue;
			}
			// A direction suffix is taken only when a space comes before a final A or D. "amount
			// D" becomes key "amount" descending, while "amountD" stays a single ascending key.
			c=name.charAt(name.length()-2);
			d=name.charAt(name.length()-1); 
			if(c!=' '||(d!='A'&&d!='D'))
			{
				cols.add(name);
				ds.add("A");
			}else
			{
				cols.add(name.substring(0,name.length()-2));
				ds.add(name.substring(name.length()-1));
			}			
		}
		
		//步骤2，执行排序.
		
		int low=1;
		int high=getRowCount();
		XDataSet nds=null;
		// A non-null name sorts a clone and leaves this data set unchanged. A null name reorders
		// these rows in place.
		if(n!=null){
			nds=(XDataSet)clone();
			nds.setName(n);
		}else nds=this;
		sort(low,high,cols,ds,nds);
		return nds;
	}
	
	/*快速排序:以low行为基准,i从low+1向后、j从high向前扫描,
	 * 按cols逐个表达式比较(相等时比较下一个表达式),方向由ds的第一个元素决定,
	 * 两侧各找到不符合顺序的记录后交换,直到i>=j,再把基准放到分界处并递归.
	 */
	private static void sort(int low,int high,ArrayList cols,ArrayList ds,XDataSet nds){
		//结束条件.
		if(low>=high) return;		
		
		// Row low is the pivot. Each comparison re-evaluates the key expression on both rows, and
		// only ds.get(0) sets the direction, so all keys follow the first key's order.
		int i=low+1;
		int j=high;
		
		while(true)
		{
			int k=0;
			Object pivot=nds.getRow(low).calculate((String)cols.get(k));
			Object a=nds.getRow(i).calculate((String)cols.get(k));
			boolean b,bb;
			// b means row i belongs on the pivot's side: not after the pivot, or not before it
			// when descending.
			if(((String)ds.get(0)).equalsIgnoreCase("A"))
		    	b=Variant2.compare(a,pivot)<=0;
			else
				b=Variant2.compare(a,pivot)>=0;
			while(b)
			{
				// On a tie, the next key is compared for the same pair of rows. When the keys run
				// out or differ, the scan moves on and restarts at key 0.
				if(Variant2.compare(a,pivot)==0&&k<cols.size()-1){
					k++;
					pivot=nds.getRow(low).calculate((String)cols.get(k));
					a=nds.getRow(i).calculate((String)cols.get(k));					
				}else{//否则i下移.
					
					// The forward scan stops at high. b then stays true, which tells the partition
					// step that no row past the pivot was out of place.
					if(i>=high) break;
					
					i++;
					k=0;
					
					pivot=nds.getRow(low).calculate((String)cols.get(k));
					a=nds.getRow(i).calculate((String)cols.get(k));
				}
				if(((String)ds.get(0)).equalsIgnoreCase("A"))
					b=Variant2.compare(a,pivot)<=0;
				else
					b=Variant2.compare(a,pivot)>=0;
			}
			
			k=0;
			pivot=nds.getRow(low).calculate((String)cols.get(k));
			a=nds.getRow(j).calculate((String)cols.get(k));
			if(((String)ds.get(0)).equalsIgnoreCase("A"))
		    	bb=Variant2.compare(pivot,a)<=0;
			else
				bb=Variant2.compare(pivot,a)>=0;
			
			while(bb)
			{
				if(Variant2.compare(pivot,a)==0&&k<cols.size()-1){
					k++;
					pivot=nds.getRow(low).calculate((String)cols.get(k));
					a=nds.getRow(j).calculate((String)cols.get(k));					
				}else{//否则j上移.
					
					// The backward scan stops at low+1. bb stays true when every row there ranks
					// at or after the pivot.
					if(j<=low+1) break;
					
					j--;
					k=0;
					
					pivot=nds.getRow(low).calculate((String)cols.get(k));
					a=nds.getRow(j).calculate((String)cols.get(k));
				}
				if(((String)ds.get(0)).equalsIgnoreCase("A"))
					bb=Variant2.compare(pivot,a)<=0;
				else
					bb=Variant2.compare(pivot,a)>=0;
			}		
			
			// When the scans meet, there are three cases. If b is still true, all rows rank at or
			// before the pivot, so it moves to i. If only bb is true, the pivot is already in
			// place at low, and just j..high remains. Otherwise the pivot swaps with j and both
			// sides are sorted.
			if(i>=j){
				//将pivot放到分界处.
				if(b){
					nds.exchange(low,i);
					//递归求解.
					sort(low,i-1,cols,ds,nds);
				}else if(bb){
					sort(j,high,cols,ds,nds);
				}else{
					nds.exchange(low,j);
					//递归求解.
					sort(low,j-1,cols,ds,nds);
					sort(j+1,high,cols,ds,nds);
				}
				return;
			}				
			// Both scans stopped on out-of-place rows, so swapping them and looping continues the
			// partition from the current i and j.
			nds.exchange(i,j);
		}
	}
	
	/**
	 * Swaps through setXRow so that both rows get their new index() and owner.
	 */
	private void exchange(int i,int j){
		XRow row=getRow(i);
		setXRow(i,getRow(j));
		setXRow(j,row);
	}
	/**设置rowIndex处的XRow.内部使用.
	 * @param rowIndex 行索引
	 * @param xrow XRow
	 */
	public void setXRow(int rowIndex,XRow xrow){
		// rowIndex is 1-based. The row's index and owning data set are overwritten, so a row taken
		// from another data set becomes owned by this one.
		rows.set(rowIndex-1,xrow);
		xrow.setIndex(rowIndex);
		xrow.setXDataSet(this);
	}
	
	/**用表达式进行过滤.表达式需为关系表达式,结果保留在本XDataSet中.
	 * @param exp 表达式
	 * @return 返回过滤后的XDataSet
	 */
	public XDataSet filter(String exp){
		return filter(exp,null);
	}
	
	/**用表达式将符合表达式的记录保留.
	 * @param exp 表达式
	 * @param n 新的过滤结果XDataSet的名字，如果用于内部保留，则指定为null
	 */
	public XDataSet filter(String exp,String n)
	{
		XDataSet nds=null;
		if(n!=null){//创建新数据集.
			nds=(XDataSet)clone();
			nds.setName(n);
		}else nds=this;
		
		// Goes from the last row to the first because deleteXRow renumbers the rows after the
		// deleted one; a forward loop would skip the row that moves into a freed position.
		for(int i=nds.getRowCount(); i>=1; i--)
		{
			// The expression must produce a Boolean for every row, because the result is cast
			// directly.
			boolean bb=((Boolean)nds.getRow(i).calculate(exp)).booleanValue();
			if(!bb) nds.deleteXRow(i);
		}
		return nds;
	}
	
	/**添加多个列.
	 * @param v
	 */
	public void addCols(List v)
	{
		for(int i=0;i<v.size();i++)
		{
			addCol((String)v.get(i));
		}
	}
	
	/**全连接.
	 * @param xds 要连接的XDataSet
	 * @param exp 连接条件
	 * @param leftCols 本XDataSet要输出的列
	 * @param rightCols XDataSet要输出的列
	 * @param n 新的Join结果XDataSet的名字
	 * @return 返回Join后的XDataSet
	 */
	public XDataSet fullJoin(XDataSet xds,String exp,String[] leftCols,String[] rightCols,String n)
	{	
		// Both capacity figures are only sizing hints. The result's columns are leftCols followed
		// by rightCols, at positions 1..L and L+1..L+R.
		XDataSet resultXDS=new XDataSet(getRowCount()*xds.getRowCount(),getColumnCount()+xds.getColumnCount());
		
		resultXDS.setEnv(env);
		resultXDS.addCols(Tools.getVector(leftCols));
		resultXDS.addCols(Tools.getVector(rightCols));
		
		resultXDS.setName(n);
		
		//设置表达式中的当前数据集
		env.setCurrentXDS(this);
		
		//左联接部分.
		int size = xds.getRowCount();
		// r[j-1] marks right row j as matched at least once, so the last pass can add the right
		// rows that matched nothing.
		boolean[] r = new boolean[size];
		for(int j=1;j<=size;j++) r[j-1]=false;
		
		boolean rr=false;
		XRow row=null,ro=null;
		
		for(int i=1;i<=getRowCount();i++)
		{
			rr = false;
			row=getRow(i);
			setCurrentRow(row);
			for(int j=1;j<=size;j++)
			{
				xds.setCurrentRow(xds.getRow(j));
				// The condition is evaluated with this data set as Env's current set and with both
				// data sets' cursors on the pair being tested, so the expression can see the left
				// row and the right row.
				Expression ex=new Expression(env,exp);			
				boolean b=((Boolean)ex.calculate()).booleanValue();
				
				if(b)
				{
					if(!rr)	rr = true;
					
					if(r[j-1]==false) r[j-1]=true;
					
					//指定左边的数据集实例化.						
					ro=new XRow(resultXDS,resultXDS.getRowCount()+1);
					for(int k=0;k<leftCols.length;k++)
					{
						ro.setData(k+1,row.getData(leftCols[k]));
					}
									
					//指定右边的数据集实例化.
					XRow right=xds.getRow(j);
					for(int k=0;k<rightCols.length;k++)
					{
						ro.setData(leftCols.length+k+1,right.getData(rightCols[k]));
					}
					
					resultXDS.addXRow(ro);
				}
			}
			
			//将左边没有匹配的数据加入.
			if(rr==false){
				ro=new XRow(resultXDS,resultXDS.getRowCount()+1);
				for(int k=0;k<leftCols.length;k++)
				{
					ro.setData(k+1,row.getData(leftCols[k]));										
				}
				resultXDS.addXRow(ro);
			}
		}
		
		//右联接部分,将右边没有匹配的数据加入.
		for(int m=1;m<=size;m++)
		{
			// A right row that no left row matched is added with only its right-side columns (L+1
			// onward) filled.
			if(r[m-1]==false)
			{
				row=new XRow(resultXDS,resultXDS.getRowCount()+1);
				ro=xds.getRow(m);
				
				for(int k=0;k<rightCols.length;k++)
				{
					row.setData(leftCols.length+k+1,ro.getData(rightCols[k]));
				}
				resultXDS.addXRow(row);
			}
		}
		
		return resultXDS;
	}
	
	/**表连接.
	 * @param xds 要连接的XDataSet
	 * @param exp 连接条件
	 * @param leftCols 本XDataSet要输出的列
	 * @param rightCols XDataSet要输出的列
	 * @param n 新的Join结果XDataSet的名字
	 * @return 返回Join后的XDataSet
	 */
	public XDataSet join(XDataSet xds,String exp,String[] leftCols,String[] rightCols,String n)
	{
		XDataSet resultXDS=new XDataSet(getRowCount()*xds.getRowCount(),getColumnCount()+xds.getColumnCount());
		
		resultXDS.setEnv(env);
		resultXDS.addCols(Tools.getVector(leftCols));
		resultXDS.addCols(Tools.getVector(rightCols));
		
		resultXDS.setName(n);
		
		//设置表达式中的当前数据集
		env.setCurrentXDS(this);
		
		// Inner join: only pairs that satisfy the condition produce rows, in left-row order and
		// then right-row order.
		for(int i=1;i<=getRowCount();i++)
		{
			XRow row=getRow(i);
			for(int j=1;j<=xds.getRowCount();j++)
			{
				// The left cursor is set again for each pair so it stays on row i for every right
				// row tested.
				setCurrentRow(getRow(i));
				xds.setCurrentRow(xds.getRow(j));
				Expression ex=new Expression(env,exp);			
				boolean b=((Boolean)ex.calculate()).booleanValue();
				
				if(b)
				{
					//指定右边的数据集实例化.
					XRow ro=xds.getRow(j);
					
					//指定左边的数据集实例化.						
					XRow newRow=new XRow(resultXDS,resultXDS.getRowCount()+1);
					for(int k=0;k<leftCols.length;k++)
					{
						newRow.setData(k+1,row.getData(leftCols[k]));										
					}
					
					for(int k=0;k<rightCols.length;k++)
					{
						newRow.setData(leftCols.length+k+1,ro.getData(rightCols[k]));
					}
					resultXDS.addXRow(newRow);
				}
			}
		}
		return resultXDS;
	}
	
	
	/**左联接.
	 * @param xds 要连接的XDataSet,右侧XDataSet
	 * @param exp 连接条件
	 * @param leftCols 左侧XDataSet要输出的列
	 * @param rightCols 右侧XDataSet要输出的列
	 * @param n 新的LeftJoin结果XDataSet的名字
	 * @return 返回Join后的XDataSet
	 */
	public XDataSet leftJoin(XDataSet xds,String exp,String[] leftCols,String[] rightCols,String n)
	{
		XDataSet resultXDS=new XDataSet(getRowCount()*xds.getRowCount(),getColumnCount()+xds.getColumnCount());
		
		resultXDS.setEnv(env);
		resultXDS.addCols(Tools.getVector(leftCols));
		resultXDS.addCols(Tools.getVector(rightCols));
		
		resultXDS.setName(n);
		//设置表达式中的当前数据集
		env.setCurrentXDS(this);
		boolean rr=false;
		XRow row=null;
		for(int i=1;i<=getRowCount();i++)
		{
			rr = false;
			row=getRow(i);
			// Same pairing as join, but a left row with no match still yields one row with only
			// its left columns set.
			setCurrentRow(getRow(i));
			for(int j=1;j<=xds.getRowCount();j++)
			{
				xds.setCurrentRow(xds.getRow(j));
				Expression ex=new Expression(env,exp);			
				boolean b=((Boolean)ex.calculate()).booleanValue();
				
				if(b)
				{
					if(!rr)	rr = true;
					
					//指定右边的数据集实例化.
					XRow ro=xds.getRow(j);
					
					//指定左边的数据集实例化.						
					XRow newRow=new XRow(resultXDS,resultXDS.getRowCount()+1);
					for(int k=0;k<leftCols.length;k++)
					{
						newRow.setData(k+1,row.getData(leftCols[k]));										
					}
					
					for(int k=0;k<rightCols.length;k++)
					{
						newRow.setData(leftCols.length+k+1,ro.getData(rightCols[k]));
					}
					resultXDS.addXRow(newRow);
				}
			}
			//将左边没有匹配的数据加入.
			if(rr==false){
				XRow newRow=new XRow(resultXDS,resultXDS.getRowCount()+1);
				for(int k=0;k<leftCols.length;k++)
				{
					newRow.setData(k+1,row.getData(leftCols[k]));										
				}
				resultXDS.addXRow(newRow);
			}
		}
		return resultXDS;
	}
	
	/**右联接.
	 * @param xds 要连接的XDataSet,右侧XDataSet
	 * @param exp 连接条件
	 * @param leftCols 左侧XDataSet要输出的列
	 * @param rightCols 右侧XDataSet要输出的列
	 * @param n 新的rightJoin结果XDataSet的名字
	 * @return 返回Join后的XDataSet
	 */
	public XDataSet rightJoin(XDataSet xds,String exp,String[] leftCols,String[] rightCols,String n)
	{
		XDataSet resultXDS=new XDataSet(getRowCount()*xds.getRowCount(),getColumnCount()+xds.getColumnCount());
		
		resultXDS.setEnv(env);
		resultXDS.addCols(Tools.getVector(leftCols));
		resultXDS.addCols(Tools.getVector(rightCols));
		
		resultXDS.setName(n);
		//设置表达式中的当前数据集
		env.setCurrentXDS(this);
		boolean rr=false;
		XRow row=null,ro=null;
		// The loops run the opposite way from leftJoin. Right rows are the outer loop, so the
		// result follows right-row order, and the right cursor stays fixed while every left row is
		// tested.
		for(int i=1;i<=xds.getRowCount();i++)
		{
			rr = false;
			ro=xds.getRow(i);
			xds.setCurrentRow(ro);
			
			// Env's current set is still this (left) data set; only the cursors change per pair.
			for(int j=1;j<=getRowCount();j++)
			{
				setCurrentRow(getRow(j));
				Expression ex=new Expression(env,exp);			
				boolean b=((Boolean)ex.calculate()).booleanValue();
				
				if(b)
				{
					if(!rr) rr = true;
					
					//指定左边的数据集实例化.						
					row=new XRow(resultXDS,resultXDS.getRowCount()+1);
					XRow rrr=getRow(j);
					for(int k=0;k<leftCols.length;k++)
					{
						row.setData(k+1,rrr.getData(leftCols[k]));										
					}
					
					for(int k=0;k<rightCols.length;k++)
					{
						row.setData(leftCols.length+k+1,ro.getData(rightCols[k]));
					}
					resultXDS.addXRow(row);
				}
			}
			//将右边没有匹配的数据加入.
			if(rr==false){
				row=new XRow(resultXDS,resultXDS.getRowCount()+1);
				for(int k=0;k<rightCols.length;k++)
				{
					row.setData(leftCols.length+k+1,ro.getData(rightCols[k]));
				}
				resultXDS.addXRow(row);
			}
		}
		return resultXDS;
	}
		
	
	/**累计.
	 * @param byColNames 按列累计的列名
	 * @param colNames 累计列名
	 * @param newColNames 新列名
	 * @param n 新的累计结果XDataSet的名字
	 * @return 返回累计后的XDataSet
	 */
	public XDataSet integral(String[] byColNames,String[] colNames,String[] newColNames,String n)
	{
		XDataSet resultXDS=null;
		
		XRow row=null,rowP=null,rowN=null;
		
		// The result holds the by-columns copied as they are, followed by one running-total column
		// per entry of colNames, named from newColNames in order.
		resultXDS=new XDataSet(getRowCount(),byColNames.length+colNames.length);
		resultXDS.setName(n);
		resultXDS.setEnv(getEnv());
		
		//增加列名.
		for(int j=0;j<byColNames.length;j++)
			resultXDS.addCol(byColNames[j]);
		
		for(int j=0;j<newColNames.length;j++)
			resultXDS.addCol(newColNames[j]);
		
		// Row i's total is result row i-1's total plus this row's value. The sum runs across the
		// whole data set and is not reset when by-column values change. For values 3, 5 and 2, row
		// 2 holds row 1's total plus 5, and row 3 adds 2 to that.
		for(int i=1;i<=getRowCount();i++)
		{
			row=getRow(i);
			rowP=getRow(i-1);
			rowN=new XRow(resultXDS,i);
						
			//复制按列的数据.
			for(int j=0;j<byColNames.length;j++)
				rowN.setData(j+1,getData(i,getColumnIndex(byColNames[j])));
			
			for(int j=0;j<colNames.length;j++)
				
			{
				Object o1=null;
				// Reads the previous result row, which addXRow placed in the last pass. For the
				// first row, o1 stays null and Variant2.add receives null.
				if(rowP!=null) o1=resultXDS.getData(i-1,j+1+byColNames.length);
				Object o2=row.getData(colNames[j]);
				rowN.setData(j+1+byColNames.length,Variant2.add(o1,o2));
			}
			resultXDS.addXRow(rowN);
		}
		return resultXDS;
	}
	
	/**差分.
	 * @param byColNames 按列差分的列名
	 * @param colNames 差分列名
	 * @param newColNames 新列名
	 * @param n 新的差分结果XDataSet的名字
	 * @return 返回差分后的XDataSet
	 */
	public XDataSet diff(String[] byColNames,String[] colNames,String[] newColNames,String n)
	{
		XDataSet resultXDS=null;
		
		XRow row=null,rowP=null,rowN=null;
		
		resultXDS=new XDataSet(getRowCount(),byColNames.length+colNames.length);
		resultXDS.setName(n);
		resultXDS.setEnv(getEnv());
		
		//增加列名.
		for(int j=0;j<byColNames.length;j++)
			resultXDS.addCol(byColNames[j]);
		
		for(int j=0;j<newColNames.length;j++)
			resultXDS.addCol(newColNames[j]);
		
		for(int i=1;i<=getRowCount();i++)
		{
			row=getRow(i);
			rowP=getRow(i-1);
			rowN=new XRow(resultXDS,i);
						
			//复制按列的数据.
			for(int j=0;j<byColNames.length;j++)
				rowN.setData(j+1,getData(i,getColumnIndex(byColNames[j])));
			
			for(int j=0;j<colNames.length;j++)
			{
				Object o1=null;
				// Uses the previous source row, not a result row. Row i gets value(i) minus
				// value(i-1), and the first row subtracts null.
				if(rowP!=null) o1=rowP.getData(colNames[j]);
				Object o2=row.getData(colNames[j]);
				rowN.setData(j+1+byColNames.length,Variant2.subtract(o2,o1));
			}
			resultXDS.addXRow(rowN);
		}
		return resultXDS;
	}
	
	/**分组计算.
	 * @param byColNames 分组表达式
	 * @param byNewColNames 分组列的新名称
	 * @param colNames 计算表达式
	 * @param newColNames 计算列的新名称
	 * @param n 分组后XDataSet的名称	 	
	 * @return 返回分组后的XDataSet
	 */
	public XDataSet group(String[] byColNames,String[] byNewColNames,String[] colNames,String[] newColNames,String n)
	{
		XDataSet resultXDS=null;
		resultXDS=new XDataSet(100,byColNames.length+colNames.length);
		
		resultXDS.setName(n);
		resultXDS.setEnv(getEnv());
		// Registers the result in Env under n before computing, so the result can be reached
		// through Env by that name.
		getEnv().putXDataSet(n,resultXDS);
		
		StringBuffer sb=new StringBuffer(byNewColNames.length*10);
		
		//获取现行列数.
		int col = getColumnCount();
		String[] nn=new String[byNewColNames.length];
		
		//为了分组将byColNames的计算结果加入到当前数据集中.
		for(int j=0;j<byNewColNames.length;j++)
		{
			resultXDS.addCol(byNewColNames[j]);
			
			//在当前数据集每条记录的末尾添加一列,保存byColNames计算后的数值,用于分组.
			addCol(String.valueOf(col+j+1));
			// Helper columns are named by their own position numbers. With 4 existing columns and
			// two group keys, the columns "5" and "6" are added to this data set and the sort key
			// becomes "5,6,". They remain in this data set afterwards.
			sb.append(String.valueOf(col+j+1)).append(",");
			nn[j]=String.valueOf(col+j+1);
		}
		
		for(int j=0;j<colNames.length;j++)
			resultXDS.addCol(newColNames[j]);
		
		//计算每行用于分组的值.
		int size=getRowCount();
		// Fills each row's helper columns with its key value, which calc may map through a bound
		// dimension.
		for(int i=1;i<=size;i++){
			XRow row=getRow(i);
			row.setXDataSet(this);
			for(int j=0;j<byColNames.length;j++)
				row.setData(nn[j],calc(row,byColNames[j]));
		}
		
		//排序.
		sort(sb.toString(),null);
		
		//对计算出来的用于分组的列进行分组,备查.
		group(nn);
		
		//现在逐组进行计算.
		setCurrentRow(getRow(1));
		// Sorting in place, followed by group(nn), leaves rows with equal keys next to each other
		// and their start rows in groups. The cursor then starts on row 1, the first group's first
		// row.
		int rowIndex =0;
		env.setCurrentXDS(this);
		// Runs once per group. The cursor always sits on the first row of a group and becomes null
		// after the last group.
		while(getRow()!=null){			
			XRow row;
			rowIndex++;
			row=new XRow(resultXDS,rowIndex);
			//将当前数据集的值设置到resultXDS中.
			for(int j=0;j<byNewColNames.length;j++)
			{
				row.setData(byNewColNames[j],getRow().getData(nn[j]));
			}
			
			//调用计算表达式.
			XRow groupRow=getRow();
			for(int j=0;j<colNames.length;j++)
			{
				// The cursor is reset to the group's first row before each expression, so every
				// aggregate starts from the same row even if an earlier evaluation moved the
				// cursor.
				setCurrentRow(groupRow);
				Expression ex=new Expression(env,colNames[j]);
				row.setData(newColNames[j],ex.calculate());
			}			
						
			//下一组.
			setCurrentRow(getRow(findGroupChange()));
			// Produces one result row per group, numbered by rowIndex in group order.
			resultXDS.addXRow(row);
		}
		return resultXDS;
	}
	
	/**
	 * Records in groups each row number whose key columns differ from the row before. Row 1 is
	 * never added. Keys A, A, B, B and C give [3, 5].
	 */
	private void group(String[] colNames){		
		groups.clear();
		Object[] o1=new Object[colNames.length];
		
		for(int i=1;i<=getRowCount();i++){
			boolean b=true;
			// Row 1 only seeds the comparison values.
			if(i==1)
				for(int j=0;j<o1.length;j++){
					o1[j]=getRow(i).getData(colNames[j]);
				}
			else{
				for(int j=0;j<o1.length;j++){
					// After the first differing key, the remaining keys are simply copied so o1
					// matches this row for the next comparison.
					if(!b){
						o1[j]=getRow(i).getData(colNames[j]);
						continue;
					}

					Object o2=getRow(i).getData(colNames[j]);
					if(Variant2.compare(o1[j],o2)==0) continue;
					b=false;
					o1[j]=o2;
				}
				// A row is a boundary if any single key changed.
				if(!b) groups.add(new Integer(i));
			}
		}
	}
	
	/**
	 * An expression with no top-level comma is evaluated as an ordinary expression on row. The
	 * form "column,divide.hierarchy" maps the column's value through the Dimensions bound to that
	 * column. Any step that finds nothing falls back to evaluating the column name alone.
	 */
	private Object calc(XRow row,String exp){
		//先获得与之关联的维度.
		int index=Sentence.indexOf(exp,",",0,4);
		// Plain expressions are evaluated with this data set as Env's current set and row as the
		// cursor.
		if(index<0||index>=exp.length())
		{
			env.setCurrentXDS(this);
			setCurrentRow(row);									
			Expression ex=new Expression(env,exp);
			return ex.calculate();
		}
		
		// The text before the comma names both the bound column and the expression used for
		// fallback.
		String colName=exp.substring(0,index);
		String colExp =exp.substring(index+1);

		index=Sentence.indexOf(colExp,".",0,4);
		if(index<0||index>=colExp.length())
		{
			return calc(row,colName);
		}
		
		String divName=colExp.substring(0,index);
		colExp=colExp.substring(index+1);			
		
		//获取维度.
		Dimensions dim=getDimensions(colName);
		// The divide method comes from the Dimensions bound to colName by bind.
		DivideMethod dd=dim.getDivideMethod(divName);
		if(dd==null) return calc(row,colName);
		
		//获取层次集.
		Hierarchy hh=dd.getHierarchy(colExp);
		if(hh==null)
		{	//行对应的那列数据.
			return calc(row,colName);
		}
		
		String setType=hh.getSetType();
		Object value=row.getData(colName);		
		//使用SQL语句.
		if("SQL".equalsIgnoreCase(setType)){
			// For SQL hierarchies, the hierarchy's text is a ';'-separated segment list with the
			// keys value, disp and tbl. For value=code, disp=label and tbl=t, the query becomes
			// "select label from t where code=?" with the row's column value bound.
			Connection con=null;
			try{
				ConnectionConfig c=dim.getConnectionConfig();
				con=c.getConnection();
				String sql=hh.getSql();
				
				if(sql==null||sql.trim().length()==0)
					return calc(row,colName);
				
				// An empty SQL text falls back before any query is built.
				SegmentSet ss=new SegmentSet(sql,';');				
				String value1=ss.get("value");
				String disp=ss.get("disp");
				String tbl =ss.get("tbl");
				String exp1=new StringBuffer().append(value1).append("=?").toString();
				
				sql="select "+disp+" from "+tbl+" where "+exp1;
				try	{
					PreparedStatement st=con.prepareStatement(sql);
					// The column value is bound as a parameter. The first column of the first row
					// found is returned.
					st.setObject(1,value);
					ResultSet rs=st.executeQuery();
					if(rs.next()){
						return rs.getObject(1);
					}
				}catch(Exception e){
					throw new ReportError(e.getMessage(),e);
				}
			}catch(Exception e){				
				throw new ReportError(e.getMessage(),e);
			}
			finally{
				// Runs on every exit, including the early returns and the ReportError paths.
				ConnectionConfig.close(con);
			}
			//没有查到对应记录,按原列计算.
			return calc(row,colName);
		}
		
		//枚举集.
		ElementSet[] e=hh.listElementSets();
		// Element sets are tried in order, and the first set whose elements accept the value
		// supplies its name.
		for(int i=0;i<e.length;i++){
			Object o=getDispValue(value,e[i],hh.getDataType());
			if(o!=null) return o;
		}
		return calc(row,colName);
	}
	
	/**
	 * Returns the name of the set whose element accepts value, or null. Element text is converted
	 * to the hierarchy's data type before comparison.
	 */
	private static Object getDispValue(Object value,ElementSet e,int type){
		Element[] ee=e.listElements();
		for(int i=0;i<ee.length;i++){
			int defineType=ee[i].getDefineType();
			String str=ee[i].getValue();
			switch(defineType){
			// Single value: the converted text must be equal to value.
			case 0:{//单个值.
				Object v=ArgumentDataType.getProperData(type,str);
				if(value.equals(v)) return e.getElementSetName();
				break;
			}
			// Inclusive range given as "lower,upper". With "10,20", a value of 15, 10 or 20
			// matches and 21 does not.
			case 1:{//上下限.
				ArgumentTokenizer at=new ArgumentTokenizer(str,',');
				Object lower=ArgumentDataType.getProperData(type,at.nextToken());
				Object upper=ArgumentDataType.getProperData(type,at.nextToken());
				if(Variant2.compare(lower,value)<=0&&Variant2.compare(value,upper)<=0)
					return e.getElementSetName();
				break;
			}
			// "hierarchy.set" refers to a set in another hierarchy of the same divide method. The
			// result of that set is returned directly, so it gives that set's name, or null, and
			// ends the scan of this set's remaining elements.
			case 2:{//引用其他层次的元素集.
				ArgumentTokenizer at=new ArgumentTokenizer(str,'.');
				String hierarchyName=at.nextToken();
				String setName=at.nextToken();
				Hierarchy h=e.getHierarchy().getDivideMethod().getHierarchy(hierarchyName);
				ElementSet es=h.getElementSet(setName);
				return getDispValue(value,es,type);
			}
			default:
				break;
			}			
		}
		return null;
	}
	
	
	/**
	 * 结果集合并.
	 * @param xds XDataSet
	 * @param n 新名称
	 * @return 返回合并后的XDataSet
	 */
	public XDataSet union(XDataSet xds,String n)
	{
		// The result takes this data set's columns. xds rows are cloned and appended by position,
		// and addXRow renumbers them after this set's rows.
		XDataSet resultXDS=(XDataSet)clone();
		resultXDS.setName(n);
		for(int i=1;i<=xds.getRowCount();i++)
		{
			XRow row=(XRow)xds.getRow(i).clone();
			resultXDS.addXRow(row);
		}
		return resultXDS;
	}
	
	/**
	 * 克隆当前XDataSet.
	 */
	public Object clone(){
		try{
			// super.clone copies the fields, and the lists below are then copied so that changes
			// to the clone's structure do not affect the original.
			XDataSet ds=(XDataSet)super.clone();
		
			if(this.colNameList!=null)
				ds.colNameList=(ArrayList)colNameList.clone();
			// Only the map is copied; the Dimensions objects it holds are shared.
			if(dimensions!=null)
				ds.dimensions=(HashMap)dimensions.clone();
			if(groups!=null)
				ds.groups=(ArrayList)groups.clone();
			// Each row is cloned and given the copy as its owner, so edits to the clone's rows
			// stay in the clone.
			if(rows!=null){
				ds.rows=(ArrayList)rows.clone();
				for(int i=0;i<ds.rows.size();i++){
					XRow r=(XRow)((XRow)rows.get(i)).clone();
					r.setXDataSet(ds);
					ds.rows.set(i,r);
				}
			}
		
			// Env is shared, not copied.
			if(env!=null)
				ds.env=this.env;

			return ds;
		}catch(CloneNotSupportedException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
		
	/**取指定名称列的序号.
	 * @param name 列名
	 * @return 返回name所在列的索引
	 */
	public int getColumnIndex(String name)
	{
		// Matching ignores case and includes slot 0, so "row" resolves to 0. An unknown name gives
		// -1.
		for(int i=0;i<colNameList.size();i++){
			if(name.equalsIgnoreCase((String)colNameList.get(i)))
				return i;
		}
		return -1;
	}
	
	/**取列数.
	 * @return 返回列数
	 */
	public int getColumnCount()
	{
		// Leaves out the "row" slot in position 0.
		return colNameList.size()-1;
	}
	
		
	/**获取当前行号.
	 * @return 返回当前行号
	 */
	public int getRowNum()
	{
		// Returns 0 when no row is selected, since rows are numbered from 1.
		if(this.curRow==null) return 0;
		return curRow.index();
	}
	
	/**取当前行数.
	 * @return 返回数据集总行数
	 */
	public int getRowCount(){
		return rows.size();
	}

	/**当前记录移动到第rows行.
	 * @param rows 行号
	 */
	public void absolute(int rows)
	{
		// A number outside 1..getRowCount() sets the cursor to null.
		curRow=getRow(rows);
	}
}
