/*
 * Loads printer control codes from the classpath resource printer.ini into an IniFile and keeps it
 * behind a static soft reference, so the parsed table can be reclaimed under memory pressure and
 * is parsed again on next use. Both lookups go through checkPcMap, and reloadPrinterCode only
 * drops the reference.
 */
package com.evdaren.base.util;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;

/**
 * 打印机控制码管理
 * 
 */
public class PrinterCodeManager {
	
	private static SoftReference pcMap = null;

	private static IniFile checkPcMap(){
		try{
			IniFile ini = null;
			// The assignment inside the test reads the cached table once; null means it was never
			// loaded, was dropped by reload, or the collector cleared it.
			if (pcMap == null || (ini = (IniFile)pcMap.get()) == null) {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				InputStream is = loader.getResourceAsStream("printer.ini");
				if (is == null) {
					throw new ReportError("未发现打印机控制码表文件printer.ini");
				}
				
				ini = new IniFile(is, false);
				pcMap = new SoftReference(ini);
			}
			return ini;
		}catch(ReportError ex){
			throw ex;
		}catch(Exception ex){
			throw new ReportError("装载打印机控制码表文件printer.ini时出错", ex);
		}
	}
	
	/**
	 * 重新加载打印机控制码表
	 */
	public static void reloadPrinterCode(){
		pcMap = null;
	}
	
	/**
	 * 取得打印机名称集合
	 * @return
	 */
	public static Set getPrinterNames(){
		IniFile ini = checkPcMap();
		return ini.readSectionNames();
	}
	
	/**
	 * 取得打印机控制码
	 * @param printerName
	 * @return
	 */
	public static Map getPrinterCodeMap(String printerName){
		IniFile ini = checkPcMap();
		return ini.readSection(printerName);
	}
	
}
