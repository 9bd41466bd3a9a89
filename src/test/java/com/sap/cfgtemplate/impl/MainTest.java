/*
 * Runs the command-line entry point against a fresh copy of the sample in a temporary folder. It
 * checks what lands in the configuration folder, the backup folder, the log file and standard
 * output. Each test gets its own copy from setUp. Standard output is swapped for an in-memory
 * buffer before each test and put back after it, so the printed change lines can be searched.
 * apply builds the apply-mode argument list most tests share; the last test instead calls the
 * environment methods one by one.
 */
package com.sap.cfgtemplate.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

  private static final String J2EE = "cluster_data/server/cfg/j2eenginecomponent";
  private static final String HTTP = "cluster_data/server/cfg/httpprovider";

  @TempDir
  Path dir;

  private SampleCopy sample;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final PrintStream stdout = System.out;

  @BeforeEach
  void setUp() throws Exception {
    sample = new SampleCopy(dir);
    System.setOut(new PrintStream(out, true));
  }

  @AfterEach
  void tearDown() {
    System.setOut(stdout);
  }

  /**
   * Builds "-a -wd <working> -ft <templates>" followed by the given flags. With flags {"-backup"}
   * the array has 6 slots and the flag lands at index 5. The tests read the results right after
   * the constructor returns, so the run completes inside it.
   */
  private Main apply(String... flags) throws Exception {
    String[] args = new String[5 + flags.length];
    System.arraycopy(new String[] {"-a", "-wd", sample.working.toString(), "-ft", sample.templates()}, 0, args, 0, 5);
    System.arraycopy(flags, 0, args, 5, flags.length);
    return new Main(args);
  }

  @Test
  void appliesEveryComponentWithBackup() throws Exception {
    Main main = apply("-backup");

    assertEquals(List.of("j2eenginecomponent", "httpprovider"), main.getRunningComponentNames());
    String output = out.toString();
    // Comparing the two indexes checks the order of the printed changes: the j2eenginecomponent
    // line must come before the httpprovider line, in the same order getRunningComponentNames
    // reports.
    assertTrue(output.indexOf("MaxHeapSize: 512 -> 1024") < output.indexOf("MaxConnections: 20 -> 50"), output);
    Properties j2ee = sample.configuration(J2EE);
    // 4096 MB and 8 CPUs at usage factor 0.5, over 2 server nodes
    assertEquals("1024", j2ee.getProperty("MaxHeapSize"));
    assertEquals("20", j2ee.getProperty("ThreadCount"));
    assertEquals("C11", j2ee.getProperty("SystemName"));
    assertEquals("C11-http", sample.configuration(HTTP).getProperty("ServerName"));
    Properties backup = new Properties();
    // The backup holds the value from before the run, 512, while the configuration itself now
    // holds 1024.
    backup.load(Files.newInputStream(sample.working.resolve("backup/j2eenginecomponent/configuration.properties")));
    assertEquals("512", backup.getProperty("MaxHeapSize"));
    assertTrue(Files.exists(sample.working.resolve("backup/httpprovider")));
    // The change lines also reach the log file, which SampleCopy points into the temporary folder.
    assertTrue(Files.readString(dir.resolve("cfgtemplate.log")).contains("MaxHeapSize: 512 -> 1024"));
  }

  @Test
  void localApplySkipsAComponentWithoutPlugin() throws Exception {
    // Removing the httpprovider key from components.properties leaves that component without a
    // plugin. The assertions expect the run to warn and go on with the other component.
    SampleCopy.edit(sample.working.resolve("components.properties"), "httpprovider", null);

    Main main = apply("-local");

    assertEquals(List.of("j2eenginecomponent"), main.getRunningComponentNames());
    assertTrue(out.toString().contains("Warning: plugin not found for component's template: httpprovider"));
    // With -local the new value goes to the instance-level configuration while the server-level
    // one keeps 512. No backup folder appears, since -backup is not given.
    assertEquals("1024", sample.configuration("cluster_data/instance/cfg/j2eenginecomponent").getProperty("MaxHeapSize"));
    assertEquals("512", sample.configuration(J2EE).getProperty("MaxHeapSize"));
    assertEquals("20", sample.configuration(HTTP).getProperty("MaxConnections"));
    assertFalse(Files.exists(sample.working.resolve("backup")));
  }

  @Test
  void restoreBringsBackTheBackup() throws Exception {
    // The apply run with -backup creates the backup folder that the restore run below reads from
    // the same working folder.
    apply("-backup");

    new Main(new String[] {"-r", "-wd", sample.working.toString()});

    assertEquals("512", sample.configuration(J2EE).getProperty("MaxHeapSize"));
    // old-http is the value from before the apply, which had set C11-http.
    assertEquals("old-http", sample.configuration(HTTP).getProperty("ServerName"));
    assertTrue(out.toString().contains("Restore process is done."));
  }

  @Test
  void refusesWrongArguments() {
    // A missing or unknown mode throws IllegalAccessException, and its message carries the usage
    // text. A known mode with -wd but no folder after it throws IllegalArgumentException instead.
    Exception none = assertThrows(IllegalAccessException.class, () -> new Main(new String[0]));
    assertTrue(none.getMessage().contains("CfgTool -r -wd working.dir"));
    Exception mode = assertThrows(IllegalAccessException.class, () -> new Main(new String[] {"-x"}));
    assertTrue(mode.getMessage().endsWith("Wrong operation mode."));
    Exception wd = assertThrows(IllegalArgumentException.class, () -> new Main(new String[] {"-a", "-wd"}));
    assertTrue(wd.getMessage().endsWith("Unsufficient parameters."));
  }

  @Test
  void environmentServesTheActualParameters() throws Exception {
    // The no-argument constructor runs nothing by itself. The working folder and templates are set
    // first, then initFiles and initCommon load the actual parameters that getValue and
    // substituteParams read.
    Main main = new Main();
    main.setWorkingDirName(sample.working.toString());
    main.setTemplatesFileName(sample.templates());
    main.initFiles();
    main.initCommon();

    assertEquals(3, main.getTShirtSize());
    // The expected 8 implies ${CPU_COUNT} is 4 in the sample, so the expression becomes 4*2.
    assertEquals("8", main.getValue("${CPU_COUNT}*2"));
    assertEquals("C11 on 2048 MB", main.substituteParams("${SYSTEM_NAME} on ${AMOUNT_MEMORY} MB"));
    // getSystemDependencies hands back the properties that substituteParams reads, so setting a
    // key there changes the next substitution.
    main.getSystemDependencies().setProperty("${SYSTEM_NAME}", "D22");
    assertEquals("D22", main.substituteParams("${SYSTEM_NAME}"));
  }
}
