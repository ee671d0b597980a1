/*
 * Keeps report parameter tables in static maps keyed by an id string, with a parallel map of each
 * id's last put or get time. createParamsId hands out random nine-digit ids that are not yet keys.
 */
package com.evdaren.report.view;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Hashtable;

/**
 * 临时存放显示报表时候要用到的参数
 * 通过sessionId参照取得
 *【特点】
 *  每次使用都更新使用时间
 *
 */
public class ParamsPool {
	
	public static Hashtable params = new Hashtable();                //参数池 结构： 参数ID、Hashtable
	public static Hashtable paramsAccessTime = new Hashtable();  //参数使用时间
	public static int timeOut = 120;                                 //超时时间
	private static int sessionId=100000;
	private static final SecureRandom idRandom = new SecureRandom();
	
	private ParamsPool(){
	}
	
	public static void put(String reportSessionId,Hashtable values){
		params.put(reportSessionId,values);
		paramsAccessTime.put(reportSessionId,new Date());	
	}
	
	/**
	 * Refreshes the time even when nothing is stored under the id, and then returns null.
	 */
	public static Hashtable get(String reportSessionId){
		paramsAccessTime.put(reportSessionId,new Date());
		return (Hashtable)params.get(reportSessionId);
	}
	
	public static void remove(String reportSessionId){
		params.remove(reportSessionId);
		paramsAccessTime.remove(reportSessionId);
	}
	
	/**
	 * The id ranges from 100000000 to 999999999. The loop rejects only ids that are already
	 * stored, so an id is reserved only once put is called.
	 */
	public synchronized static String createParamsId(){
		String id;
		do {
			id = String.valueOf(100000000 + idRandom.nextInt(900000000));
		} while (params.containsKey(id));
		return id;
	}

}
