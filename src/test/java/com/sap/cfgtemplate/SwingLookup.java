package com.sap.cfgtemplate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Finds the components and windows that the tests work with.
 */
public final class SwingLookup {

  /**
   * The n-th child of the container of the given type.
   */
  public static <T> T child(Container container, Class<T> type, int n) {
    for (Component component : container.getComponents()) {
      // n counts down only on children of the type, since && skips it otherwise, so 0 is the first
      // match.
      if (type.isInstance(component) && n-- == 0) return type.cast(component);
    }
    throw new AssertionError("no " + type.getSimpleName() + " in " + container);
  }

  /**
   * Runs the job on the event thread and waits up to ten seconds for the modal window of the
   * given type that it shows.
   */
  public static <T extends Window> T showing(Runnable job, Class<T> type) throws InterruptedException {
    // invokeLater, because the job stays blocked in the modal window until it closes.
    SwingUtilities.invokeLater(job);
    // 200 tries 50 ms apart make the ten seconds.
    for (int i = 0; i < 200; i++) {
      for (Window window : Window.getWindows()) {
        if (type.isInstance(window) && window.isShowing()) return type.cast(window);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " showed");
  }

  /**
   * Hides the modal window from the event thread, which reaches it only once the window waits,
   * and waits for the job that showed it to end.
   */
  public static void close(Window window) throws Exception {
    SwingUtilities.invokeAndWait(() -> window.setVisible(false));
    // Runs only after the showing job has returned, since the queue runs jobs in order.
    SwingUtilities.invokeAndWait(() -> { });
  }
}
