/*
 * Abstract base for expression functions, which keep their arguments as a list of Expression
 * objects and whose subclasses compute the result in calculate(). FunctionLib sets env, and xds
 * for dataset functions, right after creating an instance, so setParameter must run after that,
 * because each argument Expression is built with env. During optimization a function whose
 * children and non-null arguments are all constant is replaced by a Constant.
 */
package com.evdaren.query.exp;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.dataset.XDataSet;

import java.util.ArrayList;

/**
 * 函数基类。在表达式中的每个参数都是一个Expression实例
 */
public abstract class Function extends Node {
    protected Env env = null;
    protected XDataSet xds = null; //数据集，如果函数是数据集函数，该属性将被赋值，否则该函数属性为空

    /**
     * 函数的参数列表，每个参数为一个Expression，空参数为null
     */
    protected ArrayList paramList = new ArrayList(5);

    /**
     * Each trimmed token becomes an Expression, and an empty token adds null so argument positions
     * stay fixed: for example "a, ,b" gives [a, null, b].
     */
    protected void setParameter(String pStr){
        //以逗号分隔解析多个参数
        ArgumentTokenizer tokenizer = new ArgumentTokenizer(pStr != null ? pStr.trim() : null, ',');
        while (tokenizer.hasMoreElements()) {
            String exStr = tokenizer.nextToken().trim();
            //加入参数列表
            Expression exp = null;
            if(exStr.length() > 0) exp = new Expression(env,exStr);
            paramList.add(exp);
        }
    }

    public abstract Object calculate();

    /**
     * Looks up this class's registered name in the ordinary function map, then the dataset
     * function map, and always throws ReportError with that name in the message.
     */
    public String getExp(){
        Class cls = this.getClass();
        String funName = (String) FunctionLib.tFunMap.get(cls);
        if( funName == null)
            funName = (String) FunctionLib.tDSFunMap.get(cls);
        throw new ReportError(funName+"\u51fd\u6570\u672a\u5b9e\u73b0\u5230javascript\u51fd\u6570\u7684\u8f6c\u6362");
    }

    /**
     * A null argument counts as constant, so a function with no children and no arguments can be
     * optimized.
     */
    protected boolean canOptimized() {
        //可优化的条件是该函数的所有操作数都是常量
        if(this.left == null) {
            if(this.right != null) {
                if(!this.right.canOptimized()) return false;
            }
        }
        else {
            if(!this.left.canOptimized()) return false;
            if(this.right != null) {
                if(!this.right.canOptimized()) return false;
            }
        }

        //判断函数参数列表是否全部为常量.
        if(paramList == null) return true;
        int size = paramList.size();
        for(int i = 0; i < size; i++){
            Expression exp = (Expression) paramList.get(i);
            if(exp != null && !exp.canOptimized()) return false;
        }

        return true;
    }

    /**
     * In the constant case calculate() runs once, now, and its value replaces this node; otherwise
     * left and right are replaced by their optimized forms, non-null arguments are optimized, and
     * this node is returned.
     */
    protected Node optimize() {
        if(canOptimized()){
            //该节点的下级节点都是常量，因此该节点也可以简化
            return new Constant(calculate());
        }
        else{
            if(this.left != null) {
                this.left = this.left.optimize();
            }
            if(this.right != null) {
                this.right = this.right.optimize();
            }
            if(this.paramList == null) {
                return this;
            }
            else{
                for(int i = 0; i < this.paramList.size(); i++){
                    Expression exp = (Expression) this.paramList.get(i);
                    if(exp != null) exp.optimize();
                }
                return this;
            }
        }
    }
}
