/*
 * Holds an ordered list of rows from one data set and derives new groups from it by filtering,
 * sorting and splitting into subgroups. Filtering, single-row lookup and grouping first ask the
 * expression for index filters. When the data set has a block index and this group sits at an
 * index node, the index supplies the rows; otherwise every row is tested in turn. Derived groups
 * are shallow clones that share the same Row objects, and filtering clears the index node, so a
 * filtered group cannot take the index paths. Splitting by value needs rows already ordered by the
 * grouping expression, and the non-index path sorts first only when a sort expression or order is
 * given.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.Logger;
import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.DSVariable;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.RowComparator;
import com.evdaren.report.engine.Variable;
import com.evdaren.report.engine.Variant2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Group implements Variable, Cloneable {
	//分组所属的数据集对象
	private DataSet ds;
	//作为分组对象的分组名称值，比如按库房分组，就会以A库房，B库房这样的分组名称值作为一个分组对象的值
	private Object value;
	//组内所有的记录集
	private ArrayList rowList;
	
	/**
	 * Cleared on filtered copies; other clones keep whatever this group holds.
	 */
	private boolean isRootGroup = false;
	
	//对应索引树中的位置，=null表示没有位置
	private BINode iNode = null;
	
	/**
	 * rowCount only sets the list's initial capacity; the group starts empty.
	 */
	public Group(DataSet ds, int rowCount, boolean isRootGroup) {
		this.ds = ds;
		this.rowList = new ArrayList(rowCount);
		this.isRootGroup = isRootGroup;
	}
	
	public Group(DataSet ds, boolean isRootGroup) {
		this(ds, 20, isRootGroup);
	}
	
	public Group(DataSet ds) {
		this(ds, 20, false);
	}
	
	public DataSet getDataSet(){
		return this.ds;
	}
	
	public boolean isRootGroup(){
		return this.isRootGroup;
	}
	
	//生成拷贝副本
	public Object clone() {
		// The row list is copied so the copy can be replaced or reordered without touching this
		// group's list, but both lists hold the same Row objects, and value, ds and iNode are
		// shared as they are.
		try {
			Group _ext = (Group) super.clone();
			_ext.rowList = (ArrayList) this.rowList.clone();
			return _ext;
		} catch (CloneNotSupportedException ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}
	
	public final int getRowCount() {
		return this.rowList.size();
	}

	public final void addRow(Row row) {
		this.rowList.add(row);
	}

	public final void addRows(List erows){
		this.rowList.addAll(erows);
	}
	
	/**
	 * Returns the live list, so changes made by a caller alter this group.
	 */
	public final List getRows(){
		return this.rowList;
	}
	
	public final Row getRow(int rno) {
		return (Row) this.rowList.get(rno);
	}
	
	public final void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The renew flag is ignored; the stored value is returned exactly as it was set.
	 */
	public final Object getValue(boolean renew) {
		return value;
	}

	public final void trimToSize() {
		this.rowList.trimToSize();
	}
	
	void setIndexNode(BINode node){
		this.iNode = node;
	}
	
	BINode getIndexNode(){
		return this.iNode;
	}
	
	//取得记录集进行运算
	public final void evaulateRows(Expression exp) {
		// Each row keeps its own result of exp, overwriting any value set on it earlier.
		for (int i = 0; i < rowList.size(); i++) {
			Row row = (Row)rowList.get(i);
			row.setValue(row.evaluate(exp));
		}
	}
	
	/**
	 * Returns null, meaning the index is not used, when the data set has no index, this group has
	 * no index node, or the expression yields no filter on an index column at this node's level.
	 */
	public Filters getFilters(Expression exp){
		BlockIndex index = ds.getIndex();
		if (index == null)  return null;
		
		if (this.iNode == null) return null;
		
		Filters filters = new Filters(index, this.iNode.getLevel(), exp);
		if (filters.getIndexColCount() == 0) {
			return null;
		}else{
			return filters;
		}
	}
	
	/**
	 * With no expression the first row is returned. An empty group, or a search with no match,
	 * yields the data set's null row rather than null.
	 */
	public final Row select1(Expression exp){
		if (exp == null){
			if (this.rowList.size() == 0){
				return ds.getNullRow();
			}else{
				return (Row)this.rowList.get(0);
			}
		}
		
		//每次都检查是否能使用索引
		Filters filters = exp.getFilters(this);
		if (filters == null){
			// Without index filters, rows are tested in list order and the first one that passes
			// is returned.
			for (int i = 0; i < this.rowList.size(); i++){
				Row r = (Row)this.rowList.get(i);
				if (r.test(exp)){
					return r;
				}
			}
		}else{
			if (DataSet.DEBUG){
				ExtCellSet cs = exp.getCS();
				if (cs != null && cs.getCurrent() != null){
					if (cs.getCurrent().getSource() == cs.getCurrent()){
						Logger.info(cs.getCurrent().getSourceId() + "单选完全使用索引");
					}
				}else{
					Logger.info("单选完全使用索引");
				}
			}
			
			// The index lookup starts from this group's node; a null result falls through to the
			// null row.
			Row find = ds.getIndex().getRow(iNode, filters);
			if (find != null) return find;
		}
		
		return ds.getNullRow();
	}

	//无索引时的数据过滤
	private final void filterWithoutIndex(Expression exp){
		int gsize = this.rowList.size();
		// The initial capacity assumes few rows will pass: 10 for up to 1000 rows, otherwise one
		// per hundred, so 5000 rows start at 50. The list grows as needed and is trimmed
		// afterwards.
		ArrayList nlist = new ArrayList(gsize <= 1000 ? 10 : gsize/100);
		for (int i = 0; i < gsize; i++) {
			Row row = (Row)this.rowList.get(i);
			if (row.test(exp)) {
				nlist.add(row);
			}
		}
		
		nlist.trimToSize();
		// The list is replaced rather than edited, so the group this one was cloned from keeps its
		// rows.
		this.rowList = nlist;
	}
	
	//有索引时的过滤
	private final void filterWithIndex(Expression exp){
		// Filters are fetched again for this same group; filter calls this method only after that
		// call returned non-null.
		Filters filters = exp.getFilters(this);
		
		if (DataSet.DEBUG){
			boolean inexp = filters.includeAllFilter();
			
			ExtCellSet cs = exp.getCS();
			if (cs != null && cs.getCurrent() != null){
				if (cs.getCurrent().getSource() == cs.getCurrent()){
					if (inexp){
						Logger.info(cs.getCurrent().getSourceId() + "过滤完全使用索引");
					}else{
						Logger.info(cs.getCurrent().getSourceId() + "过滤时使用索引中遍历");
					}
				}
			}else{
				if (inexp){
					Logger.info("过滤完全使用索引");
				}else{
					Logger.info("过滤使用索引中遍历");
				}
			}
		}
		
		//有索引可用，从索引获得过滤后的对象
		BlockIndex index = ds.getIndex();

		// The index result replaces the cloned list. It is read starting from iNode, which the
		// clone still holds here because filter clears it only after this method returns.
		this.rowList = index.getRows(iNode, filters);
		this.rowList.trimToSize();
	}
	
	/**
	 * 过滤，返回新生成的分组对象
	 * @param exp Expression
	 * @return Group
	 */
	public final Group filter(Expression exp){
		//为空时不进行过滤
		if (exp == null){
			// A null expression returns this group itself, not a copy.
			return this;
		}
		boolean isNullCal = false;
		// A constant expression is evaluated only once. Only a constant Boolean true skips the
		// work; any other constant result still goes through the row filtering below.
		if (exp.isConstantExpression()){
			Object exvalue = exp.calculate();
			if (exvalue instanceof Boolean && ((Boolean)exvalue).booleanValue()){
				isNullCal = true;
			}
		}
		
		//计算后永远为true
		if (isNullCal){
			return this;
		}
		
		// The filtering works on a clone, so this group's list and index node stay unchanged.
		Group filterGroup = (Group) clone();
		filterGroup.isRootGroup = false;
		//每次都检查是否能够使用索引
		Filters filters = exp.getFilters(filterGroup);
		
		if (filters == null){
			filterGroup.filterWithoutIndex(exp);
		}else{
			filterGroup.filterWithIndex(exp);
		}
		
		//复制对象后，将位置索引无效化
		filterGroup.iNode = null;
		
		return filterGroup;
	}

	private final void onlySort(Expression exp1, Boolean boo1){
		Collections.sort(this.rowList, new RowComparator(exp1, boo1));
	}
	
	/**
	 * 根据值进行排序返回新的记录集
	 * @param exp1 Expression
	 * @param order Expression
	 * @return Group
	 */
	public final Group sort(Expression exp1, Expression order){
		// A null or constant key expression returns this group itself, unsorted.
		if (exp1 == null || exp1.isConstantExpression()){
			return this;
		}
		
		Boolean boo1 = null;
		// order must evaluate, after Variant2.getValue, to a Boolean. A null order leaves boo1
		// null, and RowComparator decides what that means.
		if (order != null) {
			Object bval = Variant2.getValue(order.calculate());
			// group函数第2个参数应该为布尔值
			if (!(bval instanceof Boolean)) {
				throw new ReportError("group函数第2个参数应该为空或null或布尔型值");
			} else {
				boo1 = (Boolean) bval;
			}
		}
		
		// Sorting a clone keeps this group's own order. Collections.sort is stable, so rows with
		// equal keys keep their relative order.
		Group o = (Group) this.clone();
		o.onlySort(exp1, boo1);
		
		return o;
	}
	
	/**
	 * The steps run as filter, then sort, then split by consecutive equal keys. When only an order
	 * is given, rows are sorted by the grouping expression itself. With neither exp2 nor order,
	 * rows are split in their current order, so equal keys that are not adjacent land in separate
	 * groups.
	 */
	private List groupWithoutIndex(Expression exp1, Expression boo1, Expression flt, Expression exp2){
		Group step1 = this;

		if (flt != null) {
			//过滤并保存在步骤变量里
			step1 = step1.filter(flt);
		}

		if (exp2 != null || boo1 != null){
			if (exp2 == null){
				exp2 = exp1;
			}
			step1 = step1.sort(exp2, boo1);
		}
		
		return step1.groupByOrder(exp1);
	}
	
	private List groupWithIndex(Expression exp1, Expression boo1){
		if (DataSet.DEBUG){
			ExtCellSet cs = exp1.getCS();
			if (cs != null && cs.getCurrent() != null){
				if (cs.getCurrent().getSource() == cs.getCurrent()){
					Logger.info(cs.getCurrent().getSourceId() + "分组使用索引");
				}
			}else{
				Logger.info("分组使用索引");
			}
		}
		
		// d stays false when order is null; the flag passed to getGroups is the negation of d.
		boolean d = false;
		if (boo1 != null){
			Object bval1 = Variant2.getValue(boo1.calculate());
			//group函数第2个参数应该为布尔值
			if (!(bval1 instanceof Boolean)){
				throw new ReportError("group函数第2个参数应该为空或null或布尔型值");
				
			}else{
				d = ((Boolean)bval1).booleanValue();
			}
		}
		
		return this.ds.getIndex().getGroups(iNode, !d);
	}
	
	//是否能使用索引
	private boolean canOptForGroup(Expression exp1){
		BlockIndex index = ds.getIndex();
		if (index == null)  return false;
		
		if (this.iNode == null) return false;
		
		if (exp1 == null) {
			return false;
		}else{
			// The grouping expression must rest on a DSVariable of this same data set. Its column
			// number must be non-negative, and getLevelFrom must give a non-negative level for
			// that column from iNode.
			Node home = exp1.getHome();
			if (!(home instanceof DSVariable)){
				return false;
			}
			
			DSVariable var = (DSVariable) home;
			if (var.getDS() != this.ds){
				return false;
			}
			
			int globalColNo = var.getColNo();
			if (globalColNo < 0 || index.getLevelFrom(iNode, globalColNo) < 0){
				return false;
			}
			
			return true;
		}
	}
	
	/**
	 * 分组并返回Group列表
	 * @param exp1 分组值表达式
	 * @param order 降序排列
	 * @param flt 过滤表达式
	 * @param exp2 排序值表达式
	 * @return List
	 */
	public final List group(Expression exp1, Expression order, Expression flt, Expression exp2) {
		//先检查参数中是否包括了无条件的过滤表达式(filter)
		if (flt != null && flt.isConstantExpression()){
			// A filter that is constantly true is dropped, so it does not block the index path.
			Object exvalue = flt.calculate();
			if (exvalue instanceof Boolean && ((Boolean)exvalue).booleanValue()){
				//filter为true
				flt = null;
			}
		}
		
		//没有过滤和排序表达式且分组表达式为索引字段时使用索引
		if (flt == null && exp2 == null && canOptForGroup(exp1)){
			// The index is used only with no filter, no sort expression, and a grouping expression
			// that maps to an index column. The order argument is applied on either path.
			return groupWithIndex(exp1, order);
		}else{
			return groupWithoutIndex(exp1, order, flt, exp2);
		}
	}
	
	//按顺序分组，必须保证记录集以分组表达式的顺序排列，否则相同值的分组结果会被分开，如：[100, 110, 100, 120, 110]
	private final List groupByOrder(Expression exp2) {
		ArrayList result = new ArrayList();
		Group group = null;

		//分组表达式的计算结果
		Object key, preKey = null;
		
		// Keys [100, 100, 110, 100] give three groups: 100 with two rows, then 110, then 100 again
		// with one row. An empty row list returns an empty list.
		for (int i = 0; i < rowList.size(); i++) {
			Row row = (Row)rowList.get(i);
			key = row.evaluate(exp2);
			
			if (i == 0) {
				//第一行，建立第一个分组
				group = new Group(ds);
				group.setValue(key);
				result.add(group);
			} else {
				//判断分组值和上一个不同，则为新分组
				if (!Variant2.equals(key, preKey)) {
					//调整分组列表大小
					group.trimToSize();
					
					//建立新的分组
					group = new Group(ds);
					group.setValue(key);
					result.add(group);
				}
			}
			
			preKey = key;

			//添加新行到分组
			group.addRow(row);
		}
		
		return result;
	}
	
	/**
	 * 根据分割点值分组返回分组列表
	 * @param exp Expression 分组值表达式
	 * @param seplist List 分割点值列表
	 * @param nin boolean 是否包含等于分割点值的情况
	 * @param isnew boolean 为true时按不大于分割点值分组，否则按不小于分割点值分组
	 * @return List
	 */
	public final List group(Expression exp, List seplist, boolean nin, boolean isnew) {
		// The result always has seplist.size()+1 groups, valued 0 to n, even when some are empty;
		// the last one collects rows that pass no split point.
		ArrayList result = new ArrayList();
		//根据分割点值的个数初始化分组对象，多一个用来保存不落在任何分割点内的记录
		int vsize = seplist.size();
		for (int i=0; i<=vsize; i++){
			Group group = new Group(ds);
			//以次序号作为分组值
			group.setValue(ObjectCache.getInteger(i));
			result.add(group);
		}
		
		if (isnew){
			Object value;
			Group countgroup;
			int k; 
			
			for (int i = 0; i < rowList.size(); i++) {
				Row row = (Row)rowList.get(i);
				//分组表达式的计算结果
				value = row.evaluate(exp);
				
				//寻找第一个不小于value的分割点值
				for(k=0; k<vsize; k++){
					// A row goes to the first k where value <= split (nin) or value < split. With
					// splits [10, 20] and nin true, 10 goes to 0, 15 to 1 and 25 to 2; with nin
					// false, 10 goes to 1.
					int flag = Variant2.compare(value, seplist.get(k));
					if (nin && flag <= 0 ||	(!nin && flag < 0)){
						break;
					}
				}
				
				//添加新行到分组
				countgroup = (Group)result.get(k);
				countgroup.addRow(row);
			}
			return result;
		}else{
			Object value;
			Group countgroup;
			int k; 
			
			for (int i = 0; i < rowList.size(); i++) {
				Row row = (Row)rowList.get(i);
				//分组表达式的计算结果
				value = row.evaluate(exp);
				
				//寻找第一个不大于value的分割点值
				for(k=0; k<vsize; k++){
					// A row goes to the first k where value >= split (nin) or value > split. With
					// splits [20, 10] and nin true, 20 goes to 0, 15 to 1 and 5 to 2.
					int flag = Variant2.compare(value, seplist.get(k));
					if (nin && flag >= 0 || (!nin && flag > 0)){
						break;
					}
				}
				
				//添加新行到分组
				countgroup = (Group)result.get(k);
				countgroup.addRow(row);
			}
		}
		
		return result;
	}
		
	//判断grp这个group对象是否是当前对象的子集
	protected final boolean contains(Group grp){
		// List.contains makes each check a linear scan that relies on Row.equals; an empty grp
		// counts as a subset.
		for (int i = 0; i <grp.rowList.size(); i++ ){
			if (!this.rowList.contains(grp.rowList.get(i))){
				return false;
			}
		}

		return true;
	}
	
	//求当前分组与grp的交集
	public final Group cross(Group grp){
		// Each row of this group is marked by storing its row number at that index. The array must
		// have a slot for every row number that appears in either group. Rows of grp that are
		// marked are then kept, in grp's order.
		int[] rarray = this.ds.applyEmptyRowsArray();
		for (int i=0; i<this.rowList.size(); i++){
			Row row = (Row)this.rowList.get(i);
			rarray[row.getRowNo()] = row.getRowNo();
		}
		
		Group group = new Group(this.ds);
		for (int i=0; i<grp.rowList.size(); i++){
			Row row = (Row)grp.rowList.get(i);
			if (rarray[row.getRowNo()] > 0){
				group.addRow(row);
			}
		}
		group.trimToSize();
		return group;
	}
}
