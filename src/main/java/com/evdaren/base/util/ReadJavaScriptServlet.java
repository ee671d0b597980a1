/*
 * Serves a .js resource from the classpath as text, line by line, for the file request parameter;
 * resolveResource decides which path is allowed, and any refusal or error leaves the response
 * empty.
 */
package com.evdaren.base.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 读取java程序中的js文件,用于js调用
 * 
 */
public class ReadJavaScriptServlet extends HttpServlet {

	public void service(HttpServletRequest req, HttpServletResponse resp){
		BufferedReader re = null;
		PrintWriter out = null;
		
		try{
			resp.setContentType("text/html;charset=GBK");
			out = resp.getWriter();
			
			String fname = req.getParameter("file");
			// 只允许读取js文件
			if (fname == null || !fname.endsWith(".js"))
				return;
			String path = resolveResource(fname);
			if (path == null)
				return;
			re = new BufferedReader(
				new InputStreamReader(
						this.getClass().getResourceAsStream(path)
					)
				);
			
			String s;
			while((s=re.readLine()) != null){
				out.print(s + "\n");
			}
		}catch(Exception ex){
			
		}finally{
			try{
				if (re != null)
					re.close();
				
				if (out != null)
					out.close();
			}catch(Exception ex){
			}
		}
	}

	/**
	 * Relative names resolve against this class's package directory, e.g. a.js becomes
	 * /com/evdaren/base/util/a.js, while names starting with a slash are kept as given.
	 */
	private String resolveResource(String fname){
		String cn = this.getClass().getName();
		int i = cn.lastIndexOf('.');
		String base = i < 0 ? "/" : "/" + cn.substring(0, i).replace('.', '/') + "/";
		String path = fname.startsWith("/") ? fname : base + fname;
		// Splitting on both slash and backslash catches .. segments written either way, and any
		// such segment refuses the request.
		String[] parts = path.split("[/\\\\]");
		for (int k = 0; k < parts.length; k++) {
			if ("..".equals(parts[k]))
				return null;
		}
		// Besides this package, one other fixed package prefix is allowed; null tells service to
		// write nothing.
		return path.startsWith(base) || path.startsWith("/com/zhongcs/report/") ? path : null;
	}
}
