/*
 * Loads every dimension under the "DIM" element of an XML file and keeps the dimensions in order
 * for lookup by name or position. All of them share one ConnectionConfig built from the
 * "DATASOURCES/DSO" attributes. Parallel lists hold each Dimensions object and its name at the
 * same index. indexOf ignores case and surrounding spaces, so it matches both the raw names stored
 * by read and the normalized names stored by add. save writes every dimension and then saves the
 * file once.
 */
package com.evdaren.query.dimension;

import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.ConnectionConfig;

import java.util.ArrayList;

/**
 * <p>Title: DimensionsManager</p>
 * <p>Description: 主要管理所有的维</p>
 */

public class DimensionsManager
{
	/**
	 * Section names as read, or upper-cased and trimmed when added later; index i names the
	 * Dimensions at index i of dims.
	 */
	private ArrayList dimNames;
	private ArrayList dims;
	
	/**
	 * 构造对象
	 * @param fileName 维文件
	 * @throws Throwable 文件没有或不可读
	 */
	public DimensionsManager(String fileName) throws Throwable
	{
		XMLFile file = new XMLFile(fileName);
		read(file);
	}
	
	/**
	 * 构造维管理对象
	 * @param file 维文件
	 * @throws Throwable
	 */
	public DimensionsManager(XMLFile file) throws Throwable
	{
		read(file);
	}
	
	public DimensionsManager(int initialCapacity)
	{
		dimNames = new ArrayList(initialCapacity);
		dims = new ArrayList(initialCapacity);
		
	}
	
	private void read(XMLFile file) throws Exception
	{
		String driverName = file.getAttribute("DATASOURCES/DSO/drivername");
		String dbType = file.getAttribute("DATASOURCES/DSO/dbtype");
		String dbEncoding = file.getAttribute("DATASOURCES/DSO/dbencoding");
		String extendProperties = file.getAttribute("DATASOURCES/DSO/extendproperties");
		String password = file.getAttribute("DATASOURCES/DSO/password");
		String urlPath= file.getAttribute("DATASOURCES/DSO/urlpath");
		String userID = file.getAttribute("DATASOURCES/DSO/userid");
		// A single ConnectionConfig instance, whose first argument is an empty string, is handed
		// to every dimension loaded below.
		ConnectionConfig config =new ConnectionConfig("",driverName,urlPath,userID,password,dbType,dbEncoding, extendProperties);
		Section sec=file.listElement("DIM");
		int count=sec.countSection();
		dimNames = new ArrayList(count);
		dims = new ArrayList(count);
		for(int i=0;i<count;i++)
		{
			String sectionName=sec.getSection(i);
			Dimensions dimensions=
			new Dimensions(sectionName,file);
			dimensions.setConnectionConfig(config);
			dimNames.add(sectionName);
			dims.add(dimensions);
		}
	}
	
	/**
	 * 增加一个维
	 * @param dims Dimensions
	 */
	public void add(Dimensions dims)
	{
		dimNames.add(dims.getDimensionsName().toUpperCase().trim());
		this.dims.add(dims);
	}
	
	/**
	 * 根据维名称删除维
	 * @param name
	 */
	public void remove(String name)
	{
		// A name that is not present gives -1, and ArrayList.remove(-1) throws
		// IndexOutOfBoundsException, so check contains first.
		int index = indexOf(name);
		dimNames.remove(index);
		dims.remove(index);
	}
	
	public String[] getDimNames()
	{
		Object[] objs =dimNames.toArray();
		String[] names = new String[objs.length];
		for (int i=0;i<objs.length;i++)
			names[i] = (String)objs[i];
		return names;
	}
	
	public Dimensions[] getDimensions()
	{
		Object[] objs =dims.toArray();
		Dimensions[] dim = new Dimensions[objs.length];
		for (int i=0;i<objs.length;i++)
			dim[i] = (Dimensions)objs[i];
		return dim;
	}
	
	public Dimensions getDimensions(String name)
	{
		int index = indexOf(name);
		if(index<0 || index>=dimNames.size())return null;
		return (Dimensions)dims.get(index);
	
	}

	public void add(int index,Dimensions dims)
	{
		this.dims.add(index,dims);
		dimNames.add(index,dims.getDimensionsName().toUpperCase().trim());
		
	}
	
	public boolean contains(String dimName)
	{
		return indexOf(dimName) >= 0;
	}
	
	public int indexOf(String dimName)
	{
		// Linear scan with trimmed, case-insensitive comparison; e.g. " sales" matches a stored
		// "SALES" or "Sales". A null dimName throws NullPointerException at trim.
		for (int i=0;i<dimNames.size();i++)
			if (((String)dimNames.get(i)).trim().equalsIgnoreCase(dimName.trim()))
				return i;
		return -1;
	}
	public int indexOf(Dimensions d)
	{
		return dims.indexOf(d);
		
	}
	public boolean contains(Dimensions d)
	{
		return dims.contains(d);
		
	}
	public void save(String FileName) throws Throwable
	{
		// Gets the target file from XMLFile.newXML with FileName and "DIM", then fills and saves
		// it.
		XMLFile xmlFile = XMLFile.newXML(FileName, "DIM");
		save(xmlFile);
	}
	
	private void save(XMLFile xmlFile) throws Exception
	{
		Object[] objs =dims.toArray();
		Dimensions[] dim = new Dimensions[objs.length];
		for (int i=0;i<dim.length;i++)
		{
			dim[i] = (Dimensions)objs[i];
			dim[i].saveToXMLFile(xmlFile);
		
		}
		// Saved once after all dimensions are written, so an exception from any saveToXMLFile
		// leaves this call without saving.
		xmlFile.save();
	}
}
