/*
 * Base for built-in function nodes in the expression tree. FunctionLib returns instances, and
 * setParameter splits the raw argument text on commas into one Expression per argument. Each
 * argument is parsed with the function's own cell set, data set and environment. Subclasses supply
 * calculate, and optimize replaces the node with a Constant when every child and argument is
 * constant and canOptimized allows it.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.usermodel.Env;

import java.util.ArrayList;

/*******************************************************************************
 * 函数节点，系统内部函数的父类。
 *******************************************************************************/

public abstract class Function extends Node {
	protected ExtCellSet cs; // 所从属的扩展单元格集
	protected Env env; // 当前环境
	protected DataSet ds; // 当前数据集
	/**
	 * Parsed arguments in source order, with a null entry wherever the argument text was blank.
	 */
	protected ArrayList paramList = new ArrayList(3);

	/*
	 * 从函数参数形成参数表达式列表
	 */
	protected void setParameter(String sParaList) {
		// Arguments are parsed with cs, ds and env as they are at this call, so those fields must
		// already be set.
		ArgumentTokenizer tokens = new ArgumentTokenizer(sParaList != null ? sParaList
				.trim() : null, ',');

		while (tokens.hasMoreElements()) {
			String param = tokens.nextToken().trim();
			Expression exp = null;
			// A blank argument keeps its slot as null, so later arguments keep their index.
			if (param.length() > 0) {
				exp = new Expression(cs, ds, env, param);
			}
			paramList.add(exp);
		}
	}

	/*
	 * 不同函数有不同的计算方法
	 */
	abstract public Object calculate();

	/*
	 * 本表达式的节点均非扩展表达式，本函数不考虑子节点的情况。
	 */
	protected boolean isExtended() {
		return false;
	}

	/**
	 * 转换javascript公式时候使用
	 */
	public String getExp() {
		// The names are looked up only for the error message; this version always throws, so
		// conversion works only in a subclass that overrides it.
		String result = (String) FunctionLib.tFunMap.get(this.getClass());
		if (result == null) {
			result = (String) FunctionLib.tDSFunMap.get(this.getClass());
		}
		
		throw new ReportError(result + "函数未实现到javascript函数的转换");
	}

	/*
	 * 优化表达式。子节点和参数均为常量且可优化时，替换为常量节点。
	 */
	protected Node optimize() { // 优化表达式，提高计算速度
		// When folding, calculate runs inside the constructor of the Expression that contains this
		// node.
		boolean optm = true;

		if (left != null) {
			left = left.optimize();
			if (!(left instanceof Constant))
				optm = false;
		}

		if (right != null) {
			right = right.optimize();
			if (!(right instanceof Constant))
				optm = false;
		}
		// Argument expressions are optimized in place; null arguments do not block folding.
		for (int i = 0; paramList != null && i < paramList.size(); i++) {
			Expression e = (Expression) paramList.get(i);
			if (e != null) {
				e.optimize();
				if (!e.isConstantExpression())
					optm = false;
			}
		}

		if (optm) {
			if (canOptimized()) {
				return new Constant(calculate());
			}
		}
		return this;
	}
}
