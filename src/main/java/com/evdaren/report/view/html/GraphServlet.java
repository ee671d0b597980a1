/*
 * Writes image bytes to the HTTP response, taken either from the static GraphPool cache by graphId
 * or from a classpath resource named by picFile. Exceptions are printed, and both streams are
 * closed in finally.
 */
package com.evdaren.report.view.html;

import com.evdaren.report.control.ControlUtils;

import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 输出图表图片
 *
 */

public class GraphServlet extends HttpServlet {

	public void service(HttpServletRequest request, HttpServletResponse response) {
		ServletOutputStream out = null;
		InputStream in = null;
		
		try {
			String graphId = request.getParameter("graphId");
			byte[] bytes = null;
			
			// graphId takes precedence; picFile is read only when graphId is absent.
			if (graphId != null) {
				bytes = GraphPool.get(graphId);
				// Removing right after reading means each cached graph is handed out by one
				// request only.
				GraphPool.remove(graphId);
			} else {
				String picFile = request.getParameter("picFile");
				// Only image file names are loaded from the classpath; any other name gets a 404
				// and no body.
				if (!isPicture(picFile)) {
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				in = getClass().getResourceAsStream(picFile);
				bytes = ControlUtils.getStreamBytes(in);
			}

			
			// The type is image/jpeg for every source, gif or png included.
			response.setContentType("image/jpeg");
			out = response.getOutputStream();
					
			out.write(bytes);
			out.flush();
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (in != null) {
					in.close();
				}
				
				if (out != null) {
					out.close();
				}
			}catch(Exception e) {
			}
		}
	}

	private static boolean isPicture(String name) {
		if (name == null) {
			return false;
		}
		// Lowercasing makes the check case-insensitive, so "logo.PNG" passes.
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
				|| lower.endsWith(".png") || lower.endsWith(".bmp");
	}

}
