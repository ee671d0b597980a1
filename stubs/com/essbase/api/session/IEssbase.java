/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.session;

import com.essbase.api.base.EssException;
import com.essbase.api.domain.IEssDomain;

public interface IEssbase {
    IEssDomain signOn(String user, String password, String domain, String olapServer,
            EEssOrbPluginType pluginType, int port) throws EssException;

    public static class Home {
        private Home() {
        }

        public static IEssbase create(String version) throws EssException {
            return new EssStandIn();
        }
    }

    public static class EEssOrbPluginType {
        private String name;

        private EEssOrbPluginType(String name) {
            this.name = name;
        }

        public static EEssOrbPluginType sm_fromString(String name) {
            return new EEssOrbPluginType(name);
        }

        public String toString() {
            return name;
        }
    }
}
