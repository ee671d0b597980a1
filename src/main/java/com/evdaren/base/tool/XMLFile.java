package com.evdaren.base.tool;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 用斜杠路径读写XML文件。路径的第一段总是指文档的根元素（不论其名字），
 * 属性路径的最后一段是其上一级元素的属性名，如 REPT/OPTION/logFileName。
 */
public class XMLFile
{
    private String fileName;

    private Document doc;

    /**
     * 读入XML文件，文件不存在或格式错误时抛出异常
     */
    public XMLFile(String fileName) throws Exception
    {
        this.fileName = fileName;
        doc = newBuilder().parse(new File(fileName));
        removeBlanks(doc.getDocumentElement());
    }

    private XMLFile(String fileName, Document doc)
    {
        this.fileName = fileName;
        this.doc = doc;
    }

    private static DocumentBuilder newBuilder() throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }

    /**
     * 去掉只含空白的文本节点，保存时重新缩进
     */
    private static void removeBlanks(Node node)
    {
        Node child = node.getFirstChild();
        while (child != null)
        {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
                node.removeChild(child);
            else if (child.getNodeType() == Node.ELEMENT_NODE)
                removeBlanks(child);
            child = next;
        }
    }

    /**
     * 生成并保存新的配置文件
     */
    public static XMLFile newConfigFile(String fileName) throws Exception
    {
        XMLFile xml = newXML(fileName, "REPT");
        xml.newElement("REPT", "DATASOURCES");
        xml.newElement("REPT", "TABLES");
        xml.newElement("REPT", "OPTION");
        xml.newElement("REPT", "RECENTFILE");
        xml.newElement("REPT", "RECENTCONN");
        for (int i = 0; i < 5; i++)
        {
            xml.setAttribute("REPT/RECENTFILE/rpt" + i + "/filename", "");
            xml.setAttribute("REPT/RECENTCONN/rpt" + i + "/sourcename", "");
        }
        xml.save();
        return xml;
    }

    /**
     * 在内存中生成只有根元素的文档，保存到fileName
     */
    public static XMLFile newXML(String fileName, String rootName) throws Exception
    {
        Document doc = newBuilder().newDocument();
        doc.appendChild(doc.createElement(rootName));
        return new XMLFile(fileName, doc);
    }

    private static String[] split(String path)
    {
        java.util.ArrayList list = new java.util.ArrayList();
        java.util.StringTokenizer st = new java.util.StringTokenizer(path, "/");
        while (st.hasMoreTokens())
            list.add(st.nextToken());
        return (String[]) list.toArray(new String[list.size()]);
    }

    private static Element child(Element parent, String name, boolean create)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
                return (Element) n;
        }
        if (!create)
            return null;
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    /**
     * 取names前count段指的元素，create为true时补建缺少的元素
     */
    private Element element(String[] names, int count, boolean create)
    {
        Element e = doc.getDocumentElement();
        for (int i = 1; e != null && i < count; i++)
            e = child(e, names[i], create);
        return e;
    }

    private Element element(String path, boolean create)
    {
        String[] names = split(path);
        return element(names, names.length, create);
    }

    /**
     * 取属性值，元素或属性不存在时返回空串
     */
    public String getAttribute(String path)
    {
        String[] names = split(path);
        if (names.length < 2)
            return "";
        Element e = element(names, names.length - 1, false);
        if (e == null)
            return "";
        return e.getAttribute(names[names.length - 1]);
    }

    /**
     * 设置属性值，路径上缺少的元素一并创建
     */
    public void setAttribute(String path, String value)
    {
        String[] names = split(path);
        Element e = element(names, names.length - 1, true);
        e.setAttribute(names[names.length - 1], value == null ? "" : value);
    }

    public boolean isPathExists(String elementPath)
    {
        return element(elementPath, false) != null;
    }

    /**
     * 在parentPath下添加名为name的子元素
     */
    public void newElement(String parentPath, String name)
    {
        Element parent = element(parentPath, true);
        parent.appendChild(doc.createElement(name));
    }

    /**
     * 给元素添加值为空串的属性（已有时不变）
     */
    public void newAttribute(String elementPath, String name)
    {
        Element e = element(elementPath, true);
        if (!e.hasAttribute(name))
            e.setAttribute(name, "");
    }

    /**
     * 列出子元素的名字，路径不存在时返回空的Section
     */
    public Section listElement(String path)
    {
        Section sec = new Section();
        Element e = element(path, false);
        if (e == null)
            return sec;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
                sec.addSection(n.getNodeName());
        }
        return sec;
    }

    /**
     * 列出元素的属性名
     */
    public Section listAttribute(String path)
    {
        Section sec = new Section();
        Element e = element(path, false);
        if (e == null)
            return sec;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
            sec.addSection(attrs.item(i).getNodeName());
        return sec;
    }

    public void deleteElement(String path)
    {
        Element e = element(path, false);
        if (e != null && e.getParentNode() != doc)
            e.getParentNode().removeChild(e);
    }

    /**
     * 缩进后以UTF-8写回文件
     */
    public void save() throws Exception
    {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
    }
}
