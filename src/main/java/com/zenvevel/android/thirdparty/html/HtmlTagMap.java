/*
 * Maps tag names to the byte ids that HtmlDecoder and XmlTagFilter switch on. lookup tries the
 * name as given, then its Locale.US lowercase form, and caches the result under both spellings.
 * Names not in the table get id 0, and later lookups of the same spelling hit the cache directly.
 */
package com.zenvevel.android.thirdparty.html;

import java.util.HashMap;
import java.util.Locale;

public final class HtmlTagMap {
	/**
	 * A 0.2 load factor keeps the table sparse: 256 buckets hold about 51 entries before a resize.
	 * Lookups also write to this map.
	 */
	private static final HashMap<String , Byte> tagIds = new HashMap<String,Byte>(256 , (float) 0.2);
	private static final Byte unknownTag;
	
	
	public static byte lookup(String tag){
		final HashMap<String , Byte> tagIds = HtmlTagMap.tagIds;
		
		Byte token = tagIds.get(tag);
		if(token == null){
			// Interning gives each lowercase key one shared String instance.
			String lowerTag = tag.toLowerCase(Locale.US).intern();
			token = tagIds.get(lowerTag);
			if(token == null){
				token = unknownTag;
				// Unknown names are cached too, so a repeat lookup of e.g. foo finds 0 directly.
				tagIds.put(lowerTag, token);
			}
			// Caches the given spelling as well, so e.g. "P" maps straight to 5 next time.
			tagIds.put(tag, token);
		}
		return token;
	}
	
	static{
		tagIds.put("unknown" , (byte) 0);
		// Every unknown tag shares the boxed Byte stored here.
		unknownTag = tagIds.get("unknown");
		tagIds.put("html", (byte) 1);
		tagIds.put("head", (byte) 2);
		tagIds.put("body", (byte) 3);
		tagIds.put("title", (byte) 4);
		tagIds.put("p", (byte) 5);
		tagIds.put("h1", (byte) 6);
		tagIds.put("h2", (byte) 7);
		tagIds.put("h3", (byte) 8);
		tagIds.put("h4", (byte) 9);
		tagIds.put("h5", (byte) 10);
		tagIds.put("h6", (byte) 11);
		tagIds.put("a", (byte) 12);
		tagIds.put("b", (byte) 13);
		tagIds.put("i" , (byte) 14);
		tagIds.put("br" , (byte) 15);
		tagIds.put("strong" , (byte) 16);
		tagIds.put("img" , (byte) 17);
		tagIds.put("script" , (byte) 18);
		tagIds.put("ol" , (byte) 19);
		tagIds.put("ul" , (byte) 20);
		tagIds.put("li" , (byte) 21);
		tagIds.put("select" , (byte) 22);
		// No name in this run takes 23 (div below) or 37.
		tagIds.put("tr" , (byte)24);
		tagIds.put("style" , (byte)25);
		tagIds.put("s" , (byte)26);
		tagIds.put("sub" , (byte)27);
		tagIds.put("sup" , (byte)28);
		tagIds.put("pre" , (byte)29);
		tagIds.put("code" , (byte)30);
		tagIds.put("em", (byte)31);
		tagIds.put("def" , (byte)32);
		tagIds.put("cite" , (byte)33);
		tagIds.put("hr" , (byte) 34);
		tagIds.put("guide" , (byte) 36);
		tagIds.put("reference" , (byte) 35);
		tagIds.put("span", (byte) 38);
		// Upper-case span and div are preloaded; other spellings are cached on first lookup.
		tagIds.put("SPAN", (byte) 38);
		tagIds.put("div", (byte) 23);
		tagIds.put("DIV", (byte) 23);
		// Ids 39 to 44 are the custom message tags HtmlDecoder handles.
		tagIds.put("fcfile", (byte) 39);
		tagIds.put("sysmsg", (byte) 40);
		tagIds.put("fcimg", (byte) 41);
		tagIds.put("fcvideo", (byte) 42);
		tagIds.put("fccoupon", (byte) 43);
		tagIds.put("emoji", (byte) 44);
	}
	
	
	
	
}
