/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.metadata;

import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssBaseObject;
import com.essbase.api.base.IEssIterator;

public interface IEssMember extends IEssBaseObject {
    String getName() throws EssException;

    /** The direct children (the flag asks for fresh data and changes nothing here). */
    IEssIterator getChildMembers(boolean refresh) throws EssException;

    /** 1 for the dimension root, 2 for its children, and so on. */
    int getGenerationNumber() throws EssException;
}
