/*
 * Walks a filter expression and collects its comparisons between a column of the indexed data set
 * and a constant, so that a group can be searched through its BlockIndex. Each index level holds
 * one lower or equality slot ([0]) and one upper slot ([1]). checkFilters fills the slots, then
 * validate keeps only the contiguous levels below the current group level. includeAllFilter stays
 * true only if every part of the expression was captured, so callers know whether the full
 * expression still has to be evaluated.
 */
package com.evdaren.report.dataset;

import com.evdaren.report.engine.Constant;
import com.evdaren.report.engine.DSVariable;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.operator.And;
import com.evdaren.report.engine.operator.Equals;
import com.evdaren.report.engine.operator.Greater;
import com.evdaren.report.engine.operator.In;
import com.evdaren.report.engine.operator.NotGreater;
import com.evdaren.report.engine.operator.NotSmaller;
import com.evdaren.report.engine.operator.Smaller;

/**
 * 在数据源的分组里过滤时，提取可能使用的索引信息
 */

public class Filters {
	/**
	 * Values of Filter.op. LT and LE always go into a level's upper slot, and the rest into its
	 * lower slot.
	 */
	public static final int EQ = 0; //=
	public static final int IN = 1; //in
	public static final int GT = 2; //>
	public static final int GE = 3; //>=
	public static final int LT = 4; //<
	public static final int LE = 5; //<=
	
	//数据索引
	private BlockIndex dataIndex = null;
	//当前分组级编号
	private int groupLevel = -1;
	//过滤表达式
	private Expression filterExp;
	
	//过滤字段的条件
	private Filter[][] filters = null;
	//找到的可用于过滤的索引的数量
	private int count = 0;
	//=true表示filters中是完全的过滤条件，不需要再检查Expression
	private boolean includeAllFilter = true;

	/**
	 * checkFilters must run before validate, since validate trims what checkFilters stored.
	 */
	public Filters(BlockIndex dataIndex, int groupLevel, Expression filterExp) {
		this.dataIndex = dataIndex;
		this.groupLevel = groupLevel;
		this.filterExp = filterExp;
		
		checkFilters();
		
		validate();
	}
	
	public Expression getFilterExp() {
		return this.filterExp;
	}
	
	//找到合法的筛选条件
	private void validate(){
		if (filters == null) return;
		// Levels are global index positions. Example: groupLevel 0, four index columns, conditions
		// on levels 1 and 3. Level 1 counts, level 2 is empty, so level 3's condition is dropped,
		// includeAllFilter becomes false, and count ends at 1.
		int level = this.groupLevel+1;
		for (; level < dataIndex.cols.length; level++){
			if (filters[level][0] == null && filters[level][1] == null){
				//如果中间层筛选条件缺失，则下层的条件不能用
				for (int tmp=level+1; tmp<dataIndex.cols.length; tmp++){
					if (filters[tmp][0] != null || filters[tmp][1] != null) {
						includeAllFilter = false;
					}
					filters[tmp][0] = null;
					filters[tmp][1] = null;
				}
				
				break;
			}else{
				count++;
			}
		}
		
		//如果一个筛选条件都找不到，则按整体找
		if (count == 0) {
			filters = null;
		}
	}
	
	public int getIndexColCount(){
		return count;
	}

	public boolean includeAllFilter(){
		return includeAllFilter;
	}
	
	/**
	 * Returns the lower and upper pair for a global level. Valid only when getIndexColCount() > 0,
	 * because filters is null otherwise.
	 */
	public Filter[] getFilter(int globalLevel){
		return filters[globalLevel];
	}
	
	/**
	 * Returns true only when the condition is fully held in filters. False means the expression
	 * must still be checked against the rows.
	 */
	private boolean addFilter(int globalColNo, int op, Object value) {
		int level = this.dataIndex.getLevelFrom(this.groupLevel, globalColNo);
		if (level < 0) {
			return false;
		}
		
		if (filters == null){
			filters = new Filter[this.dataIndex.cols.length][2];
			//小于和小于等于放在filters[level][1]中，其它条件放在filters[level][0]中
			if (op == LT || op == LE){
				filters[level][1] = new Filter(op, value);
			}else{
				filters[level][0] = new Filter(op, value);
				filters[level][1] = null;
			}
			
			return true;
		}else{
			Filter start = filters[level][0];
			Filter end = filters[level][1];
			
			switch (op) {
			// An existing upper bound is dropped, and false is returned because it is lost. For
			// example, x < 5 && x = 3 keeps only x = 3.
			case EQ: //相等，替换所有其它比较条件
				
				if (start == null){
					filters[level][0] = new Filter(op, value);
					filters[level][1] = null;
					return end == null;
				}
				
				if (start.op != EQ) {
					this.filters[level][0].op = op;
					this.filters[level][0].value = value;
					this.filters[level][1] = null;
				}
				//start.op == EQ时，不能直接返回false，而应该检查后面的表达式是不是相等，如Area = "A" && Area = "B"
				break;

			// IN replaces a GT or GE lower bound and clears the upper slot. An existing EQ or IN
			// stays in place, and false is returned.
			case IN: //属于，替换大于或大于等于条件
				if (start == null) {
					filters[level][0] = new Filter(op, value);
					filters[level][1] = null;
					return end == null;
				}

				if (start.op == GT || start.op == GE) {
					this.filters[level][0].op = op;
					this.filters[level][0].value = value;
					this.filters[level][1] = null;
				}
				break;
				
			case GT:
			case GE:
				//下限为空时才设置
				if (start == null) {
					filters[level][0] = new Filter(op, value);
					return true;
				}
				break;
				
			case LT:
			case LE:
				//上限为空时才设置
				if (end == null) {
					filters[level][1] = new Filter(op, value);
					return true;
				}
				break;
			}
				
			return false;
		}
		
	}
	
	
	private void checkFilters(){
		if (filterExp == null){
			return;
		}
		
		checkFilters(filterExp.getHome());
	}
	
	/**
	 * 提取出所有可能使用索引的过滤表达式，一侧必须是数据集字段，另一侧是常数，&&之间同一个字段可以有多个过滤表达式
	 */
	private void checkFilters(Node n) {
		// Only && is descended. Any other node type, including ||, marks the filter as not fully
		// captured.
		if (n instanceof And){
			checkFilters(n.getLeft());
			checkFilters(n.getRight());
			
			return;
		}else if (n instanceof Equals){
			if (!check(EQ, n.getLeft(), n.getRight())){
				this.includeAllFilter = false;
			}
			
		}else if (n instanceof Greater){
			if (!check(GT, n.getLeft(), n.getRight())){
				this.includeAllFilter = false;
			}
			
		}else if (n instanceof Smaller){
			if (!check(LT, n.getLeft(), n.getRight())){
				this.includeAllFilter = false;	
			}
			
		}else if (n instanceof NotSmaller){
			if (!check(GE, n.getLeft(), n.getRight())){
				this.includeAllFilter = false;
			}
			
		}else if (n instanceof NotGreater){
			if (!check(LE, n.getLeft(), n.getRight())){
				this.includeAllFilter = false;
			}
			
		}else if (n instanceof In){
			if (!check(IN, n.getLeft(), n.getRight())){
				this.includeAllFilter = false;
			}
		} else{
			//其它类型的过滤表达式无法使用索引
			this.includeAllFilter = false;
		}
	}
	
	private boolean check(int op, Node left, Node right){
		// One side must be a variable of this index's data set (the same object) on a level below
		// the group level, and the other side must be a Constant. Otherwise the result is false.
		if (left instanceof DSVariable){
			DSVariable var = (DSVariable) left;
			if (var.getDS() == this.dataIndex.getDS()){
				int globalColNo = var.getColNo();
				int level = this.dataIndex.getLevelFrom(this.groupLevel, globalColNo);
				if (level >= 0 && right instanceof Constant){
					return addFilter(globalColNo, op, ((Constant)right).getValue(false));
				}
			}
		}else if (right instanceof DSVariable){
			DSVariable var = (DSVariable) right;
			if (var.getDS() == this.dataIndex.getDS()){
				int globalColNo = var.getColNo();
				int level = this.dataIndex.getLevelFrom(this.groupLevel, globalColNo);
				if (level >= 0 && left instanceof Constant){
					return addFilter(globalColNo, op, ((Constant)left).getValue(false));
				}
			}
		}
		
		return false;
	}
}
