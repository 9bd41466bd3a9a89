package com.sap.cfgtemplate.lib.gui;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A dialog which hands Enter and Escape, pressed anywhere in it, to its subclass.
 */
public abstract class CEscapeDialog extends JDialog {

    public CEscapeDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * The root pane sees every key binding of the components inside it that they leave unused.
     */
    protected JRootPane createRootPane() {
        // The check runs in the root pane, which gets the keys no component inside has bound for
        // itself.
        return new JRootPane() {
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                // Only the press is taken; the release of Enter or Escape goes on to the normal
                // bindings.
                if (pressed && e.getID() == KeyEvent.KEY_PRESSED) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        performEnterAction(e);
                        // Returning true marks the key as consumed, so no other binding for it
                        // runs.
                        return true;
                    }
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        performEscapeAction(e);
                        return true;
                    }
                }
                return super.processKeyBinding(ks, e, condition, pressed);
            }
        };
    }

    /**
     * Called when Enter is pressed in the dialog.
     */
    protected abstract void performEnterAction(KeyEvent e);

    /**
     * Called when Escape is pressed in the dialog.
     */
    protected abstract void performEscapeAction(KeyEvent e);
}
