/*
 * Checks that a LogFire, subclassed empty here, passes each fired message to its registered
 * listeners. FileLogListenerImpl writes the messages it received as lines once saveToFile is
 * called. The message fired after the listener is removed must not appear.
 */
package com.sap.cfgtemplate.lib.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogFireTest {

  @Test
  void firedMessagesReachTheFile(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("run.log");
    LogFire fire = new LogFire() { };
    FileLogListenerImpl listener = new FileLogListenerImpl(file.toString());
    fire.addLogListener(listener);

    fire.fireInfoLog(this, "started");
    fire.fireWarningLog(this, "careful");
    fire.removeLogListener(listener);
    fire.fireCriticalLog(this, "unheard");
    // saveToFile comes after the last fire, so the file holds all that the listener received.
    listener.saveToFile();

    assertEquals(List.of("started", "careful"), Files.readAllLines(file));
  }
}
