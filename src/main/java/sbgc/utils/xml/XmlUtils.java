package sbgc.utils.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomReader;
import com.thoughtworks.xstream.converters.reflection.SunUnsafeReflectionProvider;
import com.thoughtworks.xstream.io.xml.DomWriter;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import callalin.CustomDomDriver;
import sbgc.object.AutoPIDCfg2;
import sbgc.object.BoardInfo;
import sbgc.object.BoardParams;
import sbgc.object.BoardParamsSavedData;
import sbgc.object.BoardProfile;
import sbgc.object.ReactionParams;
import sbgc.object.StepSignalCfg;

/**
 * XML helpers: profile files (XStream) and SAX parsing
 */
public class XmlUtils {
	public static final String ELEMENT_PATH_SEPARATOR = "/";

	/**
	 * @param allowedElements lower-case element paths to write (see getElementPathFromStack), null for all
	 */
	public static XStream configureXStream(HashSet<String> allowedElements) {
		XStream xstream = new XStream(new ConstructingReflectionProvider(), new CustomDomDriver("UTF-8", allowedElements));
		// every object is written in full: a template may leave out the element a reference would point to
		xstream.setMode(XStream.NO_REFERENCES);
		xstream.processAnnotations(new Class[] { BoardParamsSavedData.class, BoardParams.class, BoardProfile.class,
				ReactionParams.class, StepSignalCfg.class, AutoPIDCfg2.class });
		xstream.ignoreUnknownElements();
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] { "sbgc.**" });
		return xstream;
	}

	/**
	 * Creates the objects read from XML with their no-argument constructor where they have one, so that
	 * the fields not stored in the file (omitted ones like BoardParams.profiles) get their initial values
	 */
	private static class ConstructingReflectionProvider extends SunUnsafeReflectionProvider {
		@Override
		public Object newInstance(@SuppressWarnings("rawtypes") Class type) {
			try {
				Constructor<?> c = type.getDeclaredConstructor();
				c.setAccessible(true);
				return c.newInstance();
			} catch (Exception e) {
				return super.newInstance(type);
			}
		}
	}

	/**
	 * Loads a profile file. Values the file doesn't contain (e.g. a file saved using a template)
	 * are taken from the current board params and profile, the versions from the program and the connected board.
	 */
	public static BoardParamsSavedData loadProfileXML(File file, BoardParams cur, BoardProfile curProfile) throws Exception {
		XStream xstream = configureXStream(null);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document fileDoc = builder.parse(file);

		BoardParamsSavedData current = new BoardParamsSavedData(cur, -1, BoardInfo.getBoardInfo());
		current.profile = curProfile;
		Document curDoc = builder.newDocument();
		xstream.marshal(current, new DomWriter(curDoc)); // in full: the current profile is in all-profiles too
		// files of older versions may contain references
		xstream.setMode(XStream.XPATH_RELATIVE_REFERENCES);

		Element root = fileDoc.getDocumentElement();
		if (root.getNodeName().equals(curDoc.getDocumentElement().getNodeName())) {
			// only the parts present in the file are completed: "profile" or "all-profiles" tells what it contains;
			// the version values it lacks are added
			merge(root, curDoc.getDocumentElement(), false);
		}
		Object res = xstream.unmarshal(new DomReader(root));
		if (!(res instanceof BoardParamsSavedData))
			throw new Exception("Not a profile file: " + file.getName());
		return (BoardParamsSavedData) res;
	}

	/**
	 * Completes the element 'target' with the child elements of 'defaults' it lacks (with addMissing false, only
	 * those that hold a value). Children are matched by name and the number of the same name before them.
	 */
	private static void merge(Element target, Element defaults, boolean addMissing) {
		if (target.hasAttribute("reference")) return;
		if (!target.getAttribute("class").equals(defaults.getAttribute("class"))) return;
		Map<String, Element> targetChildren = indexChildren(target);
		Map<String, Element> defaultChildren = indexChildren(defaults);
		if (targetChildren.isEmpty() && target.getTextContent().trim().length() > 0) return; // a value
		for (Map.Entry<String, Element> e : defaultChildren.entrySet()) {
			Element t = targetChildren.get(e.getKey());
			if (t != null) {
				merge(t, e.getValue(), true);
			} else if (addMissing || e.getValue().getElementsByTagName("*").getLength() == 0) {
				target.appendChild(target.getOwnerDocument().importNode(e.getValue(), true));
			}
		}
	}

	private static Map<String, Element> indexChildren(Element parent) {
		Map<String, Element> res = new java.util.LinkedHashMap<String, Element>();
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Integer cnt = counts.get(n.getNodeName());
			cnt = cnt == null ? 0 : cnt + 1;
			counts.put(n.getNodeName(), cnt);
			res.put(n.getNodeName() + "#" + cnt, (Element) n);
		}
		return res;
	}

	/**
	 * @return the names of the stack joined by "/", from the root
	 */
	public static String getElementPathFromStack(Stack<String> elements) {
		StringBuilder sb = new StringBuilder();
		for (String e : elements) {
			if (sb.length() > 0) sb.append(ELEMENT_PATH_SEPARATOR);
			sb.append(e);
		}
		return sb.toString();
	}

	/**
	 * @return lower-case paths of all elements of the template file
	 */
	public static HashSet<String> parseAllowedTagsFromProfileTemplate(String path) throws Exception {
		final HashSet<String> res = new HashSet<String>();
		final Stack<String> elements = new Stack<String>();
		newSAXParser().parse(new File(path), new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				elements.push(qName.toLowerCase());
				res.add(getElementPathFromStack(elements));
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				elements.pop();
			}
		});
		return res;
	}

	/**
	 * SAX parse; the handler gets every element with its attributes and its text content
	 */
	public static void parse(byte[] xml, final IParseable handler) throws Exception {
		final Stack<StringBuilder> contents = new Stack<StringBuilder>();
		newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				contents.push(new StringBuilder());
				handler.onStartElement(name(localName, qName), attributes);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				if (!contents.isEmpty()) contents.peek().append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				handler.onEndElement(name(localName, qName), contents.pop().toString());
			}
		});
	}

	private static String name(String localName, String qName) {
		return (localName != null && localName.length() > 0) ? localName : qName;
	}

	private static SAXParser newSAXParser() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newSAXParser();
	}
}
