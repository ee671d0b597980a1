/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.datasource;

import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssBaseObject;
import com.essbase.api.metadata.IEssCubeOutline;

public interface IEssCube extends IEssBaseObject {
    String getName() throws EssException;

    IEssCubeOutline openOutline() throws EssException;
}
