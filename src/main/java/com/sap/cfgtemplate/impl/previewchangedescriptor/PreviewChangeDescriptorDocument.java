/*
 * Maps a preview change descriptor to a DOM document and back. Writing creates a document whose
 * root "cfgtemplate" holds one "preview.changes" element, with one "preview.change" element per
 * change and three attributes on each. Reading walks the root's child elements, accepts only those
 * same tags and throws on any other element. Null attribute values are written as a sentinel
 * string and read back as null, so null values survive a round trip.
 */
package com.sap.cfgtemplate.impl.previewchangedescriptor;

import com.sap.cfgtemplate.PreviewChange;
import com.sap.engine.lib.xml.StandardDOMParser;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A convenience class which transforms a <code>PreviewChangeDescriptor</code>
 * to a DOM <code>Document</code>, then writes the doc to an XML file
 * and back
 */
public final class PreviewChangeDescriptorDocument {

  /**
   * Marker stored in place of a null attribute value; getAttr turns it back into null.
   */
  public final static String NON_EXISTING_VALUE = "NON_EXISTING_VALUE_HIHI";
  public final static String DEFAULT_ATTRIBUTE_VALUE = "\"" + NON_EXISTING_VALUE + "\"";
  /**
   * Document type passed to the writer, with the element and attribute layout the reader expects.
   */
  public final static String DTD =
    "<!DOCTYPE cfgtemplate [\n" +
    "<!ELEMENT cfgtemplate (preview.changes?)>\n" +
    "   <!ELEMENT preview.changes (preview.change*)>\n" +
    "   <!ELEMENT preview.change (#PCDATA)>\n" +
    "     <!ATTLIST preview.change name CDATA #REQUIRED>\n" +
    "     <!ATTLIST preview.change current.value CDATA #REQUIRED>\n" +
    "     <!ATTLIST preview.change preview.value CDATA #REQUIRED>\n" +
    "]>";

  /**
   * Set by writeDocumentFromDescriptor; the element-building helpers create nodes through it, so
   * it must exist before they run.
   */
  protected Document mainDocument;

  public PreviewChangeDescriptorDocument() {}

  /**
   * Builds the DOM straight away, so getMainDocument is ready to use after construction.
   */
  public PreviewChangeDescriptorDocument(PreviewChangeDescriptor descriptor) {
    writeDocumentFromDescriptor(descriptor);
  }

  public Document getMainDocument() {
    return(mainDocument);
  }

  public void setMainDocument(Document mainDocument) {
    this.mainDocument = mainDocument;
  }

  private void setAttr(Element element, String attrKey, String attrValue) {
    if ((element != null) && (attrKey != null)) {
      // A null value is stored as the marker, so an attribute is still written and always present.
      if (attrValue == null) attrValue = NON_EXISTING_VALUE;
      Attr attr = mainDocument.createAttribute(attrKey);
      attr.setValue(attrValue);
      element.setAttributeNode(attr);
    }
  }

  private String getAttr(Element element, String attrKey) {
    String result = null;
    if ((element != null) && (attrKey != null)) {
      // DOM returns an empty string for a missing attribute, so an absent attribute reads as ""
      // and not as null.
      result = element.getAttribute(attrKey);
      if (result.equals(NON_EXISTING_VALUE)) result = null;
    }
    return(result);
  }

  private Element createSimpleElement(Element parent, String tag) {
    return(createSimpleElement(parent, tag, null));
  }

  private Element createSimpleElement(Element parent, String tag, String value) {
    Element newEl = null;
    // Returns null and adds nothing when the parent or the tag is null; setAttr likewise ignores a
    // null element.
    if ((parent != null) && (tag != null)) {
      newEl = mainDocument.createElement(tag);
      if (value != null) newEl.appendChild(mainDocument.createTextNode(value));
      parent.appendChild(newEl);
    }
    return(newEl);
  }

  public PreviewChangeDescriptor readDescriptorFromDocument(Document document)
      throws Exception {
    return(readDescriptorFromDocument(document.getDocumentElement()));
  }

  public PreviewChangeDescriptor readDescriptorFromDocument(Element rootElement)
      throws Exception {
    PreviewChangeDescriptor desc = new PreviewChangeDescriptor();
    // Merges adjacent text nodes under the root before its children are walked.
    rootElement.normalize();
    NodeList childNodes = rootElement.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      // Text and comment children are skipped, so only element children are checked.
      if (childNode.getNodeType() == Node.ELEMENT_NODE) {
        String childNodeName = childNode.getNodeName();
        Element childElement = (Element)childNode;
        if (childNodeName.equals("preview.changes")) {
          // With several "preview.changes" elements the last one wins; with none, the result keeps
          // the empty array set by the default constructor.
          desc.setPreviewChanges(readPreviewChanges(childElement));
          continue;
        }
        // Any other element under the root stops the whole read.
        throw new Exception("Unknown Tag " + childNodeName);
      }
    }
    return(desc);
  }

  private PreviewChange[] readPreviewChanges(Element element) throws Exception {
    PreviewChange[] result;
    NodeList childNodes = element.getChildNodes();
    ArrayList resultList = new ArrayList();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode.getNodeType() == Node.ELEMENT_NODE) {
        Element childElement = (Element)childNode;
        String nodeName = childNode.getNodeName();
        if (nodeName.equals("preview.change")) {
          PreviewChange previewChange = new PreviewChange(
            getAttr(childElement, "name"),
            getAttr(childElement, "current.value"),
            getAttr(childElement, "preview.value"));
          resultList.add(previewChange);
          continue;
        }
      // Any element other than "preview.change" inside the list stops the read.
      throw new Exception("Unknown Tag " + nodeName);
      }
    }
    result = new PreviewChange[resultList.size()];
    // Fills a presized typed array so the result has exactly one entry per element read, in
    // document order.
    result = (PreviewChange[])resultList.toArray(result);
    return(result);
  }

  public void writeDocumentFromDescriptor(PreviewChangeDescriptor descriptor) {
    // With a null descriptor mainDocument is left as it was.
    if (descriptor != null) {
      mainDocument = StandardDOMParser.createDocument();
      mainDocument.appendChild(writeElementFromDescriptor(descriptor));
    }
  }

  public Element writeElementFromDescriptor(PreviewChangeDescriptor desc) {

    // Needs mainDocument to exist already, as it is created through it.
    Element mainNode = mainDocument.createElement("cfgtemplate");
    // The list element is always written, so a descriptor whose changes are null or empty gives an
    // empty "preview.changes".
    Element elementNode = createSimpleElement(mainNode, "preview.changes");
    writePreviewChanges(elementNode, desc.getPreviewChanges());

    return(mainNode);
  }

  private void writePreviewChanges(Element element, PreviewChange[] previewChanges) {
    PreviewChange change;
    Element changeEl;
    // Null changes add no child elements to the list.
    if (previewChanges == null) return;
    for (int i = 0; i < previewChanges.length; i++) {
      change = previewChanges[i];
      changeEl = createSimpleElement(element, "preview.change");
      setAttr(changeEl, "name", change.getChangeName());
      setAttr(changeEl, "current.value", change.getChangeCurrentValue());
      setAttr(changeEl, "preview.value", change.getChangePreviewValue());
    }
  }

}
