/*
 * Modal dialog that shows read-only console text in a scrollable area with a single OK button.
 * Callers write into the area returned by getConsoleArea and enable OK through setConsoleFinished.
 * OK, Enter and Escape all go through the button, and the window close control is ignored, so the
 * dialog hides itself only once the button is enabled.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.Utilities;
import com.sap.cfgtemplate.lib.gui.CEscapeDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class ConsoleOutputDialog extends CEscapeDialog implements ActionListener
{

  // Actions
  private static final String OK_CMD = "ok_dokie_145bpm";

  // Controls
  private JScrollPane consoleScroll;
  private JTextArea consoleArea;
  private JButton okBtn;

  public ConsoleOutputDialog(Frame owner)
  {
    super(owner, "Console output", true);

    initGui();
    // The dialog is centred on its owner only when the utility's Java version check passes;
    // otherwise it keeps the default position.
    if(Utilities.isJavaVersionAtLeast14()) this.setLocationRelativeTo(owner);
    // Ignoring the close control leaves the OK button as the only way to hide the dialog.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  private void initGui()
  {
    Container c = getContentPane();
    c.setLayout(new BorderLayout());

    // Console area
    consoleArea = new JTextArea();
    consoleArea.setEditable(false);
    consoleScroll = new JScrollPane(consoleArea);
    // Fixed preferred size of 466 by 350 pixels, which pack() uses to size the window.
    consoleScroll.setPreferredSize(new Dimension(466, 350));
    c.add(consoleScroll, BorderLayout.CENTER);

    // Buttons
    okBtn = new JButton("OK");
    okBtn.setActionCommand(OK_CMD);
    okBtn.addActionListener(this);

    JPanel buttonsPanel = new JPanel(new FlowLayout());
    buttonsPanel.add(okBtn);

    c.add(buttonsPanel, BorderLayout.SOUTH);

    pack();
  }

  public void setConsoleFinished(boolean isFinished)
  {
    // While the button is disabled, the Enter and Escape handlers also do nothing, because doClick
    // on a disabled Swing button fires no action.
    okBtn.setEnabled(isFinished);
  }

  public JTextArea getConsoleArea()
  {
    return consoleArea;
  }

  // Overriden from CEscapeDialog
  protected void performEnterAction(KeyEvent e)
  {
    okBtn.doClick();
  }

  protected void performEscapeAction(KeyEvent e)
  {
    okBtn.doClick();
  }

  // Interface ActionListener
  public void actionPerformed(ActionEvent ae)
  {
    String actionCmd = ae.getActionCommand();

    if(actionCmd.equals(OK_CMD))
    {
      // The dialog is hidden, not disposed, so the same instance and its text can be shown again.
      setVisible(false);
    }
  }

}
