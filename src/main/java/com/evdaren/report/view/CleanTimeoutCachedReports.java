/*
 * Runs forever as a background sweep of CachedReportPool. Every five minutes it removes each
 * report whose access time is missing or older than timeOut minutes, and it goes through
 * CachedReportPool.remove, so the report's cache file is deleted as well.
 */
package com.evdaren.report.view;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class CleanTimeoutCachedReports extends Thread {

    public void run() {
        while (true) {
            try {
                sleep(1000 * 60 * 5);
            } catch (Exception e) {
            }

            // Keys are gathered first and removed afterwards, so the key set is not changed while
            // it is being iterated.
            ArrayList delkeys = new ArrayList();

            // 找到需要删除的key
            if (CachedReportPool.reports == null) continue;
            Iterator i = CachedReportPool.reports.keySet().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                Date d = (Date) CachedReportPool.accessTime.get(key);
                if (d == null) {
                    delkeys.add(key);
                    continue;
                }
                Date dnow = new Date();
                // With timeOut at 120, an entry expires once its age passes 120 * 60 * 1000 =
                // 7,200,000 ms.
                if (dnow.getTime() - d.getTime() > CachedReportPool.timeOut * 60 * 1000) {
                    delkeys.add(key);
                }
            }
            for (int j = 0; j < delkeys.size(); j++) {
                String ckey = (String) delkeys.get(j);
                CachedReportPool.remove(ckey);
            }
        }
    }    
}
