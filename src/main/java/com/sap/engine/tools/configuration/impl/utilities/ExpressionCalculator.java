/*
 * Evaluates an infix arithmetic string to a double, with + - * /, unary sign, infix max and min,
 * prefix round and trunc, and parentheses. evaluate scans the characters once and pushes each
 * number run straight onto the operand stack. processOperation turns each operator token into a
 * one-letter code and, before pushing it, applies stacked operators of equal or higher priority
 * through performOperation. A closing bracket applies operators back to its opening bracket, and
 * whatever remains is applied at the end, leaving the result on top of the operand stack.
 */
package com.sap.engine.tools.configuration.impl.utilities;

import com.sap.engine.lib.util.ArrayChar;
import com.sap.engine.lib.util.ArrayDouble;

/**
 * Shunting-yard evaluator with two stacks, operands and operators, both with the top at index 0.
 * The stacks are instance fields, so one instance cannot evaluate two expressions at once.
 */
public class ExpressionCalculator {

  /**
   * Membership here decides which characters reach processOperation; it holds the symbols, the
   * first letters of max, min, round and trunc in both cases, and the internal codes such as U and
   * P.
   */
  private final String operatorChars = "-+*/UPmMIiRrTt";
  /**
   * A run of these forms one number that goes to Double.parseDouble, so a comma or a second dot in
   * the run makes it throw NumberFormatException.
   */
  private final String digitChars = "0123456789.,";

  ArrayDouble operands = new ArrayDouble();
  ArrayChar operators = new ArrayChar();

  public ExpressionCalculator() { }

  /**
   * toCharArray gives evaluate a fresh array, which processOperation may overwrite with operator
   * codes without touching the caller's string.
   */
  public synchronized double calculate(String expression) {
    return evaluate(expression.toCharArray(), expression);
  }

  private double evaluate(char[] chars, String expr) {

    int i = 0;

    // Clearing first drops anything left on the stacks by an earlier call that ended in an
    // exception.
    operands.clear();
    operators.clear();

    while (i < chars.length) {
      if (chars[i] == ' ')
        i++;
      else if (isDigit(chars[i])) {
        int j = i + 1;

        while (j < chars.length && isDigit(chars[j]))
          j++;

        operands.add(0, Double.parseDouble(expr.substring(i, j)));
        i = j;
      } else if (isOperator(chars[i])) {
        i = processOperation(chars, i);
      } else if (isOpenBracket(chars[i])) {
        // The bracket stays on the stack with priority 0, so processOperation never pops past it.
        operators.add(0, chars[i++]);
      } else if (isCloseBracket(chars[i])) {

        i++;

        char c;

        // Applies operators until the matching '(' is removed; with no '(' stacked, the loop
        // applies everything and empties the stack.
        while (operators.size() > 0 && '(' != (c = operators.removeAt(0))) {
          performOperation(c);
        }
      } else
        // unknown symbol - invalid expression
        throw new IllegalArgumentException("Illegal character found in the expression [" + chars[i] + "] (" + i + ").");
    }

    while (operators.size() > 0) {
      char op = operators.removeAt(0);
      performOperation(op);
    }

    // For an empty or all-blank expression no operand is left here, so this removal fails.
    return operands.removeAt(0);
  }

  /**
   * Consumes one operator token starting at i and returns the index just past it. The code is
   * written back into chars[i], so a later sign sees U or P before it and also becomes unary:
   * "--3" gives 3.
   */
  private int processOperation(char[] chars, int i) {

    char identifiedOperation = ' ';
    // the last character before the operation, past any blanks; a letter ends "max" or "min"
    int previous = i - 1;
    while (previous >= 0 && chars[previous] == ' ')
      previous--;

    if (chars[i] == 'm' || chars[i] == 'M') {
      // max and min need at least one character after their three letters; only the second letter
      // tells them apart.
      if (i + 2 >= chars.length) {
        throw new IllegalArgumentException("Illegal operation found in the expression [" + chars[i] + "] (" + i + ").");
      }
      switch (chars[i + 1]) {
        case 'A':
        case 'a':
          chars[i] = 'A';
          identifiedOperation = chars[i];
          i += 3; // advance to the first char after min or max
          break;
        case 'I':
        case 'i':
          chars[i] = 'I';
          identifiedOperation = chars[i];
          i += 3;// advance to the first char after min or max
          break;
        default:
          throw new IllegalArgumentException("Illegal character found in the expression [" + chars[i] + "]  (" + i + ").");
      }
    } else if (chars[i] == 'r' || chars[i] == 'R') {
      // Only the first letter picks round or trunc; the token is skipped as five characters, and
      // at least one character must follow.
      if (i + 4 >= chars.length) {
        throw new IllegalArgumentException("Illegal operation found in the expression [" + chars[i] + "] (" + i + ").");
      }
      chars[i] = 'R';
      identifiedOperation = chars[i];
      i += 5; // advance to the first char after round
    } else if (chars[i] == 't' || chars[i] == 'T') {
      if (i + 4 >= chars.length) {
        throw new IllegalArgumentException("Illegal operation found in the expression [" + chars[i] + "] (" + i + ").");
      }
      chars[i] = 'T';
      identifiedOperation = chars[i];
      i += 5; // advance to the first char after trunc
    } else if ((previous >= 0 && (isOperator(chars[previous]) || isOpenBracket(chars[previous]) || Character.isLetter(chars[previous]))) || previous < 0) {
      // unary minus or plus
      if (chars[i] == '-') {
        chars[i] = 'U';
      } else if (chars[i] == '+') {
        chars[i] = 'P';
      } else {
        System.out.println("This case shouldn't be reached !!!    index: " + i);
        Thread.dumpStack();
      }
      identifiedOperation = chars[i];
      i++;
    } else {
      identifiedOperation = chars[i];
      i++;
    }

    // Take care for priorities
    int identifiedPriority = getPriority(identifiedOperation);
    // Using <= makes operators of equal priority left-associative: "8-2-1" gives (8-2)-1=5. Unary
    // operators pop nothing, as their operand is still to come: "-trunc(2.5)" gives -2.
    while (!isUnary(identifiedOperation) && operators.size() > 0 && identifiedPriority <= getPriority(operators.get(0))) {
      char op = operators.removeAt(0);
      performOperation(op);
    }
    operators.add(0, identifiedOperation);

    return i;
  }

  /**
   * Pops the right operand first, then the left one for binary codes, and pushes the result back
   * on top. For unary codes n2 is a placeholder that calculate never reads.
   */
  private void performOperation(char op) {

    double result;
    double n1 = operands.removeAt(0);
    double n2;

    if (!isUnary(op))
      n2 = operands.removeAt(0);
    else
      n2 = Double.MIN_VALUE;

    result = calculate(n1, op, n2);

    operands.add(0, result);
  }

  /**
   * Higher binds tighter, so "2+3 max 4" applies max first and gives 2+4=6.
   */
  private int getPriority(char operation) {
    switch (operation) {
      case '(':
      case ')':
        return 0;
      case '+':
        return 1;
      case '-':
        return 1;
      case '*':
        return 2;
      case '/':
        return 2;
      case 'I':
        return 2;
      case 'A':
        return 2;
      case 'U':
        return 3;
      case 'P':
        return 3;
      case 'R':
        return 3;
      case 'T':
        return 3;
    }
    throw new IllegalArgumentException("Unknown operation to get priority of [" + operation + "].");
  }

  /**
   * n1 is the top of the stack, the right operand, and n2 is the one below it, so "8-2" gives n2 -
   * n1 = 6.
   */
  private double calculate(double n1, char operation, double n2) {
    switch (operation) {
      case '+':
        return n2 + n1;
      case '-':
        return n2 - n1;
      case '*':
        return n2 * n1;
      case '/':
        return n2 / n1;
      case 'U':
        return 0.0d - n1;
      case 'P':
        return n1;
      case 'T':
        // The cast drops the fraction toward zero and clamps to the int range: trunc of -2.7 gives
        // -2.
        return (int) n1;
      case 'R':
        // Adds 0.5, then truncates toward zero: 2.5 gives 3 but -2.5 gives -2.
        return (int) (n1 + 0.5d);
      case 'A':
        return (n1 < n2 ? n2 : n1);
      case 'I':
        return (n1 < n2 ? n1 : n2);
    }
    throw new IllegalArgumentException("Unknown operation [" + operation + "] over [" + n2 + "] and [" + n1 + "].");
  }

  private boolean isOperator(char ch) {
    return (operatorChars.indexOf(ch) != -1);
  }

  private boolean isDigit(char ch) {
    return (digitChars.indexOf(ch) != -1);
  }

  private boolean isUnary(char ch) {
    return 'U' == ch || 'P' == ch || 'R' == ch || 'T' == ch;
  }

  private boolean isOpenBracket(char ch) {
    return (ch == '(');
  }

  private boolean isCloseBracket(char ch) {
    return (ch == ')');
  }

  /**
   * Times one evaluate call on a sample, bypassing calculate's lock; it prints 2.0, since
   * 5.543123132/2 is about 2.77.
   */
  public static void main(String[] args) {

    String expr = "trunc(5.543123132 /2)";
    ExpressionCalculator exp = new ExpressionCalculator();

    System.out.println(expr);
    double d = 0;
    long l = System.currentTimeMillis();

    for (int j = 0; j < 1; j++)
      d = exp.evaluate(expr.toCharArray(), expr);

    long l2 = System.currentTimeMillis();
    System.out.println("rezult: " + d + "; time: " + (l2 - l));
  }
}
