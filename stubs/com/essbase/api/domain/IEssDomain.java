/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.domain;

import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssBaseObject;
import com.essbase.api.dataquery.IEssCubeView;
import com.essbase.api.datasource.IEssOlapServer;

public interface IEssDomain extends IEssBaseObject {
    IEssOlapServer getOlapServer(String name) throws EssException;

    IEssCubeView openCubeView(String viewName, String serverName, String appName,
            String cubeName, boolean b1, boolean b2, boolean b3, boolean b4)
            throws EssException;
}
