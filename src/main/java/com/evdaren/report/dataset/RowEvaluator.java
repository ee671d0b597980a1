/*
 * Callback that computes a value from one Row.
 */
package com.evdaren.report.dataset;

public interface RowEvaluator {
  public Object evaluate(Row row);
}
