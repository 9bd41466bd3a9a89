/*
 * Lets the user pick one running component and preview the changes its plugin would make, before
 * the finish panel. activate pulls the component names, the name-to-plugin map, the core object
 * and the working dir from the shared wizard properties. A list selection enables the Preview
 * button, and the button calls previewComponent. Before the first preview, the working dir files
 * are written and the core is initialized once, tracked by a flag in the properties; then the
 * plugin is asked for its changes and they are shown in a dialog.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.ConfigurationTemplateProcessor;
import com.sap.cfgtemplate.PreviewChange;
import com.sap.cfgtemplate.impl.gui.previewchanges.PreviewChangesDialog;
import com.sap.cfgtemplate.lib.gui.wizard.WizardContext;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreviewComponentPanel extends TemplateWizardPanel
    implements ListSelectionListener, ActionListener {

  // logical name of this panel
  protected static final String NAME = "PREVIEWCOMPONENT";

  private static final String PREVIEW_ACTION = "preview";

  private JList componentsList;

  private HashMap twcProperties;
  private HashMap componentPlugins;
  private com.sap.cfgtemplate.impl.Main cfgTemplateCore;
  private String workingDirName;

  /**
   * Not added to this panel's layout; it is exposed only through getButtonPanel.
   */
  private JPanel buttonPanel;
  private JButton previewBtn;

  public PreviewComponentPanel(TemplateWizardContext twc) {
    super(twc, NAME, true, false);

    initGui();
  }

  private void initGui() {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEtchedBorder());

    componentsList = new JList(new String[0]);
    componentsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    componentsList.addListSelectionListener(this);
    componentsList.setBorder(
        BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(getBackground(), 20),
            BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
    add(componentsList, BorderLayout.CENTER);

    buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    previewBtn = new JButton("Preview...");
    previewBtn.setActionCommand(PREVIEW_ACTION);
    previewBtn.addActionListener(this);
    // Stays disabled until valueChanged sees a selection.
    previewBtn.setEnabled(false);
    buttonPanel.add(previewBtn);
  }

  public String getTitle() {
    return "Preview component";
  }

  public void activate(WizardContext wc) {
    super.activate(wc);
    twcProperties = twc.getProperties();

    workingDirName = (String)twcProperties.get("working.dirname");

    // Set only by InitialDataPanel in apply mode; when it is absent the list keeps its previous
    // contents, which are empty at first.
    ArrayList componentsNames = (ArrayList)twcProperties.get("working.components.names");
    if(componentsNames != null) {
      componentsList.setListData(componentsNames.toArray());
    }

    componentPlugins = (HashMap)twcProperties.get("working.components.plugins");
    cfgTemplateCore = (com.sap.cfgtemplate.impl.Main)twcProperties.get("fam.mastering.template.core");
  }

  public boolean deactivate(List errors) {
    return true;
  }

  public WizardPanel next() {
    return twc.getPanel(FinishPanel.NAME);
  }

  public JPanel getButtonPanel() {
    return buttonPanel;
  }

  //
  // ListSelectionListener interface methods
  //

  public void valueChanged(ListSelectionEvent lse) {
    // Skips the intermediate events of a selection gesture and acts only on its final state.
    if (lse.getValueIsAdjusting()) {
      return;
    }
    String selectedComponent = (String)componentsList.getSelectedValue();

    // Single selection mode means there is at most one selected value, or null when the selection
    // is cleared.
    previewBtn.setEnabled(selectedComponent != null);
  }

  //
  // ActionListener interface methods
  //

  public void actionPerformed(ActionEvent ae) {
    String actionCmd = ae.getActionCommand();

    if (actionCmd.equals(PREVIEW_ACTION)) {
      String selectedComponentName = (String)componentsList.getSelectedValue();
      previewComponent(selectedComponentName);
    }
  }

  //
  // Aux methods
  //

  /**
   * Generates a preview of the passed component by showing a PreviewChangesDialog.
   *
   * @param componentName the name of the component to preview
   */
  private void previewComponent(String componentName) {
    // For example, component Foo gives the key please.please.previewFoo, with the same prefix that
    // InitialDataPanel clears on each pass.
    String componentPreviewChangesKey = "please.please.preview"+componentName;
    PreviewChange[] componentPreviewChanges = (PreviewChange[]) twcProperties.get(componentPreviewChangesKey);

    if(componentPreviewChanges == null) {
      ConfigurationTemplateProcessor componentPlugin = (ConfigurationTemplateProcessor)componentPlugins.get(componentName);
      // A component with no entry in the plugin map produces no dialog and no error.
      if (componentPlugin != null) {
        // initiate wizard common
        Boolean coreInitialized = (Boolean)twcProperties.get("fam.am.I.initialized?");
        // Null means not initialized, as after InitialDataPanel resets the flag for a new core.
        if(coreInitialized == null || !coreInitialized.booleanValue()) {
          try {
            // generate the working directory since initCommon uses actual.params.properties
            ((Main)twc.getContainerOwner()).doWorkingDir(workingDirName);
            cfgTemplateCore.initCommon();
            // Set only after both steps succeed, so a failed initialization is tried again on the
            // next preview.
            twcProperties.put("fam.am.I.initialized?", new Boolean(true));
          } catch (Exception e) {
            showPreviewError(componentName, e);
            return;
          }
        }

        // For example, working dir /w and component Foo give /w/temp/Foo on a Unix-like system.
        String componentWorkingDirName = workingDirName+File.separatorChar+"temp"+File.separatorChar+componentName;
        try {
          // Hands the plugin the initialized core before asking for its changes; an exception from
          // either call or from the dialog ends in the error message.
          componentPlugin.setEnvironment(cfgTemplateCore);
          componentPreviewChanges = componentPlugin.getPreviewChanges(componentWorkingDirName);
          (new PreviewChangesDialog(twc.getContainerOwner(), componentPreviewChanges)).setVisible(true);
        }
        catch (Exception e) {
          showPreviewError(componentName, e);
        }
      }
    }
  }

  /**
   * Shows why the preview of the passed component failed.
   */
  private void showPreviewError(String componentName, Exception e) {
    // Shows the exception message under the component name in a modal error dialog owned by the
    // wizard frame.
    JOptionPane.showMessageDialog(twc.getContainerOwner(),
        "Error occurred while previewing component " + componentName + "\n" +
        "Msg: " + e.getMessage(), "CfgTemplateTool", JOptionPane.ERROR_MESSAGE);
  }
}
