/*
 * Holds one divide method of a dimension: an ordered list of Hierarchy objects plus a back
 * reference to the owning Dimensions. Hierarchies and their upper-cased, trimmed names sit in
 * parallel lists at the same index. Each hierarchy carries a 1-based number, kept equal to its
 * list position plus one by read, both add methods and deleteHierarchy. Loading reads path + "/" +
 * name from an XMLFile, and saveToXMLFile writes the same layout back.
 */
package com.evdaren.query.dimension;

import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.XMLFile;

import java.util.ArrayList;

/**
 * <p>Title: 分割方法</p>
 * <p>Description:分割方法 </p>
 */

public class DivideMethod
{
	private String name;
	/**
	 * Parallel lists: index i of hierarchysName is the normalized name of the Hierarchy at index i
	 * of hierarchys.
	 */
	private ArrayList hierarchysName,hierarchys;
	private Dimensions dms;
	
	public DivideMethod(XMLFile file,String path,Dimensions dimensions,String name) throws Exception
	{
		this.dms = dimensions;
		this.name = name;
		
		// For dimension path "DIM/TIME" and name YEAR, the hierarchies are read from
		// "DIM/TIME/YEAR".
		path = path + "/" + name;
		read(file,path);
	}
	private void read(XMLFile file,String path) throws Exception
	{
		Section sec=file.listElement(path);
		int count=sec.countSection();
		hierarchysName = new ArrayList(count);
		hierarchys = new ArrayList(count);
		for(int i=0;i<count;i++)
		{
			String sectionName=sec.getSection(i);
			Hierarchy h=
			new Hierarchy(file,path,this,sectionName);
			hierarchys.add(i,h);
			hierarchysName.add(i,sectionName.toUpperCase().trim());
			// Numbering starts at 1: the first child section gets 1, the second 2.
			h.setHierarchyNumber(i+1);
		}
		
	}
	public DivideMethod(String fileName,String path,Dimensions dimensions,String name) throws Throwable
	{
		this.dms = dimensions;
		this.name = name;
		
		path = path + "/" + name;
		XMLFile file = new XMLFile(fileName);
		
		read(file,path);
	}
	
	public DivideMethod(String name,Dimensions dims)
	{
		// Unlike the file-reading constructors, this one normalizes the name when it is stored.
		this.name = name.toUpperCase().trim();
		this.dms = dims;
		hierarchysName = new ArrayList(10);
		hierarchys=new ArrayList(10);
		
	}
	
	public Dimensions getDimensions()
	{
		return dms;
	}
	
	public String getDivideMethodName()
	{
		return name.toUpperCase().trim();
	}
	
	public boolean setDivideMethodName(String newName)
	{
		if(newName==null || newName.trim().length()==0)
			return false;
		name = newName.toUpperCase().trim();
		return true;

	}
	public void add(Hierarchy hierarchy)
	{
		hierarchys.add(hierarchy);
		String str =hierarchy.getHierarchyName().toUpperCase().trim();
		hierarchysName.add(str);
		// After the append, size equals the new position plus one, so a fourth hierarchy gets
		// number 4.
		hierarchy.setHierarchyNumber(hierarchys.size());
		
	}
	public void add(int index,Hierarchy hierarchy)
	{
		hierarchys.add(index,hierarchy);
		String str =hierarchy.getHierarchyName().toUpperCase().trim();
		hierarchysName.add(index,str);
		
		// Inserting shifts later entries, so renumbering starts at the insert point: with A1, B2,
		// C3, add(1, X) gives A1, X2, B3, C4.
		for(int i=index;i<hierarchys.size();i++)
		{
			((Hierarchy)hierarchys.get(i)).setHierarchyNumber(i+1);
		}
	}
	
	public int deleteHierarchy(Hierarchy hierarchy)
	{
		// The position comes from the hierarchy's own number, not from a search, so the hierarchy
		// must belong to this divide method. Removing X2 from A1, X2, B3, C4 deletes index 1 and
		// renumbers to A1, B2, C3.
		int hierarchyNumber = hierarchy.getHierarchyNumber();
		hierarchys.remove(hierarchyNumber-1);
		hierarchysName.remove(hierarchyNumber-1);
		for(int i=hierarchyNumber-1;i<hierarchys.size();i++)
		{
			((Hierarchy)hierarchys.get(i)).setHierarchyNumber(i+1);
		}
		return hierarchys.size();
	}
	
	public Hierarchy[] listHierarchys()
	{
		Object[] objs= hierarchys.toArray();
		Hierarchy[] hs= new Hierarchy[objs.length];
		for(int i=0;i<objs.length;i++)
		{
			hs[i] =(Hierarchy)objs[i];
		}
		return hs;
	}
	
	public String[] listHierarchysName()
	{
		Object[] objs= hierarchysName.toArray();
		String[] hs= new String[objs.length];
		for(int i=0;i<objs.length;i++)
		{
			hs[i] =(String)objs[i];
		}
		return hs;
	}
	
	public Hierarchy getHierarchy(String hierarchysName)
	{
		if (hierarchysName==null)
		{
			return null;
		}
		hierarchysName = hierarchysName.toUpperCase().trim();
		int index=this.hierarchysName.indexOf(hierarchysName);
		if(index<0 || index>=this.hierarchysName.size())
		{
			return null;
		}else
		{
			return (Hierarchy)hierarchys.get(index);
		}
		
	}
	
	public Hierarchy getHierarchy(int hierarchyNumber)
	{
		// Takes the 1-based hierarchy number; number 1 is the first list entry.
		return (Hierarchy)hierarchys.get(hierarchyNumber-1);
	}
	
	public int indexOf(String hierarchsName)
	{
		return this.hierarchysName.indexOf(hierarchsName.toUpperCase().trim());
		
	}
	public int indexOf(Hierarchy  hierarchy)
	{
		return this.hierarchys.indexOf(hierarchy);
		
	}
	public int countHierarchys()
	{
		return hierarchys.size();
	}
	
	public boolean renameHierarchy(String oldName,String newName)
	{
		if (newName == null||newName.trim().length() == 0)return false;
		// oldName must be present; a missing name gives -1, for which ArrayList.get throws
		// IndexOutOfBoundsException.
		int index=hierarchysName.indexOf(oldName.toUpperCase().trim());
		Hierarchy h = (Hierarchy)hierarchys.get(index);
		if(h==null)
			return false;
		h.setHierarchyName(newName.toUpperCase().trim());
		hierarchysName.set(index,newName.toUpperCase().trim());
		return true;
		
	}
	
	public void saveToXMLFile(XMLFile file,String path) throws Exception
	{
		// The element is named by the name field as stored, and hierarchies are written beneath
		// path + "/" + name, the same layout read loads.
		file.newElement(path,name);
		Hierarchy[] hierarchys = listHierarchys();
		for (int i=0;i<hierarchys.length;i++)
		{
			Hierarchy hierarchy = hierarchys[i];
			hierarchy.saveToXMLFile(file,path + "/" + name);
			
		}
		
	}
	
	
}
