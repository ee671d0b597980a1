/*
 * Routes messages through one static table keyed by consumer code: parts register with
 * addRelativeObject, and send looks up the message's consumer, calls receive and then clears the
 * argument.
 */
package com.evdaren.report.ide;

import com.evdaren.base.util.IntHashtable;

/** 
 *  多线程问题需要解决!
 */

public  class MessageDispatcher {
	
	/**
	 * Created on the first registration.
	 */
	private static IntHashtable editorObjects=null;

	public static void addRelativeObject(short consumerType, MessageAcceptor object) {
		if(editorObjects==null) editorObjects=new IntHashtable();
		editorObjects.put(consumerType, object);
	}
	
	public static void removeRelativeObject(short consumerType) {
		editorObjects.remove(consumerType);
	}

	public static MessageAcceptor getObject(int consumerType) {
		return (MessageAcceptor) editorObjects.get(consumerType);
	}

	public static Object send(Message newMsg) throws Throwable{
		if (newMsg == null)
			throw new Exception("非法的null命令对象。");
		short consumerType = newMsg.getConsumer();
		MessageAcceptor mObject = getObject(consumerType);
		Object obj=null;
		if (mObject != null) {
			obj=mObject.receive(newMsg);
			newMsg.clear();
		} 
		
		// Null both when no acceptor is registered and when the acceptor returned null.
		return obj;
		
	} 
}
