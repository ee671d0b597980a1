/*
 * Holds one dimension: a name plus an ordered set of DivideMethod objects. These are loaded from
 * the "DIM/<name>" element of an XMLFile or added by hand, and written back by saveToXMLFile. Two
 * parallel lists keep each divide method and its upper-cased, trimmed name at the same index, so
 * every add, remove, rename and lookup changes or reads both. Name lookups normalize their
 * argument the same way, which makes them ignore case and surrounding spaces. The connection
 * settings are only stored and returned here, through setConnectionConfig and getConnectionConfig.
 */
package com.evdaren.query.dimension;

import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.ConnectionConfig;

import java.util.ArrayList;

/**
 * <p>Title: 维</p>
 * <p>Description: 主要处理维向量对象</p>
 */

public class Dimensions
{
	private String name;
	/**
	 * Parallel lists: index i of divideMethodNames is the normalized name of the DivideMethod at
	 * index i of divideMethods.
	 */
	private ArrayList divideMethodNames,divideMethods;
	private ConnectionConfig config;
	public Dimensions(String name,XMLFile file) throws Exception
	{
		this.name =name;
		String path= "DIM/"+name;
		read(file,path);	
	}
	public Dimensions(String name)
	{
		this.name = name;
		divideMethods = new ArrayList(10);
		divideMethodNames = new ArrayList(10);
	}
	public Dimensions(String name,String xmlFileName) throws Throwable
	{
		XMLFile file = new XMLFile(xmlFileName);
		
		this.name = name;
		String path= "DIM/"+name;
		read(file,path);
	}
	
	/**
	 * Creates one DivideMethod per child section of path. Each DivideMethod reads its own subtree
	 * at path + "/" + section name, so for dimension TIME and child YEAR it reads "DIM/TIME/YEAR".
	 */
	private void read(XMLFile file,String path) throws Exception
	{
		Section sec=file.listElement(path);
		int count=sec.countSection();
		divideMethods = new ArrayList(count);
		divideMethodNames = new ArrayList(count);
		for(int i=0;i<count;i++)
		{
			String sectionName=sec.getSection(i);
			DivideMethod divideMethod=
					new DivideMethod(file,path,this,sectionName);
			divideMethods.add(divideMethod);
			// Stored normalized, e.g. " Year " becomes "YEAR", which is the form indexOf and
			// getDivideMethod search for.
			divideMethodNames.add(sectionName.toUpperCase().trim());
		}
		
	}
	public String getDimensionsName()
	{
		// The field can hold the name exactly as passed to a constructor, so normalization happens
		// on every read; " time " is returned as "TIME".
		return name.toUpperCase().trim();
	}
	public boolean setDimensionsName(String newName)
	{
		// A null or blank name is refused with false and the old name stays.
		if(newName==null || newName.trim().length()==0)
			return false;
		name = newName.toUpperCase().trim();
		return true;
	}
	
	public void add(DivideMethod divideMethod) 
	{
		divideMethods.add(divideMethod);
		divideMethodNames.add(divideMethod.getDivideMethodName().toUpperCase().trim());
	}
	public void add(int index,DivideMethod divideMethod)
	{
		divideMethods.add(index,divideMethod);
		divideMethodNames.add(index,divideMethod.getDivideMethodName().toUpperCase().trim());
		
	}
	
	/**
	 * Removes the first name entry equal to the normalized name and, separately, the first list
	 * element equal to the given object, then returns the remaining count.
	 */
	public int deleteDivideMethod(DivideMethod divideMethod)
	{
		String string = divideMethod.getDivideMethodName().toUpperCase().trim();
		divideMethodNames.remove(string);
		divideMethods.remove(divideMethod);
		return divideMethods.size();
	}
	
	
	public   DivideMethod[]  listDivideMethods()
	{
		Object objects[] = divideMethods.toArray();
		DivideMethod[] methods = new DivideMethod[objects.length];
		for(int i = 0;i<objects.length;i++)
			methods[i] = (DivideMethod)objects[i];
		return methods;
	}
	
	public String[] listDivideMethodsName()
	{
		Object objects[] = divideMethodNames.toArray();
		String[] Names = new String[objects.length];
		for(int i = 0;i<objects.length;i++)
			Names[i] = (String)objects[i];
		return Names;		
		
	}
	
	public int indexOf(String divideName)
	{
		return divideMethodNames.indexOf(divideName.toUpperCase().trim());
	}
	
	public int indexOf(DivideMethod divideMethod)
	{
		return divideMethods.indexOf(divideMethod);
	}
	
	public int countDivideMethods()
	{
		return divideMethods.size();
	}
	
	public boolean renameDivideMethod(String oldName,String newName)
	{
		if (newName == null || newName.trim().length() == 0)return false;
		
		// A missing old name gives -1 and returns false with nothing changed; otherwise both the
		// list entry and the object's own name take the new normalized value.
		int index = divideMethodNames.indexOf(oldName.toUpperCase().trim());
		if(index<0 || index>=divideMethodNames.size())return false;
		DivideMethod divideMethod =(DivideMethod)divideMethods.get(index);
		divideMethodNames.set(index,newName.toUpperCase().trim());
		divideMethod.setDivideMethodName(newName.toUpperCase().trim());
		
		return true;
		
	}
	
	public DivideMethod getDivideMethod(String Name)
	{
		int index = divideMethodNames.indexOf(Name.toUpperCase().trim());
		if(index<0 || index>=divideMethodNames.size())return null;
		return (DivideMethod)divideMethods.get(index);
		
		
	}
	public ConnectionConfig getConnectionConfig()
	{
		return config;
	}
	public void setConnectionConfig(ConnectionConfig config)
	{
		this.config = config;
	}
	
	public void saveToXMLFile(XMLFile file) throws Exception
	{
		// The element is created with the name field as stored, and each divide method is written
		// beneath "DIM/" + that same name.
		file.newElement("DIM",name);
		DivideMethod[] divideMethods = listDivideMethods();
		for (int i=0;i<divideMethods.length;i++)
		{
			DivideMethod divideMethod = divideMethods[i];
			divideMethod.saveToXMLFile(file,"DIM/" + name);
			
		}
		
	}
	

	
}
