/*
 * Stand-in for the application server's XML library: DOM parsing through JAXP.
 */
package com.sap.engine.lib.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class StandardDOMParser {

  public Document parse(InputStream in) throws Exception {
    return newBuilder().parse(in);
  }

  /**
   * Returns a new empty document.
   */
  public static Document createDocument() {
    return newBuilder().newDocument();
  }

  private static DocumentBuilder newBuilder() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }
}
