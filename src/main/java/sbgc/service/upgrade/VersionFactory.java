/*
 * Turns integers and XML into IVersion values. parseVersionsFromXml hands a fresh factory to
 * XmlUtils as the element callback; onStartElement then stores one version per "firmware" or "gui"
 * element, keyed by that type name, and getParsedVersions returns the collected map.
 */
package sbgc.service.upgrade;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

import sbgc.utils.Log;
import sbgc.utils.xml.IParseable;
import sbgc.utils.xml.XmlUtils;

public class VersionFactory implements IParseable {
	private static final Log logger = new Log(Logger.getLogger(VersionFactory.class.getName()));
	/**
	 * The element names recognised by onStartElement; each is also the key the parsed version is
	 * stored under.
	 */
	public static final String[] versionTypes = new String[]{VersionCheckerImpl.FIRMWARE, VersionCheckerImpl.GUI}; 
	private HashMap<String, IVersion> parsedVersions = new HashMap<>();

	public static IVersion getVersion(Integer ver){
		return new VersionImpl(ver);
	}

	public static HashMap<String, IVersion> parseVersionsFromXml(byte[] xml) throws Exception{
		VersionFactory factory = new VersionFactory();
		XmlUtils.parse(xml, factory);
		return factory.getParsedVersions();
	}

	public static IVersion parseVersionFromTagAttributes(Attributes attributes) throws Exception{
		Integer ver = null;
		for(int i=0; i<attributes.getLength(); i++){
			// The attribute name is matched ignoring case; if several match, the last one wins. A
			// non-integer value throws, and the bad value is included in the message.
			if("ver".equalsIgnoreCase(attributes.getLocalName(i))){
				String verValue = attributes.getValue(i);
				try{
					ver = new Integer(verValue); 
				}catch (Exception e) {
					throw new Exception("Invalid value for \"ver\" attribute: "+verValue);
				}
			}
		}
		return getVersion(ver);
	}

	public HashMap<String, IVersion> getParsedVersions() {
		return parsedVersions;
	}

	@Override
	public void onStartElement(String name, Attributes attributes) {
		for (String versionType: versionTypes){
			if(versionType.equalsIgnoreCase(name)){
				try{
					// Tags are matched ignoring case but stored under the lowercase constant; a
					// later tag of the same type replaces the earlier entry, and a tag that fails
					// to parse is logged and skipped.
					parsedVersions.put(versionType, parseVersionFromTagAttributes(attributes));
				}catch(Exception e){
					logger.error("Error parsing \""+versionType+"\" tag: "+e.toString());
				}
			}
		}
	}

	@Override
	public void onEndElement(String name, String content) {
		
	}
	
	/**
	 * The board version is held in tenths, so 35 gives "3.5"; the decimal separator follows the
	 * default locale.
	 */
	public static String formatBoardVersion(int ver){
		return String.format("%.1f",((float)ver/10.0));
	}
}
