package com.evdaren.report.schedule.sdk.report;

import com.evdaren.report.schedule.DataBaseManager;
import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.database.DataBaseInfo;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Holds one report parameter: an SQL query and argument names, each mapped to a result column.
 * argumentNameList and argumentFieldNameList are parallel lists, so index i in one matches index i
 * in the other. Linked Params work like an odometer: the last one advances fastest and carries
 * into previousParam when it wraps.
 */
public class Param implements XmlSerializable
{
	List argumentNameList = new ArrayList();
	List argumentFieldNameList = new ArrayList();
	List argumentFieldIdList = null;
	List argumentValueList = null; 
	private String SQL;
	private DataBaseInfo dataBaseInfo;
	/**
	 * Static, so one traversal flag is shared by every Param in the process. Call resetTraversed
	 * before walking a new report.
	 */
	private static boolean hasTraversed = false;
	private Param previousParam;
	private int currentArgumentIndex = 0;
	
	// Used to create new Param.
	public Param(DataBaseInfo dataBaseInfo, String SQL)
	{
		this.SQL = SQL;
		this.dataBaseInfo = dataBaseInfo;
	}
	
	// Used to create new empty param.
	public Param()
	{
		
	}
		
	/**
	 * Sets the previous parameter, which is inside the same
	 * report.
	 * @param previousParam
	 */
	public void setPreviousParam(Param previousParam)
	{
		this.previousParam = previousParam;
	}
	
	/**
	 * Gets the argument list
	 * @return argumentList
	 */
	public List getArgumentNameList()
	{
		return argumentNameList;
	}
	
	/**
	 * Gets the argument filed list
	 * @return list to be returned.
	 */
	public List getArgmentFieldNameList()
	{
		return argumentFieldNameList;
	}
	
	/**
	 * Gets the database info
	 * @return dataBaseInfo
	 */
	public DataBaseInfo getDataBaseInfo()
	{
		return dataBaseInfo;
	}
	
	/**
	 * Sets the databaseinfo 
	 * @param dataBaseInfo
	 */
	public void setDataBaseInfo(DataBaseInfo dataBaseInfo)
	{
		this.dataBaseInfo = dataBaseInfo;
	}
	
	/**
	 * Gets the SQL Statement
	 * @return SQL
	 */
	public String getSQLStatement()
	{
		return SQL;
	}
	
	/**
	 * Sets the SQL statement
	 * @param statement
	 */
	public void setSQLStatement(String statement)
	{
		this.SQL = statement;
	}
	
	/**
	 * Searches the list to look for an argument
	 * @param argumentName
	 * @return the index of the specified argument, -1 if not found.
	 */
	public int indexOfArgument(String argumentName)
	{
		// Returns -1 when the name is absent or the list is null.
		if(argumentNameList != null)
			return argumentNameList.indexOf(argumentName);
		return -1;
	}
	
	/**
	 * Adds the specified argument into the list
	 * @param argumentName
	 * @param fieldName
	 */
	public void addArgument(String argumentName, String fieldName)
	{
		// Both lists are created together, so they stay parallel.
		if(argumentNameList == null && argumentFieldNameList == null)
		{
			argumentNameList = new ArrayList();
			argumentFieldNameList = new ArrayList();
		}
		argumentNameList.add(argumentName);
		argumentFieldNameList.add(fieldName);
	}
	
	/**
	 * Removes the specified argument from the list
	 * @param argumentName
	 */
	public void removeArgument(String argumentName)
	{
		ListIterator listIter = (ListIterator)argumentNameList.listIterator();
		while(listIter.hasNext())
		{
			String name = (String)listIter.next();
			if(argumentName.equals(name))
			{
				// Removes only the first entry with this name, from both lists at the same index.
				// An unknown name changes nothing.
				int index = argumentNameList.indexOf(argumentName);
				argumentNameList.remove(index); 
				argumentFieldNameList.remove(index);
				break;
			}
		}	
	}
	
	/**
	 * Removes the specified argument from the list
	 * @param index
	 */
	public void removeArgument(int index)
	{
		if(argumentNameList != null && index < argumentNameList.size())
		{
			argumentNameList.remove(index); 
			argumentFieldNameList.remove(index);
		}
	}
	
	/**
	 * Sets the specified argument in the argument list
	 * @param argumentName
	 * @param fieldName
	 */
	public void setArgument(String argumentName, String fieldName)
	{
		ListIterator listIter = (ListIterator)argumentNameList.listIterator();
		while(listIter.hasNext())
		{
			String name = (String)listIter.next();
			if(argumentName.equals(name))
			{
				int index = argumentNameList.indexOf(argumentName);
				argumentFieldNameList.set(index, fieldName);
			}
		}
	}
	
	/**
	 * Repaces the argument and field in the specified arguement in the list
	 * @param index
	 * @param argumentName
	 * @param fieldName
	 */
	public void replaceArgument(int index, String argumentName, String fieldName)
	{
		if(argumentNameList != null &&
			index < argumentNameList.size())
		{
			argumentNameList.set(index, argumentName);
			argumentFieldNameList.set(index, fieldName);
		}
	}
	
	/**
	 * Tests whether all the parameters are traversed in this report.
	 * @return true if all the parameters are traversed, false otherwise.
	 */
	public static boolean traversed()
	{
		return hasTraversed;
	}
	
	/**
	 * Sets the traversed state to false.
	 *
	 */
	public static void resetTraversed()
	{
		hasTraversed = false;
	}
	
	/**
	 * Appends the current argument value
	 * @param stringBuffer
	 * @return the string with the current arguments appended.
	 */
	public String appendArgument(String stringBuffer, boolean lastParameter)
	{
		if(lastParameter)
		{
			stringBuffer = add(stringBuffer);
			currentArgumentIndex++;
			// All value lists have the same length, because createArguments adds one entry per row
			// to each list. Before this runs, initArgumentList must have been called and there
			// must be at least one argument, or get(0) fails.
			if(currentArgumentIndex >= ((List)argumentValueList.get(0)).size())
			{
				// Wraps to the first row and carries into the previous parameter. If there is no
				// previous parameter, every combination has been produced.
				currentArgumentIndex = 0;
				if(previousParam != null)
				{
					previousParam.fetch();
				}
				else
				{
					hasTraversed = true;
				}
			}
		}
		else
		{
			stringBuffer = add(stringBuffer);
		}
		return stringBuffer;
	}
	
	/**
	 * Adds the current value to the given string
	 * @param stringBuffer
	 * @return the string after updating.
	 */
	private String add(String stringBuffer)
	{
		ListIterator argumentNameIter = argumentNameList.listIterator();
		ListIterator argumentValueIter;
		argumentValueIter = (ListIterator)argumentValueList.listIterator();
		while(argumentValueIter.hasNext())
		{
			String argument = (String)argumentNameIter.next();
			argument += "=";
			List list = (List)argumentValueIter.next();
			stringBuffer += argument;
			if(currentArgumentIndex < list.size())
				stringBuffer += list.get(currentArgumentIndex);
			stringBuffer += ";";
		}
		return stringBuffer;
	}
	
	// Moves to the next value; wraps around and advances the previous param when exhausted.
	public void fetch()
	{
		// When exhausted with no previous parameter, the index is left past the end rather than
		// reset, so later add calls write empty values.
		currentArgumentIndex++;
		if(currentArgumentIndex >= ((List)argumentValueList.get(0)).size())
		{
			if(previousParam == null)
			{
				hasTraversed = true;
			}
			else
			{
				currentArgumentIndex = 0;
				previousParam.fetch();
			}
		}
	}
	
	/**
	 * Initialize the argument list
	 * @throws Exception
	 */
	public void initArgumentList() throws Exception
	{
		Log.log("开始初始化参数列表！");
		ResultSet resultSet = null;
		try
		{
			resultSet = DataBaseManager.getResultSet(dataBaseInfo, SQL);
		}
		catch(Exception e)
		{
			Log.log("打开数据库失败，请检查配置项或数据库服务器！");
			throw e;			
		}
		Log.log("打开数据集成功！");
		try
		{
			initArgumentFieldId(resultSet);
			createArguments(resultSet);
			// The connection is closed on both the success path and the failure path. Field ids
			// must be resolved before rows are read, because createArguments reads columns by
			// those ids.
			resultSet.getStatement().getConnection().close();
		}
		catch(Exception e)
		{
			Log.log("创建参数列表失败！");
			resultSet.getStatement().getConnection().close();
			throw e;
		}
		Log.log("初始化参数列表成功！");
	}
	
	/**
	 * Parses the Param node
	 * @param param
	 * @throws Exception
	 */
	public void parse(Node param) 
		throws Exception
	{
		dataBaseInfo = new DataBaseInfo();
		dataBaseInfo.parse(param);
		SQL = ScheduleXmlParser.getNodeValue(param, "SQL");
		Node argumentGroup = ScheduleXmlParser.getNodeByName(param, "ArgumentGroup");
		Node argument = ScheduleXmlParser.getNodeByName(argumentGroup, "Argument");
		argumentNameList = new ArrayList();
		argumentFieldNameList = new ArrayList();
		while(argument != null)
		{
			String name;
			name = ScheduleXmlParser.getNodeValue(argument, "ArgumentName");
			argumentNameList.add(name);
			String value = ScheduleXmlParser.getNodeValue(argument, "ArgumentValue");
			argumentFieldNameList.add(value);
			argument = argument.getNextSibling();
			if(argument != null)
			{
				// Skips one node that is not an Argument, such as a whitespace text node between
				// elements.
				String argumentName = argument.getNodeName();
				if(!argumentName.equals("Argument"))
					argument = argument.getNextSibling();
			}
		}
	}
	
	/**
	 * Creates the Param node with the database info and arguments
	 */
	public Node createNode()
	{	
		Node param = ScheduleXmlParser.createTextNode("Param");
		Node databaseInfo = createDatabaseInfoNode();
		param.appendChild(databaseInfo);
		Node arguments = createArgumentsNode();
		param.appendChild(arguments);
		return param;
	}

	/**
	 * Creates the arguments node
	 * @return arguments created.
	 * @throws DOMException
	 */
	private Node createArgumentsNode() throws DOMException
	{
		Node arguments = ScheduleXmlParser.createTextNode("ArgumentGroup");
		ListIterator argumentNameIter = argumentNameList.listIterator();
		ListIterator argumentIter = argumentFieldNameList.listIterator();
		while(argumentNameIter.hasNext())
		{
			String argumentName = (String)argumentNameIter.next();
			String argument = (String)argumentIter.next();
			Node argumentNode = ScheduleXmlParser.createTextNode("Argument");
			Node argumentNameNode = ScheduleXmlParser.createNode("ArgumentName", argumentName);
			Node argumentValueNode = ScheduleXmlParser.createNode("ArgumentValue", argument);
			argumentNode.appendChild(argumentNameNode);
			argumentNode.appendChild(argumentValueNode);
			arguments.appendChild(argumentNode);
		}
		return arguments;		
	}
	
	/**
	 * Creates the database info node
	 * @return the database info node with the SQL statement.
	 */
	private Node createDatabaseInfoNode() throws DOMException
	{
		Node databaseInfo = dataBaseInfo.createNode();
		Node SQLNode = ScheduleXmlParser.createNode("SQL", SQL);
		databaseInfo.appendChild(SQLNode);
		return databaseInfo;
	}
	
	/**
	 * Initilize the argument Id list
	 * @param resultSet
	 * @throws SQLException
	 */
	private void initArgumentFieldId(ResultSet resultSet) throws SQLException
	{
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        if(columnCount == 0)
            return;
        argumentFieldIdList = new ArrayList();
        ListIterator listIter = argumentFieldNameList.listIterator();
        while(listIter.hasNext())
        {
            String argumentFieldName = (String)listIter.next();
            for(int i=1; i<=columnCount; i++)
            {
                String columnName = metaData.getColumnName(i);
                Log.log("表列名:" + columnName);
                // Matching ignores case and takes the first matching column. JDBC column indexes
                // start at 1.
                if(columnName.equalsIgnoreCase(argumentFieldName))
                {
                    argumentFieldIdList.add(new Integer(i));
                    break;
                }
            }
            // nextIndex is the number of fields handled so far. A shorter id list means this field
            // matched no column.
            if(argumentFieldIdList.size() < listIter.nextIndex())
                throw new SQLException("未找到参数字段:" + argumentFieldName);
        }
	}
	
	/**
	 * Creates the arguments with the result set
	 * @param resultSet
	 * @throws Exception
	 */
	private void createArguments(ResultSet resultSet) throws Exception
	{
		int size = argumentFieldNameList.size();
		argumentValueList = new ArrayList();
		for(int i=0; i<size; i++)
		{
			argumentValueList.add(new ArrayList());
		}
	    while(resultSet.next())
	    {
	        int i=0;
	        ListIterator listIter = (ListIterator)argumentFieldIdList.listIterator();
	        while(listIter.hasNext())
	        {
	            int id = ((Integer)listIter.next()).intValue();
	            Object result = resultSet.getObject(id);
	            // SQL NULL becomes an empty string. Other values are encoded with the configured
	            // charset and decoded with the platform default charset.
	            String s = result == null ? "" : new String(result.toString().getBytes(dataBaseInfo.charset));
	            Log.log("数据集值:" + s);
	            ((List)argumentValueList.get(i)).add(s);
	            i++;
	        }
	    }
	}
}
