/*
 * Holds one named member of an element set, defined in one of three ways: a constant, a section of
 * two range bounds, or a reference to another element set. A define string of keyed segments is
 * parsed by init into defineType and a single value string. That define string is either read from
 * an XML attribute or passed in directly. getDefineString rebuilds the same keyed form, and
 * saveToXMLFile writes it back under the element's name. Names are upper-cased and trimmed so that
 * ElementSet lookups match regardless of case.
 */
package com.evdaren.query.dimension;

import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.SegmentSet;

/**
 * <p>Title: 维向量的元素</p>
 * <p>Description:主要为管这里处理维向量中的 元素 对象 </p>
 */

public class Element
{
	
	private String name;     
	private int defineType;
	private ElementSet set;
	private String value;
	/**
	 * These are the three define types; setDefineType accepts only values from CONSTANT to SET,
	 * which relies on them being consecutive.
	 */
	public  final static int CONSTANT = 0;
	public final static int SECTION = 1;
	public final static int SET = 2;
	
	public Element(XMLFile file,String path,ElementSet elementSet,String name)
	{
		this.name = name;
		this.set = elementSet;
		// The attribute sits under the set's path, e.g. set path a/b and name X read a/b/X; an
		// empty or missing attribute skips init, leaving defineType 0 (CONSTANT) and value null.
		path = path + "/" + name;
		String defineString = file.getAttribute(path);
		if(defineString!=null && defineString.trim().length()!= 0)
			init(defineString);
		
	}
	
	public Element(String name,String defineString,ElementSet set)
	{
		this.name = name.toUpperCase().trim();
		this.set = set;
		if(defineString==null || defineString.trim().length()==0)
			return ;
		init(defineString);
	}
	
	public ElementSet getElementSet()
	{
		return set;
	}
	
	public String getDefineString()
	{
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("type=").append(defineType).append(";");
		switch(defineType)
		{
			case CONSTANT:
				buffer.append("constant=").append(value).append(";");
				break;
			case SECTION:
				// A section value is stored as one comma-joined string, so it is split back into
				// two keys; e.g. value 1,5 yields range1=1;range2=5;.
				ArgumentTokenizer tokenizer=new ArgumentTokenizer(value,',');
				buffer.append("range1=").append(tokenizer.nextToken()).append(";");
				buffer.append("range2=").append(tokenizer.nextToken()).append(";");
				break;
			case SET:
				buffer.append("elementset=").append(value).append(";");
				break;
			default:
				throw new ReportError("元素 '"+ name+"' 定义类型不合法");
		
		}
		return buffer.toString();
	}
	
	public String getElementName()
	{
		return name.toUpperCase().trim();
	}
	
	public void setElementName(String newName)
	{
		
		if(newName==null || newName.trim().length()==0)
			throw new ReportError("元素名称不能为空");
		name = newName.toUpperCase().trim();
	}
	
	public int getDefineType()
	{
		return defineType;
	}
	
	public void setDefineType(int defineType)
	{
		if(defineType>=CONSTANT && defineType<=SET)
			this.defineType = defineType;
		else 
			throw new ReportError("元素定义类型不合法");
	}
	
	private void init(String defineString)
	{
		SegmentSet segment =  new SegmentSet(defineString);
		String valueType = segment.get("type");
		try
		{
			// A type that is not a number is reported as an illegal define type, the same error as
			// an out-of-range number.
			defineType = Integer.parseInt(valueType);
		}catch(NumberFormatException e)
		{
			throw new ReportError( "元素 '"+ name+"' 定义类型不合法");
		}
		
		switch(defineType)
		{
			case CONSTANT:
				value = segment.get("constant");
				break;
			case SECTION:
				// Joining the bounds with a comma is the form getDefineString splits again.
				value = segment.get("range1")+","+segment.get("range2");
				break;
			case SET:
				value = segment.get("elementset");
				break;
			default:
				throw new ReportError( "元素 '"+ name+"' 定义类型不合法");
		}
		

		
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void saveToXMLFile(XMLFile file,String path) throws Exception
	{
		// A new attribute named after the element is created under path, and its content is the
		// rebuilt define string.
		file.newAttribute(path,name);
		file.setAttribute(path+"/"+name,this.getDefineString());
	}
	
}
