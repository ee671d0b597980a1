/*
 * Keeps an ordered group of Element objects belonging to a Hierarchy. The group is either loaded
 * from an XMLFile, given directly or opened by file name, or built up empty. read lists the child
 * attributes under path/name and turns each one into an Element pointing back at this set. Two
 * parallel lists hold the elements and their upper-cased, trimmed names at the same indexes, so a
 * name found by indexOf maps straight to an element. saveToXMLFile writes a node named after the
 * set and has each element save its own attribute beneath it.
 */
package com.evdaren.query.dimension;

import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.XMLFile;

import java.util.ArrayList;

/**
 * <p>Title: ElementSet</p>
 * <p>Description: 元素组</p>
 */

public class ElementSet
{
	private String name;
	/**
	 * elementNames holds, at each index, the normalized name of the element at the same index in
	 * elements; name lookups depend on this pairing, so add, delete and rename update both lists.
	 */
	private ArrayList elements,elementNames;
	private Hierarchy hc;
	
	public ElementSet(XMLFile file,String path,Hierarchy hierarchy, String name) throws Exception
	{
		this.name = name;
		this.hc = hierarchy;
		 path = path + "/" + name;
		read(file,path);		
	}
	
	public ElementSet(String fileName,String path,Hierarchy hierarchy, String name) throws Throwable
	{
		this.name = name;
		this.hc = hierarchy;
		
		XMLFile file = new XMLFile(fileName);
		 path = path + "/" + name;
		read(file,path);

	}
	
	private void read(XMLFile file,String path) throws Exception
	{
		Section section = file.listAttribute(path);
		int count =section.countSection();
		// Both lists are sized to the attribute count, since each listed attribute becomes exactly
		// one element.
		elements = new ArrayList(count);
		elementNames = new ArrayList(count);
		for(int i=0;i<count;i++)
		{
			String element_name= section.getSection(i);
			Element element = new Element(file,path,this,element_name);
			elements.add(element);
			elementNames.add(element_name.toUpperCase().trim());
		}
	}
	
	public ElementSet( String name,Hierarchy hierarchy)
	{
		this.name = name.toUpperCase().trim();
		hc = hierarchy;
		elements = new ArrayList(10);
		elementNames = new ArrayList(10);
	}
	
	public Hierarchy getHierarchy()
	{
		return hc;
	}
	
	public String getElementSetName()
	{
		return name.toUpperCase().trim();
	}
	
	public boolean setElementSetName(String newName)
	{
		if(newName==null || newName.trim().length()==0)
			return false;
		this.name = newName.toUpperCase().trim();
		return true;
		
	}
	
	public void add(Element element)
	{
		elements.add(element);
		elementNames.add(element.getElementName().toUpperCase().trim());
		
	}
	
	public void add(int index,Element element)
	{
		elements.add(index,element);
		elementNames.add(index,element.getElementName().toUpperCase().trim());
		
	}
	
	public int deleteElement(Element element)
	{
		// Removes the first name that matches and the first element equal to the argument; the
		// remaining count is returned.
		elementNames.remove(element.getElementName().toUpperCase().trim());
		elements.remove(element);
		return elements.size();
		
	}
	
	public boolean renameElement(String oldName,String newName) throws Exception
	{
		if(newName==null || newName.trim().length()==0)
			return false;
		// The slot found by name indexes both lists; a failing setElementName is rethrown before
		// elementNames changes, keeping the two lists in step.
		int index = elementNames.indexOf(oldName.toUpperCase().trim());
		Element element=(Element)elements.get(index);
		try
		{
			element.setElementName(newName.toUpperCase().trim());
		}catch(Exception e)
		{
			throw e;
		}
		elementNames.set(index,newName.toUpperCase().trim());
		return true;
		
	}
	
	public Element[]  listElements()
	{
		Object[] objs =elements.toArray();
		Element[] elements = new Element[objs.length];
		for(int i=0;i<objs.length;i++)
		{
			elements[i]=(Element)objs[i];
		}
		return elements;
		
	}
	public String[]  listElementsName()
	{
		Object[] objs =elementNames.toArray();
		String[] elements = new String[objs.length];
		for(int i=0;i<objs.length;i++)
		{
			elements[i]=(String)objs[i];
		}
		return elements;
		
	}
	public Element getElement(String name)
	{
		int index = elementNames.indexOf(name.toUpperCase().trim());
		// indexOf gives -1 for an unknown name, which becomes a null result.
		if(index<0 || index>= elements.size())
			return null;
		
		return (Element)elements.get(index);
	}
	
	public int indexOf(String name)
	{
		return elementNames.indexOf(name.toUpperCase().trim());
		
	}
	public int indexOf(Element element)
	{
		return elements.indexOf(element);		
	}
	public int countElements()
	{
		return elements.size();
	}
	
	public void saveToXMLFile(XMLFile file,String path) throws Exception
	{
		
		// Elements go beneath path/name, e.g. path root and set S place each element at
		// root/S/<element>.
		file.newElement(path,name);
		Element[] elements = listElements();
		for (int i=0;i<elements.length;i++)
		{
			Element element =elements[i];
			element.saveToXMLFile(file,path+"/"+name);
			
		}
		
	}
	
	
}
