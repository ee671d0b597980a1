/*
 * Holds one set of database connection settings and converts it to and from an XML node.
 * createNode builds a node for the DataBaseInfo tag with one child element per field, and parse
 * reads those same tags from a node back into the fields. Both methods take their tag names from
 * TagNames. Changing a constant there changes both the format written and the format expected.
 */
package com.evdaren.report.schedule.sdk.database;

import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.TagNames;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;

import org.w3c.dom.Node;

public class DataBaseInfo implements XmlSerializable{
	public String dataBaseDriver;
	public String dataSourceUrl;
	public String userName;
	public String password;
	public String dbtype;
	public String charset;
	
	/**
	 * Arguments go in field order: driver, url, user name, password, type, charset. Swapping two
	 * strings compiles but stores them under the wrong tags.
	 */
	public DataBaseInfo(String driver, String url, String name, String usrPassword,String dbtype,String charset)	{
		this.dataBaseDriver = driver;
		this.dataSourceUrl = url;
		this.userName = name;
		this.password = usrPassword;
		this.dbtype = dbtype;
		this.charset = charset;
	}
	
	/**
	 * Leaves every field null until parse or direct assignment fills them.
	 */
	public DataBaseInfo() {
		super();
	}

	/*
	 from XmlSerializable interface
	 */
	public Node createNode() {
		Node node = ScheduleXmlParser.createTextNode(TagNames.DATABASE_INFO);
		Node subNode;
		
		// Children are appended in declaration order, so the written element lists driver first
		// and charset last.
		subNode = ScheduleXmlParser.createNode(TagNames.DATDATABASE_DRIVER, dataBaseDriver);
		node.appendChild(subNode);
		
		subNode = ScheduleXmlParser.createNode(TagNames.DATA_SOURCE_URL, dataSourceUrl);
		node.appendChild(subNode);
		
		subNode = ScheduleXmlParser.createNode(TagNames.USER_NAME, userName);
		node.appendChild(subNode);
		
		subNode = ScheduleXmlParser.createNode(TagNames.PASSWORD, password);
		node.appendChild(subNode);
		
		subNode = ScheduleXmlParser.createNode(TagNames.DB_TYPE, dbtype);
		node.appendChild(subNode);
		
		subNode = ScheduleXmlParser.createNode(TagNames.CHARSET, charset);
		node.appendChild(subNode);
		
		return node;
	}
	
	/*
	 * from XmlSerializable interface
	 */
	public void parse(Node infoNode) throws Exception	{
		// Every field is overwritten from the node. The value stored when a tag is absent is
		// whatever ScheduleXmlParser.getNodeValue returns for it.
		dataBaseDriver = ScheduleXmlParser.getNodeValue(infoNode, TagNames.DATDATABASE_DRIVER);
		dataSourceUrl = ScheduleXmlParser.getNodeValue(infoNode, TagNames.DATA_SOURCE_URL);
		userName = ScheduleXmlParser.getNodeValue(infoNode, TagNames.USER_NAME);
		password =  ScheduleXmlParser.getNodeValue(infoNode, TagNames.PASSWORD);
		dbtype = ScheduleXmlParser.getNodeValue(infoNode, TagNames.DB_TYPE);
		
		charset = ScheduleXmlParser.getNodeValue(infoNode, TagNames.CHARSET);
	}

}
