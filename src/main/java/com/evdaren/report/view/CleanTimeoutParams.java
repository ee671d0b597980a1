/*
 * Runs forever as a background sweep of ParamsPool, in the same way CleanTimeoutCachedReports
 * sweeps the report cache. Every ten minutes it collects each key whose access time is missing or
 * older than ParamsPool.timeOut minutes, then removes those keys.
 */
package com.evdaren.report.view;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * @description 清除过时的参数设置线程
 */
public class CleanTimeoutParams extends Thread {

    public void run() {
        while (true) {
            try {
                sleep(1000 * 60 * 10);
            } catch (Exception e) {
            }

            // Removal waits until the enumeration ends, so params is not changed while its keys
            // are being enumerated.
            ArrayList delkeys = new ArrayList();

            // 找到需要删除的key
            if (ParamsPool.params == null) continue;
            Enumeration i = ParamsPool.params.keys();
            while (i.hasMoreElements()) {
                String key = (String) i.nextElement();
                Date d = (Date) ParamsPool.paramsAccessTime.get(key);
                if (d == null) {
                    delkeys.add(key);
                    continue;
                }
                Date dnow = new Date();
                // A timeOut of 30 means an age above 30 * 1000 * 60 = 1,800,000 ms.
                if (dnow.getTime() - d.getTime() > ParamsPool.timeOut * 1000 * 60) {
                    delkeys.add(key);
                }
            }
            for (int j = 0; j < delkeys.size(); j++) {
                String ckey = (String) delkeys.get(j);
                ParamsPool.remove(ckey);
            }
        }
    }
}
