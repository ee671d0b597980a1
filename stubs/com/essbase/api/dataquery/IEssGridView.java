/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.dataquery;

import com.essbase.api.base.EssException;

public interface IEssGridView {
    int getCountRows() throws EssException;

    double getDoubleValue(int row, int col) throws EssException;

    String getStringValue(int row, int col) throws EssException;
}
