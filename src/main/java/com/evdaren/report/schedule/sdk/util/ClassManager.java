/*
 * Reflection helpers that build an instance from a fully qualified class name, or read back an
 * object's runtime class name.
 */
package com.evdaren.report.schedule.sdk.util;

public class ClassManager {
	//得到className的实例化
	public static Object createClassInstance(String className) throws Exception{
		if(className == null){
			throw new Exception();
		}
		className = className.trim();
		Class classDefiniton = Class.forName(className);//创建类对象
		// The named class needs an accessible no-argument constructor; surrounding whitespace in
		// the name was already trimmed away.
		Object instance = classDefiniton.newInstance();//实例化类对象
		return instance;
	}
	
	public static String getClassName(Object object){
		Class classDefiniton = object.getClass();
		String className;
		className = classDefiniton.getName();
		return className;
	}
}
