/*
 * Turns the XML body of a server reply into a ResponseImpl by acting as its own SAX content and
 * error handler. getResponse creates a fresh factory and response for each call, because parsing
 * state lives in instance fields. Boolean flags track which section is open, content collects the
 * text of the current element, and firmware_info children are buffered until their section closes.
 * startElement resets content and opens sections, characters appends text, and endElement
 * dispatches the trimmed text by element name and open section. Any handler failure becomes a
 * SAXException, which parse rewraps as a plain Exception.
 */
package sbgc.utils.http;

import java.io.StringReader;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

import sbgc.common.FirmwareInfoImpl;
import sbgc.utils.DateUtil;
import sbgc.utils.Log;

/**
 * Factory for response instance
 * Implements SAX interfaces 
 *
 */
public class ResponseFactory implements ContentHandler, ErrorHandler {

	/**
	 * This is the pattern passed to DateUtil.parse for reg_date text.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	private static final Log logger = new Log(Logger.getLogger(HttpTransportPlainImpl.class.getName()));
	
	/**
	 * Receives every parsed value, and each write below is guarded by a null check.
	 */
	public  ResponseImpl response = null;
	/**
	 * This is null between elements and set fresh at each start tag. Only text after the most
	 * recent start tag reaches the next end tag, so a parent that closes after its last child
	 * collects nothing.
	 */
	private StringBuffer content = null;

	private Locator locator = null;

	// State for XML parsing
	private boolean insideError = false;
	private boolean insideResult = false;
	private boolean insideKeys = false;
	private boolean insideKey = false;
	private String temporaryKeyType = null;
	private String temporaryKeyData = null;
	
	private boolean insideFirmwareInfo = false;

	private boolean insideCustomerInfo = false;
	
	/**
	 * These buffer the firmware_info fields. The defaults here (-1, or 0 for buildNumber and
	 * flags) are restored after each entry, so a missing child does not inherit the previous
	 * entry's value.
	 */
	private int version = -1;
	private int gui_version = -1;
	private String gui_url = null;
	private int versionId = -1;
	private int buildNumber = 0;
	private String title = null;
	private String description = null;
	private Date regDate = null;
	private int flags = 0;

	/**
	 * Read at each firmware start tag; it is null when that tag has no encoding attribute.
	 */
	private String dataEncoding = null;
	
	public ResponseFactory(ResponseImpl r) {
		response = r;
	}

	public static IResponse getResponse(String xml) throws Exception {
		ResponseImpl response = new ResponseImpl();
		ResponseFactory factory = new ResponseFactory(response);
		factory.parse(xml);
		return response;
	}

	// XML Parsing begin
	public void parse(String xml) throws Exception {
		logger.trace("Parsing xml...");
		if (xml == null) {
			throw new Exception("Empty string to parse!");
		}

		logger.trace("Setting up SAX...");
		XMLReader xr = new SAXParser();
		xr.setContentHandler(this);
		xr.setErrorHandler(this);
		// Do not resolve external entities or DTDs
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			// Parse the input
			logger.trace("Calling SAX...");
			xr.parse(new InputSource(new StringReader(xml)));
			logger.trace("Response was parsed successfully!");
		} catch (Exception e) {
			logger.error("Parse exception: " + e.toString());
			throw new Exception("Server response parsing error: " + e.toString());
		}
	}
	
	/**
	 * Prefixes error messages with the parser position, which relies on the parser having called
	 * setDocumentLocator.
	 */
	private String locate() {
		return "[" + locator.getLineNumber() + ":" + locator.getColumnNumber() + "] - ";
	}

	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		// Any text collected for a parent before this child starts is discarded here.
		content = new StringBuffer();

		if ("customer_info".equals(localName)) {
			insideCustomerInfo = true;
		} else if ("result".equals(localName)) {
			insideResult = true;
		} else if (insideResult && "keys".equals(localName)) {
			insideKeys = true;
		} else if (insideKeys && "key".equals(localName)) {
			insideKey = true;
		} else if ("firmware_info".equals(localName)) {
			insideFirmwareInfo = true;
		} else if ("firmware".equals(localName)) {
			//<firmware encoding="base64">
			dataEncoding = atts.getValue("encoding");
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (insideKey && "key".equals(localName)) {
			insideKey = false;
			temporaryKeyType = null;
			temporaryKeyData = null;
		}
		if (insideKeys && "keys".equals(localName)) {
			insideKeys = false;
		}
		if (insideResult && "result".equals(localName)) {
			insideResult = false;
		}
		if (insideCustomerInfo && "customer_info".equals(localName)) {
			insideCustomerInfo = false;
		}
		// The buffered values become one FirmwareInfoImpl appended to the response's list, so two
		// firmware_info blocks give two entries. Their children are recorded only inside result
		// (see the dispatch below), so an entry outside result carries the defaults.
		if (insideFirmwareInfo && "firmware_info".equals(localName)) {
			if (response != null) {
				response.getFirmwareInfo().add(
					new FirmwareInfoImpl(
						version,
						versionId,
						buildNumber,
						title,
						description,
						regDate,
						gui_version, 
						gui_url,
						flags
					)
				);
			}
			version = -1;
			versionId = -1;
			buildNumber = 0;
			gui_version = -1; 
			gui_url = null;
			description = null;
			title = null;
			regDate = null;
			insideFirmwareInfo = false;
			flags = 0;
		}
		// The null check on content skips end tags whose text was already cleared, which is every
		// parent that closes after its last child.
		if (response != null && content != null && content.toString() != null) {
			try {
				String value = content.toString().trim();
				
				if (insideCustomerInfo) {
					if ("allow_reg".equals(localName)) {
						// Only the exact text "1" enables registration; "true" or "0" both give
						// false.
						response.setAllowReg("1".equals(value));
					} else if ("email".equals(localName)) {
						response.setEmail(value);
					} else if ("country".equals(localName)) {
						response.setCountry(value);
					}
				} else if (insideResult) {
					// This is checked before insideFirmwareInfo, so a firmware element inside
					// result is stored as binary even when it sits within firmware_info.
					if ("firmware".equals(localName)) {
						// Uses the untrimmed text and keeps the low 8 bits of each char, so chars
						// in the 0-255 range map one to one onto bytes. With encoding="base64" the
						// text is then decoded; otherwise these bytes are stored as they are.
						char chars [] = new char[content.length()];
						content.getChars(0, content.length(), chars, 0);
						byte data [] = new byte[chars.length];
						for (int i=0; i<data.length; i++) {
							data[i] = (byte)chars[i];
						}
						if (dataEncoding != null && dataEncoding.equals("base64")) {
							data = DatatypeConverter.parseBase64Binary(new String(data));
						}
						response.setFirmware(data);
					} else if (insideFirmwareInfo) {
						if ("version".equals(localName)) {
							// parseInt throws on empty or non-numeric text, which the catch below
							// turns into a SAXException that fails the whole parse.
							version = Integer.parseInt(value);
						} else if ("versionId".equals(localName)) {
							versionId = Integer.parseInt(value);
						} else if ("buildNumber".equals(localName)) {
							buildNumber = Integer.parseInt(value);
						} else if ("description".equals(localName)) {
							description = value;
						} else if ("title".equals(localName)) {
							title = value;
						} else if ("reg_date".equals(localName)) {
							regDate = DateUtil.parse(value, ResponseFactory.DATE_FORMAT);
						} else if ("gui_version".equals(localName)) {
							gui_version = Integer.parseInt(value);
						} else if ("gui_url".equals(localName)) {
							gui_url = value;
						} else if ("flags".equals(localName)) {
							flags = Integer.parseInt(value);
						}
					} else if (insideKey) {
						if ("type".equals(localName)) {
							temporaryKeyType = value;
						} else if ("data".equals(localName)) {
							temporaryKeyData = value;
						}
						// A key is stored once both type and data have been seen, in either order.
						// For example, <type>3</type><data>abc</data> puts 3 -> "abc". A
						// non-numeric type aborts the parse.
						if (temporaryKeyType != null && temporaryKeyData != null) {
							response.getKeys().put(new Integer(temporaryKeyType), temporaryKeyData);
						}
					} else {
						// <result><localName>character content</localName></result>
						response.addResultData(localName, content.toString());
					}
				} else { // not insideResult
					if ("error_code".equals(localName)) {
						response.setErrorCode(new Integer(value));
					} else if ("error_message".equals(localName)) {
						response.setErrorMessage(value);
					}
				}
			} catch (Exception e) {
				throw new SAXException(e.toString());
			}
		}

		if (insideResult && "result".equals(localName)) {
			insideResult = false;
		} else if (insideKeys && "keys".equals(localName)) {
			insideKeys = false;
		} else if (insideKey && "key".equals(localName)) {
			insideKey = false;
			temporaryKeyData = null;
			temporaryKeyType = null;
		}

		// Clearing content here stops text after this end tag from joining a parent's value.
		content = null;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (content != null) {
			// SAX may split one run of text across several calls, so text is appended rather than
			// assigned.
			content.append(ch, start, length);
		}
	}

	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {

	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {

	}

	public void endPrefixMapping(String prefix) throws SAXException {

	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {

	}

	public void processingInstruction(String target, String data) throws SAXException {

	}

	public void skippedEntity(String name) throws SAXException {

	}

	/**
	 * Warnings are ignored, while error and fatalError both abort the parse with the position
	 * added.
	 */
	public void warning(SAXParseException exception) {}

	public void error(SAXParseException exception) throws SAXException {
		throw new SAXException(locate() + exception.toString());
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw new SAXException(locate() + exception.toString());
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	// Parsing end
}
