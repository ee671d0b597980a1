/*
 * Keeps generated reports under string keys in a synchronized map of SoftReferences to
 * CachedReport, with each key's last write time in accessTime and a per-key file path under
 * tempDir. get returns the live report, or reloads it from that file when the soft reference has
 * been cleared and registers it again. Only put and such a reload refresh accessTime, so
 * CleanTimeoutCachedReports counts age from the last write, and its removal also deletes the file.
 * tempDir has to be set before any key is used, because every file name is built from it.
 */
package com.evdaren.report.view;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * @description 保存已生成的报表, 以报表的key为键的软引用
 */
public class CachedReportPool {

    // 以报表的key为键的软引用
    static Map reports
            = Collections.synchronizedMap(new HashMap());

    // 存放报表的最近访问时间
    public static Hashtable accessTime = new Hashtable();

    // 报表对象未被访问时的超时时间（单位为分钟） , 初始值120分钟
    public static int timeOut = 120;

    /**
     * Counter behind createKey; it is changed only inside the synchronized createKey.
     */
    private static int sessionId = 0;

    // 缓存报表文件的目录
    public static String tempDir;

    private CachedReportPool() {
    }
    /**
     * 保存报表对象 @param report 报表对象 @return 报表对象的key
     */
    public static String put(Object report) {
        // Keys are "1", "2" and so on in call order.
        String key = createKey();
        reports.put(key, new SoftReference(new CachedReport(report,
                getFileName(key))));        
        accessTime.put(key, new Date());
        return key;
    }

    /**
     * 保存报表对象 @param key 报表对象的key @param report 报表对象
     */
    public static void put(String key, Object report) {
        // Replaces any entry already under this key and resets its access time.
        reports.put(key, new SoftReference(new CachedReport(report,
                getFileName(key))));
        accessTime.put(key, new Date());
    }

    /**
     * 移除报表对象 @param key 报表对象的key
     */
    public static void remove(String key) {
        reports.remove(key);
        accessTime.remove(key);
        try{
            // Deletion failures are ignored, so removing a key with no file still succeeds.
            File file = new File(getFileName(key));
            file.delete();
        }catch(Exception _ex)
        {}
    }

    /**
     * 获取报表对象 @param key 报表对象的key @return 报表对象
     */
    public static Object get(String key) {
        SoftReference sr = (SoftReference) reports.get(key);
        if (sr == null) return null;
        // A null here means the garbage collector cleared the report, so it falls through to the
        // file copy.
        CachedReport cr = (CachedReport) sr.get();
        if (cr != null) return cr.getReport();
        // 重新加载到内存后, 再次写入内存
        Object o = reloadReport(key);
        if (o !=null) {
            // Re-registering wraps the reloaded report in a new soft reference and stamps a fresh
            // access time.
            put(key,o);
        }
        return o;
    }
    
    private static Object reloadReport(String key){
        String fileName = getFileName(key);
        File file = new File(fileName);
        if ((!file.exists()) || (!file.isFile())) return null;
        BufferedReader bufferedreader = null;
        try {
            bufferedreader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file),"GBK"));
            Object result = null;
            String s = null;
            ArrayList cellSetList = new ArrayList();
            ByteArrayInputStream i = null;
            // The file is GBK text made of blocks, each a "<cs>" line, the cell-set lines and a
            // "</cs>" line; reading stops at the first line that is not "<cs>".
            while (((s = bufferedreader.readLine()) != null) && (s.equals("<cs>"))) {
                StringBuffer inbuffer = new StringBuffer();
                String line;
                // Without a closing "</cs>", readLine returns null and the equals call throws,
                // which the catch below turns into null.
                for(;!(line=bufferedreader.readLine()).equals("</cs>");){
                    inbuffer.append(line + "\n");
                }
                i = new ByteArrayInputStream(inbuffer.toString().getBytes("GBK"));
                CellSetReader csr = new CellSetReader(i);
                CellSet cs =  csr.read();
                cellSetList.add(cs);
            }
            // One block gives a single CellSet, while any other count gives a CellSet array, so an
            // empty file gives an empty array.
            if (cellSetList.size() == 1) {
                result = (CellSet)cellSetList.get(0);
            }
            else{
                result = new CellSet[cellSetList.size()];
                for(int ii = 0; ii < ((CellSet []) result).length; ii++){
                    ((CellSet [])result)[ii] = (CellSet)cellSetList.get(ii);
                }
            }
            return result;
        }
        catch (Throwable throwable) {
            return null;
        }
        finally{
            try {
                if (bufferedreader != null) bufferedreader.close();
            } catch (Exception e) {
            }
        }
    }
    /**
     * 生成唯一的key， 不够完美，但实现简单。 @return key
     */
    public static synchronized String createKey() {

        // Synchronized so that concurrent puts receive distinct keys.
        sessionId++;
        if (sessionId > Integer.MAX_VALUE) sessionId = 1;
        return String.valueOf(sessionId);

    }

    /**
     * 获取缓存报表文件名 @param key 报表key @return 缓存报表文件名
     */
    public static String getFileName(String key) {
        // An unset tempDir makes the path begin with "null".
        return tempDir + "/cachedRaq_" + key + ".craq";
    }

    /**
     * 清除缓存的报表文件
     */
    static void removeCachedFiles() {
        File file = new File(tempDir);
        File t[] = file.listFiles();
        // listFiles returns null when tempDir does not exist or is not a directory.
        if (t == null) return;
        for (int i = 0; i < t.length; i++) {
            String fileName = t[i].getName();
            if (fileName.startsWith("cachedRaq_")) {
                t[i].delete();
            }
        }
    }

}
