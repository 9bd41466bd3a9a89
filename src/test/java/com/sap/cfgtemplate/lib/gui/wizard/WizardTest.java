/*
 * Exercises Wizard over two minimal Page panels, with first linked to second. It covers moving
 * forward and back with the back button's enabled state, staying put when a page refuses to
 * deactivate, and notifying listeners on finish. The constructor links the pages and starts the
 * wizard on first; JUnit creates a new instance per test, so each test starts fresh.
 */
package com.sap.cfgtemplate.lib.gui.wizard;

import static com.sap.cfgtemplate.SwingLookup.child;
import static com.sap.cfgtemplate.SwingLookup.close;
import static com.sap.cfgtemplate.SwingLookup.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class WizardTest {

  /**
   * A page that can go next and finish. next returns whatever page is set, refuse makes deactivate
   * fail with one message, and finished records a finish call.
   */
  static class Page extends WizardPanel {
    WizardPanel next;
    boolean refuse;
    boolean finished;

    Page() {
      super(NEXTABLE, FINISHABLE);
    }

    public String getTitle() {
      return "Page";
    }

    public boolean deactivate(List errors) {
      if (refuse) errors.add("Refused.");
      return !refuse;
    }

    public WizardPanel next() {
      return next;
    }

    public void finish() {
      finished = true;
    }
  }

  private final Wizard wizard = new Wizard();
  private final Page first = new Page();
  private final Page second = new Page();

  WizardTest() {
    first.next = second;
    wizard.start(first);
  }

  @Test
  void backReturnsToThePreviousPage() {
    wizard.next();
    // currentPanel and backBtn are read directly, which this class can do because it shares the
    // wizard's package.
    assertSame(second, wizard.currentPanel);
    assertTrue(wizard.backBtn.isEnabled());

    wizard.back();

    assertSame(first, wizard.currentPanel);
    assertFalse(wizard.backBtn.isEnabled());
  }

  @Test
  void aRefusingPageStaysCurrent() throws Exception {
    first.refuse = true;
    // A refused deactivate shows a modal error, so next runs through showing while the test reads
    // and closes the dialog.
    JDialog error = showing(wizard::next, JDialog.class);
    Object message = child(error.getContentPane(), JOptionPane.class, 0).getMessage();
    close(error);

    // The single message appears with a trailing newline.
    assertEquals("Refused.\n", message);
    assertSame(first, wizard.currentPanel);
  }

  @Test
  void finishFiresWizardFinished() {
    List events = new ArrayList();
    wizard.addWizardListener(new WizardListener() {
      public void wizardFinished(Wizard w) {
        events.add("finished");
      }

      public void wizardCancelled(Wizard w) {
        events.add("cancelled");
      }

      public void wizardPanelChanged(Wizard w, WizardPanel oldPanel, WizardPanel newPanel) {
        events.add("changed");
      }
    });

    // finish reaches the first page's finish and fires wizardFinished alone, with no cancel or
    // panel change event.
    wizard.finish();

    assertTrue(first.finished);
    assertEquals(List.of("finished"), events);
  }
}
