/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.base;

public class EssException extends Exception {
    public EssException(String msg) {
        super(msg);
    }
}
