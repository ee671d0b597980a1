/*
 * Keeps six separate ordered lists of arbitrary objects, labelled select, from, where, group,
 * order and param, plus a connection and database type stored at construction. Each list is filled
 * one element at a time by its add method, which appends, or wholesale by its set method, which
 * empties the list and copies in an ArrayList's elements in their order. The getters hand back the
 * live Vector itself, so whatever a caller changes through it changes this object. clear ends the
 * object's use by emptying every list and dropping the references.
 */
package com.evdaren.report.ide;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 数据源表的字段属性管理类
 * 该类管理数据源表的创建相关属性的维护（如表、参数、字段及其它属性）。
 */
public  class  DSItem {
    /**
     * Vector keeps insertion order and accepts duplicates and null, so each list holds exactly
     * what was added, repeats included.
     */
    private Vector vtSelectItem=new Vector();
    private Vector vtFromItem= new Vector();
    private Vector vtWhereItem=new Vector();
    private Vector vtGroupItem=new Vector();
    private Vector vtOrderItem=new Vector();
    private Vector vtParamItem=new Vector();

    private Connection Conn;
    int dbType;
    /**
     * DSItem 构造函数
     * @param conn Connection 数据库连接
     * @param dbtype int 数据库类型
     */
    public DSItem(Connection conn,int dbtype) {
        Conn=conn;
        dbType=dbtype;
    }

    /**
     * 清除数据属性集合
     */
    public void clear(){
        // Each list is emptied before its reference is dropped, so a caller still holding a Vector
        // from a getter sees it empty; call this last, since later add or set calls hit null
        // fields and getters return null.
        vtSelectItem.clear();
        vtSelectItem=null;
        vtFromItem.clear();
        vtFromItem=null;
        vtWhereItem.clear();
        vtWhereItem=null;
        vtGroupItem.clear();
        vtGroupItem=null;
        vtOrderItem.clear();
        vtOrderItem=null;
        vtParamItem.clear();
        vtParamItem=null;
    }

    /**
     * 添加选择集
     * @param obj Object
     */
    public void addSelect(Object obj){
        vtSelectItem.add(obj);
    }

    /**
     * 添加表
     * @param obj Object
     */
    public void addFrom(Object obj){
        vtFromItem.add(obj);
    }

    /**
     * 添加检索条件
     * @param obj Object
     */
    public void addWhere(Object obj){
        vtWhereItem.add(obj);
    }

    /**
     * 添加分组属性
     * @param obj Object
     */
    public void addGroup(Object obj){
        vtGroupItem.add(obj);
    }

    /**
     * 添加排序属性
     * @param obj Object
     */
    public void addOrder(Object obj){
        vtOrderItem.add(obj);
    }

    /**
     * 添加参数
     * @param obj Object
     */
    public void addParam(Object obj){
        vtParamItem.add(obj);
    }

    /**
     * 设置参数集
     * @param tmp ArrayList
     */
    public void setParam(ArrayList tmp){
        // The list is cleared before copying, so a null argument still leaves it empty before
        // addAll throws NullPointerException.
        vtParamItem.clear();
        vtParamItem.addAll(tmp);
    }

    /**
     * 设置选择字段
     * @param tmp ArrayList
     */
    public void setSelect(ArrayList tmp){
        vtSelectItem.clear();
        vtSelectItem.addAll(tmp);
    }
    /**
     * Returns the internal Vector, not a copy.
     */
    public Vector getSelect(){
        return vtSelectItem;
    }
    public Vector getFrom(){ return vtFromItem;}
    public void setFrom(ArrayList tmp){
        vtFromItem.clear();
        vtFromItem.addAll(tmp);
    }
    public void setWhere(ArrayList tmp){
        vtWhereItem.clear();
        vtWhereItem.addAll(tmp);
    }
    public void setOrder(ArrayList tmp){
        vtOrderItem.clear();
        vtOrderItem.addAll(tmp);
    }
    public void setGroup(ArrayList tmp){
        vtGroupItem.clear();
        vtGroupItem.addAll(tmp);
    }
    public Vector getWhere(){return vtWhereItem; }
    public Vector getGroup(){return vtGroupItem;}
    public Vector getOrder(){return vtOrderItem;}
    public Vector getParam(){ return vtParamItem;}
    public Vector getColumn(){return null; }
}
