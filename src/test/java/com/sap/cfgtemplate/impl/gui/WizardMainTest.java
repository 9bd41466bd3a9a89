/*
 * Drives the configuration wizard's frame page by page over a fresh sample copy, then runs it or
 * opens its preview dialogs and checks the results in the copied configuration folder. open builds
 * the frame, takes the Wizard from the first slot of its content pane and sets the logging
 * options. initialData and previewPanel walk the shared opening pages so each test starts from the
 * page it needs. Modal dialogs are opened through SwingLookup.showing and closed with close, so
 * the test thread never blocks on them.
 */
package com.sap.cfgtemplate.impl.gui;

import static com.sap.cfgtemplate.SwingLookup.child;
import static com.sap.cfgtemplate.SwingLookup.close;
import static com.sap.cfgtemplate.SwingLookup.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cfgtemplate.impl.SampleCopy;
import com.sap.cfgtemplate.impl.gui.previewchanges.PreviewChangesDialog;
import com.sap.cfgtemplate.lib.gui.wizard.Wizard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WizardMainTest {

  private static final String J2EE = "cluster_data/server/cfg/j2eenginecomponent";

  @TempDir
  Path dir;

  private SampleCopy sample;
  private Main main;
  private Wizard wizard;

  @BeforeEach
  void open() throws Exception {
    sample = new SampleCopy(dir);
    main = new Main();
    // The cast expects the wizard to be the first component of the content pane.
    wizard = (Wizard) main.getContentPane().getComponent(0);
    // as if edited under "Logging options...": the log goes into the copy
    Properties logging = new Properties();
    logging.load(Files.newInputStream(sample.working.resolve("logging.properties")));
    // main.getProperties() is the shared map the pages read and write, keyed by names such as
    // logging.options, system.dependencies and hardware.dependencies.
    main.getProperties().put("logging.options", logging);
  }

  @AfterEach
  void dispose() {
    // Disposing the frame after each test keeps its windows out of Window.getWindows, which
    // showing searches in later tests.
    main.dispose();
  }

  /**
   * Walks from the welcome page to Initial Data and fills it in with the sample's paths.
   */
  private InitialDataPanel initialData(boolean restore, String workingDir) {
    // The first next leaves the welcome page for the action type page, where radio button 1 picks
    // restore; the second next reaches Initial Data.
    wizard.next();
    if (restore) child(main.getPanel(ActionTypePanel.NAME), JRadioButton.class, 1).doClick();
    wizard.next();
    InitialDataPanel panel = (InitialDataPanel) main.getPanel(InitialDataPanel.NAME);
    // The three text fields, in child order, take the templates archive, the working folder and
    // the instance folder.
    child(panel, JTextField.class, 0).setText(sample.templates());
    child(panel, JTextField.class, 1).setText(workingDir);
    child(panel, JTextField.class, 2).setText(sample.root.resolve("instance").toString());
    return panel;
  }

  private void next(int pages) {
    for (int i = 0; i < pages; i++) wizard.next();
  }

  /**
   * Walks on to Preview Component, with the sample's j2eenginecomponent selected.
   */
  private PreviewComponentPanel previewPanel() {
    initialData(false, sample.working.toString());
    // system, hardware, advanced options, preview component
    next(4);
    PreviewComponentPanel panel = (PreviewComponentPanel) main.getPanel(PreviewComponentPanel.NAME);
    // The preview button on this page works on the component selected here; false means the list
    // is not scrolled to it.
    child(panel, JList.class, 0).setSelectedValue("j2eenginecomponent", false);
    return panel;
  }

  @Test
  void appliesTheSample() throws Exception {
    initialData(false, sample.working.toString());
    // system, hardware, advanced options, preview component, finish
    next(5);

    // By the finish page, system.dependencies has been filled in, here with the sample's data
    // source alias, before run applies the templates.
    assertEquals("C11DB", ((Properties) main.getProperties().get("system.dependencies")).getProperty("${SYS_DS_ALIASES}"));
    main.run();

    // 8192 MB and 16 CPUs detected in the instance, at usage factor 0.5, over 2 server nodes
    assertEquals("2048", sample.configuration(J2EE).getProperty("MaxHeapSize"));
    assertEquals("40", sample.configuration(J2EE).getProperty("ThreadCount"));
  }

  @Test
  void restoresTheBackup() throws Exception {
    // The command-line Main from the parent package, not this frame class, applies with -backup.
    // This creates the backup that the restore walk brings back.
    new com.sap.cfgtemplate.impl.Main(new String[] {
        "-a", "-wd", sample.working.toString(), "-ft", sample.templates(), "-backup"});
    // A restore walk is shorter than an apply walk: next(2) reaches finish here, where
    // appliesTheSample needs next(5).
    initialData(true, sample.working.toString());
    // system, finish
    next(2);

    main.run();

    assertEquals("512", sample.configuration(J2EE).getProperty("MaxHeapSize"));
  }

  @Test
  void previewShowsThePluginsChanges() throws Exception {
    PreviewComponentPanel panel = previewPanel();
    // The click opens a modal dialog, so showing runs it on the event thread instead of the test
    // thread. There doClick would not return while the dialog is up.
    PreviewChangesDialog dialog = showing(
        () -> child(panel.getButtonPanel(), JButton.class, 0).doClick(), PreviewChangesDialog.class);
    // The dialog's table is the view of the first scroll pane in its content pane. Its model is
    // taken before closing and read afterwards.
    JTable table = (JTable) child(dialog.getContentPane(), JScrollPane.class, 0).getViewport().getView();
    TableModel model = table.getModel();
    close(dialog);

    // The plugin reports three changes for j2eenginecomponent; row 0 shows MaxHeapSize going from
    // 512 to 2048 for the detected hardware.
    assertEquals(3, model.getRowCount());
    assertEquals("MaxHeapSize", model.getValueAt(0, 0));
    assertEquals("512", model.getValueAt(0, 1));
    assertEquals("2048", model.getValueAt(0, 2));
  }

  @Test
  void previewShowsWhyItFails() throws Exception {
    PreviewComponentPanel panel = previewPanel();
    // This is the same Properties object the preview reads, so removing a key here takes effect on
    // the next click.
    Properties system = (Properties) main.getProperties().get("system.dependencies");

    // the core's set-up fails: no t-shirt size
    Object size = system.remove("${TSHIRT_SIZE}");
    assertTrue(previewError(panel).startsWith("Error occurred while previewing component j2eenginecomponent"));
    // the plugin fails: no number of server nodes
    system.put("${TSHIRT_SIZE}", size);
    ((Properties) main.getProperties().get("hardware.dependencies")).remove("${NUMBER_SERVER_NODES}");
    assertTrue(previewError(panel).endsWith("MaxHeapSize: No value mapped for parameter ${NUMBER_SERVER_NODES}"));
  }

  private String previewError(PreviewComponentPanel panel) throws Exception {
    // The error shows as a plain JDialog holding a JOptionPane, whose message is read after the
    // dialog is hidden.
    JDialog dialog = showing(() -> child(panel.getButtonPanel(), JButton.class, 0).doClick(), JDialog.class);
    JOptionPane pane = child(dialog.getContentPane(), JOptionPane.class, 0);
    close(dialog);
    return (String) pane.getMessage();
  }

  @Test
  void initialDataRefusesAMissingWorkingDir() {
    String missing = dir.resolve("missing").toString();
    InitialDataPanel panel = initialData(false, missing);
    // deactivate adds its messages to this list and returns false to keep the wizard on the page.
    List errors = new ArrayList();

    assertFalse(panel.deactivate(errors));
    assertEquals(List.of("Working dir " + missing + " not found."), errors);
  }
}
