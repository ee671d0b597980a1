package com.evdaren.report.schedule.sdk.io;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.xmlparser.ElementsFilter;
import com.evdaren.report.schedule.xmlparser.Writer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ScheduleXmlParser {

	// errors could be generated during parsing
	class Errors implements ErrorHandler {
		public void warning(SAXParseException e) {
			store(e, "[Warning]");
		}

		public void error(SAXParseException e) {
			store(e, "[Error]");
		}

		public void fatalError(SAXParseException e) throws SAXException {
			store(e, "[Fatal Error]");
		}
		
		/*
		 * return the errors.
		 */
		public Hashtable getErrorNodes()
		{
			return errorNodes;
		}

		/*
		 * return the error information for each node.
		 */
		public Object getError(Node node) {
			return errorNodes.get(node);
		}
		
		/*
		 * clear all errors.
		 */
		public void clearErrors()
		{
			errorNodes.clear();
		}

		/*
		 * store error to error list. node is the position where errors was generated.
		 */
		void store(SAXParseException e, String prefix) {
			String msg = prefix + " at line number, " + e.getLineNumber()
					+ ": " + e.getMessage() + "\n";
			Node node = null;
			try {
				// The dom-node property gives the DOM node being built when the error is reported,
				// so each message is keyed to that node. When it is null, the message is dropped.
				node = (Node) parser.getProperty(
						"http://apache.org/xml/properties/dom-node");
			} catch (SAXException exc) {
				System.err.println(exc.getMessage());
				return;
			}
			if (node == null) return;

			// Several messages for one node are joined in the order they were reported, each
			// ending in a newline.
			String oldMsg = (String) errorNodes.get(node);
			if (oldMsg != null) {
				errorNodes.put(node, oldMsg + msg);
			} else {
				errorNodes.put(node, msg);
			}
		}

		// storage for errors: Node -> String
		Hashtable errorNodes = new Hashtable();
	}

	// ------------- attributes -----------------------
	private static DOMParser parser; // the parser itself

	private static Document doc; // the document

	private static TreeWalker treeWalker;
	
	private static ElementsFilter elementsFilter;

	private static List taskNodeList = new ArrayList();
	
	private static int maxThread = 1;
	
	/*
	 * return the document object.
	 */
	public static Document getDocument() {
		return doc;
	}
	
	public static List getTaskNodeList()
	{
		return taskNodeList;
	}
	
	/*
	 * return a subNode of the tree.
	 */
	public Node getNodeTask(int subNode)
	{
		List listNode = getTaskNodeList();
		// subNode must lie in 0..size-1.
		return (Node) listNode.get(subNode);
	}
	
	public static int getMaxThread()
	{
		return maxThread;
	}
	/*
	 * parse the schedule config file. it's a entry.
	 */
	public static void parse(String fileName) throws Exception {
		/* judge if the fileName exists. */
		File file = new File(fileName);
		// A missing file returns quietly and leaves doc and the task list as they were.
		if (!file.exists()) {
			return;
		}
		try {
			parseDocument(fileName);
		} catch (Exception e) {
			Log.log(e);
			Log.log("无法解析配置文件！ 文件不存在或格式不正确！");
			throw e;
		}

		// 创建任务列表
		try {
			createTaskNodeList();
		} catch (Exception e) {
			throw e;
		}
	}

	/*
	 * parse the schedule config file
	 */
	public static void parseDocument(String fileName) throws Exception {
		try {
			parser = new DOMParser(); // create a new parser.
			parser
					.setFeature(
							"http://apache.org/xml/features/dom/defer-node-expansion",
							true);
			// With this feature, parsing goes on after a fatal error, so the document kept in doc
			// may be only partly built.
			parser
					.setFeature(
							"http://apache.org/xml/features/continue-after-fatal-error",
							true);
			// do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// parse the specified file.
			parser.parse(fileName);
			doc = parser.getDocument();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw e;
		}

	}

	/*
	 * create a queue for all the tasks from the document object.
	 */
	private static void createTaskNodeList() {
		ElementsFilter filter = new ElementsFilter();
		treeWalker = ((DocumentTraversal)doc).createTreeWalker(doc, NodeFilter.SHOW_ELEMENT, 
				filter, true);
		// The first call moves from the document to the root element. The second moves to the
		// root's first element child that the filter accepts.
		treeWalker.firstChild();
		Node node = treeWalker.firstChild();
		
		String nodeName = node == null ? null : node.getNodeName();
		// A max-thread element is recognized only as the first child. Its text must parse as an
		// int, or NumberFormatException leaves parse. A value of 4 makes getMaxThread return 4.
		// When the element is absent, maxThread keeps its earlier value, which starts at 1.
		if (nodeName != null && nodeName.equals(TagNames.MAX_THREAD)) {
			String strValue = getNodeValue(node, TagNames.MAX_THREAD);
			maxThread = Integer.parseInt(strValue);
			node = treeWalker.nextSibling();
		}
		
		//将其余节点依次放入任务列表
		int i = 0;
		// The list is replaced on each parse, so a list taken earlier from getTaskNodeList keeps
		// its old nodes.
		taskNodeList = new ArrayList();
		while (node != null) {
			taskNodeList.add(i++,node);
			
			node = treeWalker.nextSibling();
			
			if (node != null) {
				String nodeName2 = node.getNodeName();
			}
		}
	}

	/*
	 * start a new empty document for export.
	 */
	public static void prepareExport() {
		// createNode and createTextNode build on doc, so call this first when exporting.
		doc = new DocumentImpl();
	}

	/**
	 * create a element from the given info.
	 * @param name - the given element name.
	 * @param value - the element's value.
	 * @return Node - the Node object created.
	 */
	public static Node createNode(String name, String value) {
		Element e = doc.createElement(name);
		e.appendChild(doc.createTextNode(value));
		return e;
	}

	public static Node createTextNode(String name) {
		return doc.createElement(name);
	}

	/**
	 * 获取配置文件内容
	 * @param parentNode
	 * @param name
	 */
	public static String getNodeValue(Node parentNode, String name) {

		if (parentNode == null)
		{
			return null;
		}

		String nodeValueStr = null;
		String nodeName = parentNode.getNodeName();
		String nodeValue = parentNode.getNodeValue();

		if (nodeName == name ) {
			nodeValueStr = getValue(parentNode);
			return nodeValueStr;
		}
		else {
			// The search is depth-first in document order, and the first match wins.
			Node childNode = parentNode.getFirstChild();
			if (childNode == null) {
				return null;
			}
			else {
				nodeValueStr = getNodeValue(childNode, name);
				if (nodeValueStr != null)	{
					return nodeValueStr;
				}
				for (Node siblingNode = childNode.getNextSibling(); siblingNode != null; siblingNode = siblingNode
						.getNextSibling()) {

					nodeValueStr = getNodeValue(siblingNode, name);
					if (nodeValueStr != null)	{
						return nodeValueStr;
					}
				}
				return null;
			}

		}
	}

		public static Node getNodeByName(Node node, String name) {	
			if (node == null) return null;
		
			String nodeName = node.getNodeName(); 
			if (nodeName == name) return node;
			
			Node temp = node.getFirstChild();
			
			if (temp == null) return null; 	
			else {
				Node found = getNodeByName(temp, name); 
				if  (found != null)return found;
				
				for (Node siblingNode=temp.getNextSibling(); siblingNode!=null;
					siblingNode = siblingNode.getNextSibling()) { 
					
					found = getNodeByName(siblingNode, name); 
					if (found != null) return found; 
				} 	
				return null; 
			}			
		}
		
		public static void saveConfig(Node node, String fileName) {
			try {
				// A Document holds only one element child. Failures here are logged, not thrown.
				doc.appendChild(node);
				// Create the serializer and attach it to
				// the document.
				Writer writer = new Writer();
				FileOutputStream ostream = 
					new FileOutputStream(fileName);
				// The file is written in ISO-8859-1.
				writer.setOutput(ostream, "iso-8859-1");
				writer.write(doc);
			} catch (Exception e) {
				Log.log(e);
				Log.log("保存配置信息失败！");
			}
		}
		
		//get the node's value
		private static String getValue(Node node)
		{
			Node child = node.getFirstChild();
			if (child != null) {
				String text = child.getNodeValue();
				return text;
			}
			// An empty element gives an empty string rather than null, so callers can tell
			// found-but-empty from not found. Only the first child's value is read.
			return new String();
		}

}
