/*
 * Maps short numeric string keys to configuration strings. put reuses the key of any stored
 * configuration that equals the new one when case is ignored, and otherwise allocates a new key.
 */
package com.evdaren.report.view;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @description 数据库配置信息的缓存池
 */
public class ConnectionConfigPool {

	// 以key为键的配置
	public static Hashtable cfgs = new Hashtable();

	// 生成key用的id码
    private static int sessionId = 100000;    
	
    private ConnectionConfigPool() {
    }
    
    /**
     * 按config的内容查找相同服务器的key
     * 如果没有相同服务器，产生唯一的key， 不够完美，但实现简单。
     * @param config
     */
    public static String put(String config) {
        // A linear scan over every stored configuration, so equal texts share one key.
        Enumeration i = cfgs.keys();
        String key;
        String s;
        while (i.hasMoreElements()){
            key = (String) i.nextElement();
            s = (String) cfgs.get(key);
            if(s.equalsIgnoreCase(config))
               return key;  
        }
        key = createConfigsId();            
        cfgs.put(key, config);
        return key;
    }  
	
    /**
     * 获取配置集
     * @param key
     */
    public static String get(String key) {
		return (String) cfgs.get(key);
    }
    
    /**
     * 删除配置集
     * @param key
     */
    public static void remove(String key) { 
        cfgs.remove(key);
    }
    
    /**
     * 生成唯一的key， 不够完美，但实现简单。
     */
    public static synchronized String createConfigsId() {
        sessionId++;
        // Keys run from 100001 up to 999999, and the call after 999999 gives 100000 again.
        if (sessionId > 999999) sessionId = 100000;
        return String.valueOf(sessionId);
    }    
}
