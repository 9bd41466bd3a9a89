/*
 * Turns a parameterised formula into a whole number: substituteParams replaces each ${...}
 * placeholder with its mapped text, and getValue evaluates the result with this instance's
 * ExpressionCalculator and rounds it. The Properties keys are the full placeholder text, braces
 * included, as main's sample mapping shows.
 */
package com.sap.engine.tools.configuration.impl.utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

public class SubstituteAndCalculateUtil {

  private ExpressionCalculator _calculator;
  private Properties _paramMappings;

  public SubstituteAndCalculateUtil(Properties paramMappings) {
    _paramMappings = paramMappings;
    _calculator = new ExpressionCalculator ();
  }

  /**
   * Works left to right, appending the text before each placeholder and then its value, so
   * inserted values are never scanned again. A "${" with no later '}' ends the loop and is kept as
   * literal text. For example, "${CPU_COUNT}*2" becomes "5*2".
   */
  public String substituteParams(String paramValue) throws InvalidExpressionException {
    StringBuffer result = new StringBuffer ();

    int idx = 0;

    while (idx != -1) {
      idx = paramValue.indexOf("${");
      if (idx != -1) {
        result.append(paramValue.substring(0, idx));
        paramValue = paramValue.substring(idx);

        idx = paramValue.indexOf('}');
        if (idx != -1) {
          String param = paramValue.substring(0, idx + 1);
          String paramVal = (String) _paramMappings.get(param);
          if (paramVal == null) {
            throw new InvalidExpressionException("No value mapped for parameter " + param);
          }
          result.append(paramVal);
          paramValue = paramValue.substring(idx + 1);
        }
      }
    }

    result.append(paramValue);

    return result.toString();
  }

  public String getValue (String expression) throws InvalidExpressionException {
    expression = substituteParams(expression);
    try {
      // Math.round returns a long, so "4000/3", about 1333.33, gives "1333". Any Throwable, a
      // parse failure included, is wrapped with the substituted text.
      return ("" + Math.round(_calculator.calculate(expression)));
    } catch (Throwable e) {
      throw new InvalidExpressionException ("Calculation of \"" + expression + "\" Failed", e);
    }
  }

  public static void main(String[] args) {
     Properties props = new Properties ();
     props.put("${CPU_COUNT}", "5");
     props.put("${AVERAGE_CPU_SPEED}", "1000");
     props.put("${AMOUNT_MEMORY}", "4000");
     props.put("${USAGE_FACTOR}", "1.0");
     props.put("${NUMBER_SERVER_NODES}", "5");

     SubstituteAndCalculateUtil util = new SubstituteAndCalculateUtil(props);
     try {
       BufferedReader m_reader = new BufferedReader(new InputStreamReader(System.in));
       System.out.print (">");
       String ln = "";
       // Evaluates one line per prompt and stops at the first empty line.
       while (!(ln = m_reader.readLine()).equals("")) {
         try {
           System.out.println("->" + util.getValue(ln));
           System.out.print(">");
         } catch (InvalidExpressionException i) {
           i.printStackTrace();
         }
       }
     } catch (Exception e) {
       e.printStackTrace();
     }
  }
}
