/*
 * Keeps an ordered collection of DataSetConfig entries, looked up by name without regard to case,
 * along with the set of data source names those entries reference. configList and nameList are
 * parallel: index i in each refers to the same entry, so lookups scan nameList and then read
 * configList at that index. The string constructor parses a semicolon-separated spec, and toString
 * writes each entry followed by a semicolon. put rebuilds the data source set after every change.
 */
package com.evdaren.base.module;

import com.evdaren.base.util.ArgumentTokenizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DataSetConfigs {

    private ArrayList  configList; // <DataSetConfig>
    private Set        dataSourceList;
    private ArrayList  nameList;

    public DataSetConfigs() {
        configList = new ArrayList();
        dataSourceList = new HashSet();
        nameList = new ArrayList();
    }

    public DataSetConfigs(String _allDS) {
        ArgumentTokenizer st = new ArgumentTokenizer(_allDS, ';');
        int m = st.countTokens();
        // A blank spec forces the count to zero, so the three collections start empty with no
        // reserved capacity.
        if (_allDS == null || _allDS.trim().length() == 0) {
            m = 0;
        }
        configList = new ArrayList(m);
        dataSourceList = new HashSet(m);
        nameList = new ArrayList(m);

        if (_allDS == null || _allDS.trim().length() == 0) {
            return;
        }

        String aDS;
        String name;
        String dsName;
        DataSetConfig dsDef;

        while (st.hasNext()) {
            aDS = st.next();
            if (aDS == null || aDS.trim().length() == 0) {
                continue;
            }
            dsDef = new DataSetConfig(aDS);

            name = dsDef.getName();
            // Entries with a blank name are dropped, but their data source name below is still
            // recorded.
            if (name != null && name.trim().length() > 0) {
                configList.add(dsDef);
                nameList.add(dsDef.getName());
            }

            dsName = dsDef.getDataSourceName();
            if (dsName != null && dsName.trim().length() > 0) {
                dataSourceList.add(dsName);
            }
        }
    }

    public void clear() {
        configList.clear();
        dataSourceList.clear();
        nameList.clear();
    }

    //put dsdef into the dsconfig list
    //if the same named dsdef exists, override it and return old dsdef
    public DataSetConfig put(String _name, DataSetConfig _ds) {
        int i = 0;
        DataSetConfig oldDSConf = null;
        for (i = 0; i < nameList.size(); i++) {
            // A null _name never matches here, so such an entry is appended under a null name.
            if (nameList.get(i).toString().equalsIgnoreCase(_name)) {
                oldDSConf = (DataSetConfig) configList.get(i);
                configList.set(i, _ds);
                break;
            }
        }
        // i equals the list size only when the loop finished without a match. For names ["A","B"],
        // put("b", x) replaces index 1, keeps the spelling "B" and returns the old entry. put("C",
        // y) appends at index 2 and returns null.
        if (i == nameList.size()) {
            configList.add(_ds);
            nameList.add(_name);
        }
        // The set is rebuilt from scratch so that a replaced entry's data source disappears if no
        // other entry uses it.
        dataSourceList.clear();
        for (i = 0; i < configList.size(); i++) {
            String dsName = ((DataSetConfig) configList.get(i)).getDataSourceName();
            if (dsName != null && dsName.trim().length() > 0) {
                dataSourceList.add(dsName);
            }
        }
        return oldDSConf;
    }

    public DataSetConfig put(DataSetConfig _ds) {
        return this.put(_ds.getName(), _ds);
    }

    public DataSetConfig get(String dataSetName) {
        if (dataSetName == null || dataSetName.trim().length() == 0) {
            return null;
        }
        int i = 0;
        for (i = 0; i < nameList.size(); i++) {
            Object o = nameList.get(i);
            if (o != null && o.toString().equalsIgnoreCase(dataSetName)) {
                return (DataSetConfig) configList.get(i);
            }
        }
        return null;
    }

    public String[] getDataSetNames() {
        return (String[]) nameList.toArray(new String[0]);
    }

    public String[] getDataSourceNames() {
        // Order follows HashSet iteration, not insertion.
        return (String[]) dataSourceList.toArray(new String[0]);
    }

    public String toString() {
        StringBuffer old = new StringBuffer(configList.size() * 100);
        for (int i = 0; i < configList.size(); i++) {
            old.append(((DataSetConfig) configList.get(i)).toString()).append(";");
        }
        return old.toString();
    }

    /**
     * Does nothing when no entry matches the name.
     */
    public void setBeginEndRow(String sourceName, String beginRow, String endRow) {
        DataSetConfig config = this.get(sourceName);
        if (config == null) {
            return;
        }
        config.setBeginRow(beginRow);
        config.setEndRow(endRow);
    }
}
