/*
 * Dialog that lists preview changes in a table and can export them to an XML file. The given array
 * feeds both the table and the export, so the same data is shown and saved. The Enter key, the
 * Escape key and the OK button all only hide the dialog. Export asks for a file name, adds ".xml"
 * when needed and hands the array to the descriptor for writing.
 */
package com.sap.cfgtemplate.impl.gui.previewchanges;

import com.sap.cfgtemplate.PreviewChange;
import com.sap.cfgtemplate.impl.previewchangedescriptor.PreviewChangeDescriptor;
import com.sap.cfgtemplate.lib.gui.CEscapeDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 *  Dialog showing the preview changes, with export to XML
 */
public final class PreviewChangesDialog extends CEscapeDialog implements ActionListener {

  private final static String OK_CMD = "ok_dokie_145bpm";
  private final static String EXPORT_CMD = "export_cmd";
  private PreviewChange[] data;
  private PropertiesTable table;
  private JButton exportBtn;
  private JButton okBtn;

  public PreviewChangesDialog(Frame owner, PreviewChange[] data) {
    super(owner, "Preview Changes", true);
    this.data = data;
    initGui();
    setLocationRelativeTo(owner);
    // Because the window's close control does nothing, the dialog is hidden only through OK, which
    // the Enter and Escape handlers also trigger.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  private void initGui() {
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    table = new PropertiesTable(data);
    c.add(new JScrollPane(table), BorderLayout.CENTER);
    JPanel buttonsPanel = new JPanel(new FlowLayout());
    exportBtn = new JButton("Export to XML...");
    exportBtn.setActionCommand(EXPORT_CMD);
    exportBtn.addActionListener(this);
    buttonsPanel.add(exportBtn);
    okBtn = new JButton("OK");
    okBtn.setActionCommand(OK_CMD);
    okBtn.addActionListener(this);
    buttonsPanel.add(okBtn);
    c.add(buttonsPanel, BorderLayout.SOUTH);
    pack();
  }

  @Override
  protected void performEnterAction(KeyEvent e) { okBtn.doClick(); }

  @Override
  protected void performEscapeAction(KeyEvent e) { okBtn.doClick(); }

  @Override
  public void actionPerformed(ActionEvent ae) {
    String actionCmd = ae.getActionCommand();
    // Commands other than the two set on the buttons are ignored.
    if (actionCmd.equals(OK_CMD)) { setVisible(false); return; }
    if (actionCmd.equals(EXPORT_CMD)) { exportChanges(); return; }
  }

  private void exportChanges() {
    // The chooser starts in the process's current working directory.
    JFileChooser xmlFileChooser = new JFileChooser(".");
    xmlFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    xmlFileChooser.setDialogTitle("Choose export filename...");
    int result = xmlFileChooser.showSaveDialog(this);
    // Cancelling the chooser or closing it writes nothing.
    if (result == JFileChooser.APPROVE_OPTION) {
      String fileName = xmlFileChooser.getSelectedFile().getAbsolutePath();
      // For example "/tmp/changes" becomes "/tmp/changes.xml"; saveToFile makes the same check, so
      // the name is not extended twice.
      if (!fileName.endsWith(".xml")) fileName += ".xml";
      try {
        PreviewChangeDescriptor descriptor = new PreviewChangeDescriptor(data);
        descriptor.saveToFile(fileName);
      }
      catch (IOException ioe) {
        JOptionPane.showMessageDialog(this,
            "Error occurred while exporting the xml " + fileName + "\n" +
            "Msg: " + ioe.getMessage(), "CfgTemplateTool", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

}
