/*
 * Pager subclass whose createPages does nothing, so its page list stays empty after construction.
 */
package com.evdaren.report.pager;

import com.evdaren.report.cellset.CellSet;

class ComplexPager extends Pager {
    public ComplexPager(CellSet cs,
                        int pageWidth,
                        int pageHeight) {
        super(cs, pageWidth, pageHeight);
    }

    void createPages() {

    }
}
