/*
 * Ignores any arguments and returns a pseudo-random Double in [0, 1).
 */
package com.evdaren.report.engine.function.math;

import com.evdaren.report.engine.Function;

public class Rand extends Function {

  public Object calculate() {
    return new Double(Math.random());
  }
}
