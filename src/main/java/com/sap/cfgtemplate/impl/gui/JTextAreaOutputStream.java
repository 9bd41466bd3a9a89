package com.sap.cfgtemplate.impl.gui;

import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * An output stream which appends what is written to it, as text, to a text area.
 */
public final class JTextAreaOutputStream extends OutputStream {

  private JTextArea textArea;

  /**
   * Keeps the area as given; each write appends at its end.
   */
  public JTextAreaOutputStream(JTextArea textArea) {
    this.textArea = textArea;
  }

  public void write(int b) {
    write(new byte[] {(byte) b}, 0, 1);
  }

  public void write(byte[] b, int off, int len) {
    // Each call is decoded on its own with the platform's default charset.
    textArea.append(new String(b, off, len));
  }
}
