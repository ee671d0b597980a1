/*
 * Contract for objects that write themselves to an XML node and restore themselves from one.
 */
package com.evdaren.report.schedule.sdk.io;

import java.io.Serializable;

import org.w3c.dom.Node;

public interface XmlSerializable extends Serializable{
	
	public Node createNode();
	
	public void parse(Node parentNode)throws Exception;

}
