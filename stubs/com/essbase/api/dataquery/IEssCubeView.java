/*
 * Stand-in for the Oracle Essbase Java API (not served): only the members the
 * project calls. The one implementation is com.essbase.api.session.EssStandIn,
 * which serves a local XML description instead of an Essbase server.
 */
package com.essbase.api.dataquery;

import com.essbase.api.base.EssException;

public interface IEssCubeView {
    void setRepeatMemberNames(boolean b) throws EssException;

    void setIncludeSelection(boolean b) throws EssException;

    void updatePropertyValues() throws EssException;

    IEssGridView getGridView() throws EssException;

    IEssOpRetrieve createIEssOpRetrieve() throws EssException;

    void performOperation(IEssOpRetrieve op) throws EssException;

    void close() throws EssException;

    public static class EEssQueryGrammar {
        public static final EEssQueryGrammar ESSBASE = new EEssQueryGrammar();

        private EEssQueryGrammar() {
        }
    }
}
