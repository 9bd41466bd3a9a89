/*
 * Checks that preview changes saved to XML by PreviewChangeDescriptor load back unchanged,
 * including a null current value. It also checks that loading rejects an element it does not know,
 * with a message naming it.
 */
package com.sap.cfgtemplate.impl.previewchangedescriptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.cfgtemplate.PreviewChange;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewChangeDescriptorTest {

  @TempDir
  Path dir;

  @Test
  void savedChangesLoadBack() throws Exception {
    PreviewChange[] changes = {
        new PreviewChange("heap", "512", "1024"),
        new PreviewChange("threads", null, "8")};
    String file = dir.resolve("changes").toString();

    // saveToFile is given the name without an extension, and the load below expects it at file +
    // ".xml".
    new PreviewChangeDescriptor(changes).saveToFile(file);
    PreviewChange[] loaded = PreviewChangeDescriptor.loadFromFile(file + ".xml").getPreviewChanges();

    assertEquals(2, loaded.length);
    // Comparing toString output checks the first change whole. The second change is checked field
    // by field to show that its null current value survives the round trip.
    assertEquals(changes[0].toString(), loaded[0].toString());
    assertEquals("threads", loaded[1].getChangeName());
    assertNull(loaded[1].getChangeCurrentValue());
    assertEquals("8", loaded[1].getChangePreviewValue());
  }

  @Test
  void refusesAnUnknownTag() throws Exception {
    Path file = dir.resolve("bad.xml");
    Files.writeString(file, "<cfgtemplate><preview.changes><other/></preview.changes></cfgtemplate>");

    // The other element inside preview.changes is the unknown tag. Only the message is pinned, not
    // the exception type.
    Exception e = assertThrows(Exception.class, () -> PreviewChangeDescriptor.loadFromFile(file.toString()));
    assertEquals("Unknown Tag other", e.getMessage());
  }
}
