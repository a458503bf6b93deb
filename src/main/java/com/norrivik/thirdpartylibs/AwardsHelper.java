package com.norrivik.thirdpartylibs;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The map from the game's achievement ids to Amazon GameCircle achievement ids, read from
 * raw/awards.xml: each award element maps its game attribute to its amazon attribute.
 */
public class AwardsHelper {

	private static AwardsHelper helper = null;

	/**
	 * The helper is created lazily, and synchronized prevents two threads from creating two
	 * instances.
	 */
	public static synchronized AwardsHelper getHelper() {
		if (helper == null) {
			helper = new AwardsHelper();
		}
		return helper;
	}

	private final Map<String, String> amazonIds = new HashMap<String, String>();

	private AwardsHelper() {
	}

	/**
	 * Replaces the map with the awards of xml_stream. Parse errors are reported, not thrown.
	 */
	public synchronized void loadConfig(InputStream xml_stream) {
		// The map is cleared first, so a failed parse keeps only the awards read before the error.
		amazonIds.clear();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml_stream).getDocumentElement();
			NodeList awards = root.getElementsByTagName("award");
			for (int i = 0; i < awards.getLength(); i++) {
				Element award = (Element) awards.item(i);
				// A missing attribute reads as "", and a repeated game id keeps the last amazon
				// id.
				amazonIds.put(award.getAttribute("game"), award.getAttribute("amazon"));
			}
		} catch (Exception e) {
			Error.processException("AwardsHelper.loadConfig", e);
		}
	}

	/** The GameCircle id mapped to gameId, or null. */
	public synchronized String getAchievementId(String gameId) {
		return amazonIds.get(gameId);
	}
}
