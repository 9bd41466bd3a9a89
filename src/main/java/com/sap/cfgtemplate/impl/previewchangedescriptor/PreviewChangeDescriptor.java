/*
 * Holds an array of preview changes and converts it to and from XML. Saving builds a DOM document
 * through the companion document class and writes it along with its DTD. Loading parses the XML
 * into a DOM and rebuilds the descriptor from the root element. The array is stored as passed, and
 * the no-argument form starts from an empty array.
 */
package com.sap.cfgtemplate.impl.previewchangedescriptor;

import com.sap.cfgtemplate.PreviewChange;
import com.sap.engine.lib.xml.StandardDOMParser;
import com.sap.engine.lib.xml.StandardDOMWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/*
 *  Class containing changes in <...> parameters
 */
public final class PreviewChangeDescriptor {

  private PreviewChange[] changes;

  public PreviewChangeDescriptor() {
    this(new PreviewChange[0]);
  }

  public PreviewChangeDescriptor(PreviewChange[] changes) {
    this.changes = changes;
  }

  public PreviewChange[] getPreviewChanges() {
    return(changes);
  }

  public void setPreviewChanges(PreviewChange[] changes) {
    this.changes = changes;
  }

  public void saveToFile(String xmlFileName) throws IOException {

    // For example "out" is written as "out.xml", while "out.xml" stays the same.
    if (!xmlFileName.endsWith(".xml")) xmlFileName += ".xml";
    StandardDOMWriter writer = new StandardDOMWriter();
    PreviewChangeDescriptorDocument descDocument =
      new PreviewChangeDescriptorDocument(this);
    writer.write(descDocument.getMainDocument(), xmlFileName,
                  PreviewChangeDescriptorDocument.DTD);
  }

  public static PreviewChangeDescriptor loadFromFile(String xmlFileName)
      throws Exception {
    return(loadFromFile(new File(xmlFileName)));
  }

  public static PreviewChangeDescriptor loadFromFile(File file) throws Exception {
    // The stream is closed in the finally block even when parsing throws.
    BufferedInputStream fileInputStream = new BufferedInputStream(new FileInputStream(file));
    PreviewChangeDescriptor result;
    try {
      result = loadFromStream(fileInputStream);
    } finally {
      fileInputStream.close();
    }
    return(result);
  }

  public static PreviewChangeDescriptor loadFromStream(InputStream xmlStream)
      throws Exception {
    // Any parse failure, and any unknown tag found while reading the document, reaches the caller
    // as an exception.
    StandardDOMParser parser = new StandardDOMParser();
    Document document = parser.parse(xmlStream);
    PreviewChangeDescriptor result = new PreviewChangeDescriptorDocument().
      readDescriptorFromDocument(document);
    return(result);
  }

}
