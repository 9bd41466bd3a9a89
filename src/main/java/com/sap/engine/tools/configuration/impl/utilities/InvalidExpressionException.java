/*
 * Checked exception for a failed substitution or calculation that can carry a nested cause and
 * prints that cause's stack trace after its own.
 */
package com.sap.engine.tools.configuration.impl.utilities;

import java.io.PrintStream;
import java.io.PrintWriter;

public class InvalidExpressionException extends Exception {

  Throwable _nested;

  public InvalidExpressionException (String message) {
    super (message);
  }

  public InvalidExpressionException(String message, Throwable e) {
    super(message);
    // The cause is kept only in _nested and is not passed to Exception, so the printStackTrace
    // overrides print it themselves.
    _nested = e;
  }

  public void printStackTrace() {
    super.printStackTrace();
    if (_nested != null) {
      _nested.printStackTrace();
    }
  }

  public void printStackTrace(PrintStream stream) {
    super.printStackTrace(stream);
    if (_nested != null) {
      _nested.printStackTrace(stream);
    }
  }

  public void printStackTrace(PrintWriter writer) {
    super.printStackTrace(writer);
    if (_nested != null) {
      _nested.printStackTrace(writer);
    }
  }

}
