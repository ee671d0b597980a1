/*
 * Base of an expression tree in which each node carries a priority and optional left and right
 * children, and can compute its value or render a JavaScript expression. Bracket depth raises a
 * node's priority so that bracketed parts outrank unbracketed operators. optimize walks the tree
 * from the top and replaces any subtree that canOptimized accepts with a Constant holding its
 * calculated value.
 */
package com.evdaren.query.exp;

/**
 * 表达式树节点基类
 */
public abstract class Node {

    /**
     * 运算符优先级，数值越大优先级越高
     */
    public final static int PRI_ASS = 0;
    public final static int PRI_CON = 1;
    public final static int PRI_TO = 1;
    public final static int PRI_LINK = 1;
    public final static int PRI_OR = 2;
    public final static int PRI_AND = 3;
    public final static int PRI_BOR = 4;
    public final static int PRI_BXOR = 5;
    public final static int PRI_BAND = 6;
    public final static int PRI_IN = 7;
    public final static int PRI_EQ = 7;
    public final static int PRI_NEQ = 7;
    public final static int PRI_GT = 8;
    public final static int PRI_SL = 8;
    public final static int PRI_NGT = 8;
    public final static int PRI_NSL = 8;
    public final static int PRI_LIKE = 8;
    public final static int PRI_SHIFT = 9;
    public final static int PRI_ADD = 10;
    public final static int PRI_SUB = 10;
    public final static int PRI_MUL = 11;
    public final static int PRI_DIV = 11;
    public final static int PRI_MOD = 11;
    public final static int PRI_NEW = 12;
    public final static int PRI_NOT = 13;
    public final static int PRI_PRF = 14;
    public final static int PRI_SUF = 14;
    /**
     * PRI_BRK is above every other level, so a single bracket level always outranks any
     * unbracketed node.
     */
    public final static int PRI_NUM = 15;
    public final static int PRI_BRK = 16;

    /**
     * Nodes start at operand priority unless a subclass sets another.
     */
    protected int priority = PRI_NUM;
    protected Node left;
    protected Node right;

    protected Node() {
    }

    /**
     * 节点位于括号内时提升优先级，每层括号提升PRI_BRK
     * @param extCount 括号层数
     */
    public void setInBrackets(int extCount) {
        // Each level adds PRI_BRK, so an addition (10) inside two bracket levels ends at 10 + 2 *
        // 16 = 42.
        this.priority += (PRI_BRK * extCount);
    }

    /**
     * 设置左子节点
     * @param left
     */
    public void setLeft(Node left) {
        this.left = left;
    }

    /**
     * 设置右子节点
     * @param right
     */
    public void setRight(Node right) {
        this.right = right;
    }

    /**
     * 获取左子节点
     * @return
     */
    public Node getLeft() {
        return this.left;
    }

    /**
     * 获取右子节点
     * @return
     */
    public Node getRight() {
        return this.right;
    }

    /**
    * 获取该节点的优先级
    * @return
    */
   public int getPriority() {
       return this.priority;
   }

   /**
    * 判断该节点是否为运算符节点
    * @return
    */
   public boolean isOperator(){
       return false;
   }

   /**
    * 计算当前节点（包括子节点）的值
    * @return
    */
   public abstract Object calculate();

   /**
    * 获取该节点对应的javascript表达式
    * @return
    */
    public abstract String getExp();

    /**
     * 判断该节点是否可以优化为常量
     * @return
     */
    boolean canOptimized() {
        //所有子节点都可优化时，该节点才可优化
        if(this.left == null) {
            if(this.right != null) {
                return this.right.canOptimized();
            }
            else{
                // A node with no children counts as foldable by default.
                return true;
            }
        }
        else{
            if(this.left.canOptimized()) {
                // An absent right child does not block folding.
                return this.right == null || this.right.canOptimized();
            }
            else{
                return false;
            }
        }
    }

    Node optimize() {
        // When foldable, calculate runs once here and the whole subtree is dropped in favour of a
        // Constant.
        if(this.canOptimized()){
            //该节点的下级节点都是常量，因此该节点也可以简化
            return new Constant(calculate());
        }
        else{
            if(this.left != null) {
                // Children are reassigned because their optimize may return a new Constant instead
                // of themselves.
                this.left = this.left.optimize();
            }
            if(this.right != null) {
                this.right = this.right.optimize();
            }

            // Callers must use the returned node, since the root itself may be replaced.
            return this;
        }
    }

}
