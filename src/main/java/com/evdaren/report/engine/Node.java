/*
 * Abstract node of an expression tree, holding optional left and right children and an integer
 * priority that orders operators, with larger values binding tighter. Bracket depth raises a
 * node's priority in steps of PRI_BRK. optimize walks the tree bottom-up, replaces each child with
 * its optimized form, and collapses a node whose children are all Constant into a Constant holding
 * its calculate() result.
 */
package com.evdaren.report.engine;

/**
 * 计算节点
 */
public abstract class Node {
	
	public static final int PRI_ASS = 0; // 赋值
	public static final int PRI_CON = 1; // 条件
	public static final int PRI_TO = 1; // 区间
	public static final int PRI_LINK = 1; // 连接
	public static final int PRI_OR = 2; // 逻辑或
	public static final int PRI_AND = 3; // 逻辑与
	public static final int PRI_BOR = 4; // 按位或
	public static final int PRI_BXOR = 5; // 按位异或
	public static final int PRI_BAND = 6; // 按位与
	
	public static final int PRI_IN = 7; // in
	public static final int PRI_EQ = 7; // 等于，相等
	public static final int PRI_NEQ = 7; // 不等于、不相等
	public static final int PRI_GT = 8; // 大于
	public static final int PRI_SL = 8; // 小于
	public static final int PRI_NGT = 8; // 不大于
	public static final int PRI_NSL = 8; // 不小于
	public static final int PRI_LIKE = 8; // like
	
	public static final int PRI_SHIFT = 9; // 左移和右移
	
	public static final int PRI_ADD = 10;//加
	public static final int PRI_SUB = 10;//减
	
	public static final int PRI_MUL = 11;//乘
	public static final int PRI_DIV = 11;//除
	public static final int PRI_MOD =11;//模(取余数)
	
	public static final int PRI_NEW = 12;//new

	public static final int PRI_NOT = 13; //逻辑反、取反
	public static final int PRI_ADR = 13; //取地址

	public static final int PRI_PRF = 14; //正负号
	public static final int PRI_SUF = 14; //后缀
	
	public static final int PRI_NUM = 15;//NUM
	/**
	 * PRI_BRK is larger than every other constant, so one bracket level lifts even PRI_ASS (0 + 16
	 * = 16) above an unbracketed operand at PRI_NUM (15).
	 */
	public static final int PRI_BRK = 16; //括号
	
	protected int priority = PRI_NUM;
	protected Node left;
	protected Node right;
	
	protected Node() {
	}
	
	public void setInBrackets(int brackets)
	{
		// Example: an addition (10) nested two bracket levels deep gets 10 + 2 * 16 = 42, which
		// outranks any node at a shallower depth.
		priority += brackets * PRI_BRK;
	}
	
	public void setLeft(Node node)
	{
		left = node;
	}
	
	public void setRight(Node node)
	{
		right = node;
	}
	
	public Node getLeft()
	{
		return left;
	}
	
	public Node getRight()
	{
		return right;
	}
	
	public int getPriority()
	{
		return priority;
	}
	
	public boolean isOperator()
	{
		return false;
	}
	
	protected boolean isExtended()
	{
		// Returns true when any descendant reports itself extended; this base node never reports
		// true for itself.
		if (left != null)
		{
			if (left.isExtended())
			{
				return true;
			}
		}
		
		if (right != null)
		{
			if (right.isExtended())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Compute the value of the expression
	 * @return result
	 */
	public abstract Object calculate();
	
	/**
	 * Get expression for display
	 */
	public abstract String getExp();
	
	protected boolean canOptimized()
	{
		return true;
	}
	
	protected Node optimize()
	{
		boolean allConstant = true;
		if (left != null)
		{
			left = left.optimize();
			// A null child leaves allConstant unchanged, so a node with no children is folded
			// whenever canOptimized allows it.
			if (!(left instanceof Constant))
			{
				allConstant = false;
			}
		}
		
		if (right != null)
		{
			right = right.optimize();
			if (!(right instanceof Constant))
			{
				allConstant = false;
			}
		}
		
		// Subclasses can return false from canOptimized to keep a node unfolded even when all of
		// its inputs are constant.
		if (allConstant && canOptimized())
		{
			return new Constant(calculate());
		}
		else
		{
			return this;
		}
	}
}
