/*
 * Stand-in for the application server's XML library: writes a DOM document to a file through JAXP.
 */
package com.sap.engine.lib.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class StandardDOMWriter {

  /**
   * Writes the XML declaration, the given DOCTYPE text, then the document's root element.
   */
  public void write(Document document, String fileName, String dtd) throws IOException {
    Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
    try {
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      out.write(dtd + "\n");
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(document.getDocumentElement()), new StreamResult(out));
    } catch (TransformerException e) {
      throw new IOException(e.getMessage());
    } finally {
      out.close();
    }
  }
}
