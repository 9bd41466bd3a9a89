/*
 * Last wizard step, which shows a read-only summary of the choices gathered by earlier panels.
 * Each activation rebuilds the text from the shared context map in a fixed order, with one "label:
 * value" line for each of five keys that has a non-null value. The panel has no following panel,
 * and its deactivate and finish perform no work.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.gui.wizard.WizardContext;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FinishPanel extends TemplateWizardPanel
{
  // Panel name
  protected static final String NAME = "FINISH";

  // Controls
  private JTextArea previewTextArea;

  private static final String FINISH_TEXT = "Completing the SAP Template Configuration Wizard\n\n";

  public FinishPanel(TemplateWizardContext twc)
  {
    super(twc, NAME, false, true);

    initGui();
  }

  private void initGui()
  {
    this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    this.setPreferredSize(new Dimension(500, 400));
    this.setLayout(new BorderLayout(15, 15));

    this.add(new JLabel(FINISH_TEXT), BorderLayout.NORTH);

    previewTextArea = new JTextArea();
    previewTextArea.setEditable(false);
    // Matching the panel's background makes the summary read like a label rather than an editable
    // field.
    previewTextArea.setBackground(getBackground());

    JScrollPane previewTextScroll = new JScrollPane(previewTextArea);

    this.add(previewTextScroll, BorderLayout.CENTER);
  }

  // Overriden methods from WizardPanel
  public String getTitle()
  {
    return "Finish";
  }

  /**
   * For example, with action.type "action.type.apply" and do.backup true, the text becomes "Action
   * type: action.type.apply\nDo backup: true\n".
   */
  public void activate(WizardContext wc)
  {
    // Get all the data from the TWC
    HashMap props = twc.getProperties();

    StringBuffer finishText = new StringBuffer();

    appendPreviewOption(finishText, props, "Action type: ", "action.type");
    appendPreviewOption(finishText, props, "Template filename: ", "template.filename");
    appendPreviewOption(finishText, props, "Working dirname: ", "working.dirname");
    appendPreviewOption(finishText, props, "Do backup: ", "do.backup");
    appendPreviewOption(finishText, props, "Do local: ", "do.local");

    previewTextArea.setText(finishText.toString());
    // Moves the view back to the top after the text is replaced.
    previewTextArea.setCaretPosition(0);
  }

  private void appendPreviewOption(StringBuffer finishText, HashMap properties, String optionPrefix, String optionKey)
  {
    Object optionValue = properties.get(optionKey);
    // Keys that were never set are skipped entirely rather than shown as null. Values are rendered
    // with toString, so Boolean flags appear as true or false.
    if(optionValue != null)
    {
      finishText.append(optionPrefix);
      finishText.append(optionValue.toString());
      finishText.append("\n");
    }
  }

  public boolean deactivate(List errors)
  {
    return true;
  }

  public WizardPanel next()
  {
    // No panel follows this one.
    return null;
  }

  public void finish()
  {
  }
}
