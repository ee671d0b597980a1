package com.evdaren.report.view.html;

import java.util.Hashtable;

/**
 * 缓存待输出的图表数据
 *
 */
public class GraphPool {
	private static Hashtable graphs = new Hashtable();
	
	/**
	 * 取得数据
	 * @param key
	 * @return
	 */
	public static byte[] get(String key) {
		return (byte[])graphs.get(key);
	}
	
	/**
	 * 存入数据
	 * @param key
	 * @param graph
	 */
	public static void put(String key, byte[] graph) {
		graphs.put(key, graph);
	}
	
	/**
	 * 移除数据
	 * @param key
	 */
	public static void remove(String key) {
		graphs.remove(key);
	}
	
	private GraphPool() {
	}
	
	private static int sessionId = 100000;
	
	/**
	 * 产生一个图表业务参数编号
	 * @return
	 */
	public synchronized static String createParamsId() {
		sessionId ++;
		if (sessionId > 999999) {
			sessionId = 100000;
		}
		
		return String.valueOf(sessionId);
	}
}
