/*
 * Callback that decides whether a given Row passes.
 */
package com.evdaren.report.dataset;

public interface RowTester {
  public boolean test(Row r);
}
