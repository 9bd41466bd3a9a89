/*
 * First wizard page, showing a greeting and an image; it can only go forward, to the action type
 * page that the shared context looks up.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.Utilities;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WelcomePanel extends TemplateWizardPanel {

  private static final String RESOURCE_PROPAGANDA = "templateconfig.gif";
  protected final static String NAME = "WELCOME";
  private final static String WELCOME_TEXT =
    "Welcome to SAP Template Configuration Wizard\n\n";

  public WelcomePanel(TemplateWizardContext twc) {
    // Passing nextable true and finishable false lets this page move forward but not end the
    // wizard.
    super(twc, NAME, true, false);
    initGui();
  }

  private void initGui() {
    setBorder(BorderFactory.createEtchedBorder());
    setLayout(new BorderLayout());
    JPanel labelPanel = new JPanel(new FlowLayout());
    labelPanel.add(new JLabel(WELCOME_TEXT));
    add(labelPanel, BorderLayout.NORTH);
    JPanel imagePanel = new JPanel(new FlowLayout());
    imagePanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
    JLabel imageLabel = new JLabel();
    // The image is read as bytes from a resource next to this class, so the gif must sit in the
    // same package on the classpath.
    imageLabel.setIcon(new ImageIcon(Utilities.getAsBytes(
        getClass().getResourceAsStream(RESOURCE_PROPAGANDA))));
    imagePanel.add(imageLabel);
    add(imagePanel, BorderLayout.CENTER);
    setPreferredSize(new Dimension(500,400));
  }

  @Override
  public String getTitle() {
    return("Welcome");
  }

  @Override
  public boolean deactivate(List errors) {
    return true;
  }

  @Override
  public WizardPanel next() {
    // The context maps page names to panels; this returns whatever panel was registered there
    // under ActionTypePanel's name.
    return twc.getPanel(ActionTypePanel.NAME);
  }

}
