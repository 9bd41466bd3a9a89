/*
 * Checks the expression evaluator behind getValue and the placeholder substitution of
 * substituteParams, both fed by a map where ${CPU_COUNT} is 5. The good cases pin precedence,
 * left-to-right subtraction, unary minus, the max and min operators and rounding. The bad cases
 * expect InvalidExpressionException.
 */
package com.sap.engine.tools.configuration.impl.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class SubstituteAndCalculateUtilTest {

  private final SubstituteAndCalculateUtil util = newUtil();

  private static SubstituteAndCalculateUtil newUtil() {
    Properties params = new Properties();
    params.put("${CPU_COUNT}", "5");
    return new SubstituteAndCalculateUtil(params);
  }

  @Test
  void calculatesExpressions() throws Exception {
    assertEquals("14", util.getValue("2+3*4"));
    // 8-2-1 gives 5 only when subtraction groups left to right, as (8-2)-1; right grouping would
    // give 7.
    assertEquals("5", util.getValue("8-2-1"));
    assertEquals("20", util.getValue("(2+3)*4"));
    assertEquals("-6", util.getValue("2*-3"));
    assertEquals("-6", util.getValue("2* -3"));
    // The minus applies to the trunc result: trunc(7/2) is 3, negated to -3.
    assertEquals("-3", util.getValue("-trunc(7/2)"));
    assertEquals("7", util.getValue("2 max 7"));
    assertEquals("2", util.getValue("2 min 7"));
    // max takes the larger operand, with the minus read as unary on 7, so 2 max -7 is 2.
    assertEquals("2", util.getValue("2 max -7"));
    assertEquals("3", util.getValue("round(2.5)"));
    assertEquals("3", util.getValue("trunc(7/2)"));
    // A bare 7/2 yields 4 while trunc(7/2) yields 3, so the final 3.5 is rounded, just as
    // round(2.5) gives 3.
    assertEquals("4", util.getValue("7/2"));
    assertEquals("10", util.getValue("${CPU_COUNT}*2"));
    assertEquals("cpus: 5", util.substituteParams("cpus: ${CPU_COUNT}"));
  }

  @Test
  void refusesBadExpressions() {
    // An unknown placeholder, an unknown operator character and an empty expression are each
    // refused.
    assertThrows(InvalidExpressionException.class, () -> util.getValue("${MISSING}+1"));
    assertThrows(InvalidExpressionException.class, () -> util.getValue("2#3"));
    assertThrows(InvalidExpressionException.class, () -> util.getValue(""));
  }
}
