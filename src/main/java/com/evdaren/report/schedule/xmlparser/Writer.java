package com.evdaren.report.schedule.xmlparser;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 将DOM树写为XML文本，编码无法表示的字符写为字符引用&#N;
 */
public class Writer {
	private PrintWriter fOut;
	private String fEncoding;
	private CharsetEncoder fEncoder;

	public void setOutput(OutputStream stream, String encoding)
			throws UnsupportedEncodingException {
		if (encoding == null) {
			encoding = "UTF-8";
		}
		fOut = new PrintWriter(new OutputStreamWriter(stream, encoding));
		fEncoding = encoding;
		fEncoder = Charset.forName(encoding).newEncoder();
	}

	public void write(Node node) {
		if (node == null) {
			return;
		}
		switch (node.getNodeType()) {
		case Node.DOCUMENT_NODE:
			fOut.print("<?xml version=\"1.0\" encoding=\"" + fEncoding + "\"?>");
			fOut.println();
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				write(child);
			}
			break;
		case Node.ELEMENT_NODE:
			fOut.print('<');
			fOut.print(node.getNodeName());
			NamedNodeMap attrs = node.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Attr attr = (Attr) attrs.item(i);
				fOut.print(' ');
				fOut.print(attr.getNodeName());
				fOut.print("=\"");
				normalizeAndPrint(attr.getNodeValue());
				fOut.print('"');
			}
			fOut.print('>');
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				write(child);
			}
			fOut.print("</");
			fOut.print(node.getNodeName());
			fOut.print('>');
			break;
		case Node.TEXT_NODE:
			normalizeAndPrint(node.getNodeValue());
			break;
		}
		fOut.flush();
	}

	private void normalizeAndPrint(String s) {
		if (s == null) {
			return;
		}
		for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
			int c = s.codePointAt(i);
			switch (c) {
			case '<':
				fOut.print("&lt;");
				break;
			case '>':
				fOut.print("&gt;");
				break;
			case '&':
				fOut.print("&amp;");
				break;
			case '"':
				fOut.print("&quot;");
				break;
			default:
				String ch = new String(Character.toChars(c));
				if (fEncoder.canEncode(ch)) {
					fOut.print(ch);
				} else {
					fOut.print("&#" + c + ";");
				}
			}
		}
	}
}
