package sbgc.utils.xml;

import org.xml.sax.Attributes;

/**
 * Receives the elements of a document parsed by XmlUtils.parse
 */
public interface IParseable {
	void onStartElement(String name, Attributes attributes);

	/**
	 * @param content text content of the element
	 */
	void onEndElement(String name, String content);
}
