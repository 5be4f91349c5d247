/*
 * Parses the item elements of an XML resource when the object is built, and keeps their name and
 * id attributes in a map keyed by name. The LinkedHashMap keeps document order, which getNames and
 * getNameById follow.
 */
package com.zenvevel.android.util.text;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.util.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemDictionary {

	private static final Logger logger = new Logger("Dictionary");
	Map<String, ItemData> items = new LinkedHashMap<String, ItemData>();

	public ItemDictionary(int resid) {
		this.parseItems(resid);
	}

	private void parseItems(int resid) {
		XmlResourceParser xrp = null;
		try {
			Resources res = GlobalUtils.appContext.getResources();
			xrp = res.getXml(resid);
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						ItemData data = new ItemData();
						int attrcount = xrp.getAttributeCount();
						for (int i = 0; i < attrcount; i++) {
							String attrname = xrp.getAttributeName(i);
							if (attrname.equals("name")) {
								String value = xrp.getAttributeValue(i);
								data.setName(value);
							} else if (attrname.equals("id")) {
								// An id attribute that is missing or not an integer is stored as
								// -1.
								int id = xrp.getAttributeIntValue(i, -1);
								data.setId(id);
							}
						}
						// Items with a repeated name replace the earlier entry but keep its
						// position. An item without a name attribute is stored under a null key.
						items.put(data.getName(), data);
						data = null;
					}
				}
				xrp.next();
			}
		} catch (Exception e) {
			// A parse failure is only logged, and the items read before it stay in the map.
			logger.error("parser", e);
		} finally {
			if (xrp != null) {
				xrp.close();
			}
		}
	}

	/**
	 * Linear scan that returns the first name, in document order, whose int id equals the long.
	 * Returns null when no id matches.
	 */
	public String getNameById(long id) {
		for (String key : items.keySet()) {
			ItemData data = items.get(key);
			if (data.getId() == id) {
				return data.getName();
			}
		}
		return null;
	}

	public Map<String, ItemData> getItems() {
		return items;
	}

	public String[] getNames() {
		String[] names = new String[items.size()];
		int i = 0;
		for (String key : items.keySet()) {
			names[i] = items.get(key).getName();
			i++;
		}
		return names;
	}
}
