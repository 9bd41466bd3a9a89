/*
 * First wizard step, where the user chooses between applying a template and restoring a previous
 * backup using mutually exclusive radio buttons. On leaving the panel, the chosen button's action
 * command is stored in the shared context properties under "action.type". The wizard then moves on
 * to the initial data panel.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public final class ActionTypePanel extends TemplateWizardPanel
{
	protected static final String NAME = "ACTIONTYPE";

	// Controls
	private ButtonGroup group;
	private JRadioButton applyRadioBtn;
	private JRadioButton backupRadioBtn;
	private JRadioButton restoreRadioBtn;

	public ActionTypePanel(TemplateWizardContext twc)
	{
		super(twc, NAME, true, false);

		initGui();
	}

	private void initGui()
	{
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new GridBagLayout());

		// Action type
		group = new ButtonGroup();

		applyRadioBtn = new JRadioButton("Apply");
		applyRadioBtn.setActionCommand("action.type.apply");
		applyRadioBtn.setMnemonic('A');
		group.add(applyRadioBtn);
		add(applyRadioBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		restoreRadioBtn = new JRadioButton("Restore Previous Backup");
		restoreRadioBtn.setActionCommand("action.type.restore");
		restoreRadioBtn.setMnemonic('R');
		group.add(restoreRadioBtn);
		add(restoreRadioBtn, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Selecting Apply during construction means the group always has a selection, so
		// group.getSelection() in deactivate has a button to read.
		applyRadioBtn.doClick();
	}

	// Overriden methods from WizardPanel
	public String getTitle()
	{
		return "Choose Action";
	}

	public boolean deactivate(List errors)
	{
		// Stores the action command rather than the label, for example "action.type.apply".
		// FinishPanel shows this value unchanged.
		twc.getProperties().put("action.type", group.getSelection().getActionCommand());

		return true;
	}

	public WizardPanel next()
	{
		return twc.getPanel(InitialDataPanel.NAME);
	}
}
