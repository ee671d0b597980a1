/*
 * Holds one cell property as a value object plus an optional expression string. Each setter
 * returns the previous content so a caller can restore it, and the clear methods are setters with
 * null.
 */
package com.evdaren.report.cellset;

import java.io.Serializable;

public class CellProperty implements Serializable, Cloneable {

  private Object m_objPropertyValue=null;	//属性值
  private String m_strPropertyExpression=null; //属性表达式值
  
  //设置一个属性值
  public Object setPropertyValue ( Object o )
  {
    Object obj = m_objPropertyValue ; //旧属性值
    m_objPropertyValue = o ;	//属性值
    return obj ;
  } 
  
  //清除一个属性值
  public Object clearPropertyValue ()
  {
    return setPropertyValue ( null ) ;
  }
  
  public Object getPropertyValue ()
  {
    return m_objPropertyValue ;
  }
  
  public String setPropertyExpression ( String o )
  {
    String obj = m_strPropertyExpression ; //旧属性表达式值
    m_strPropertyExpression = o ;	//设置属性表达式值
    return obj ;
  }
  
  public String clearPropertyExpression ()
  {
    return setPropertyExpression ( null ) ;
  }
  
  public String getPropertyExpression ()
  {
    return m_strPropertyExpression ;
  }
  
	//克隆一个对象
  public Object clone()
  {
    CellProperty clone;
    try {
      // Object.clone copies only the two references, so the copy shares the same value object and
      // expression string.
      clone = (CellProperty) super.clone();
    }
    catch(CloneNotSupportedException e)  {
      throw new InternalError();
    }
    return clone;
  }

}
