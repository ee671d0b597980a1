/*
 * Writes the named request attribute followed by a line break into the page, and writes nothing
 * when no name is set.
 */
package com.evdaren.report.tag;

import com.evdaren.base.util.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * <p>标题:标签 </p>
 * <p>功能:输出请求属性值的标签</p>
 */
public class VarTag extends TagSupport {
	private String name = null;

	public VarTag() {
		super();
	}

	/**
	 * 进行页面相应标记的替换动作
	 */
	public int doStartTag() throws JspTagException {
		try {
      if (name != null) {
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			request.setCharacterEncoding("GBK");
			JspWriter out = pageContext.getOut();
        // A non-String attribute causes a ClassCastException that is logged and rethrown; a
        // missing attribute is printed as "null".
        out.println((String) request.getAttribute(name));
      }
		} catch (Exception ex) {
      Logger.error("错误：", ex);
			throw new JspTagException(ex.getMessage());
		}
		return EVAL_PAGE;
	}

	/**
	 * 初始化
	 */
	public void release() {
		// Resets the name so a reused instance writes nothing until the name is set again.
		name = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String a_name) {
		name = a_name;
	}

}
