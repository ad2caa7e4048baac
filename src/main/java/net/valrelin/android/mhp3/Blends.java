/*
 * Loads blend recipes and their column titles from an XML file and serves them through getters.
 * initData reads a copy from DataCenter's file folder when asked to and when one is present, and
 * otherwise the bundled resource. A pull parser walks the XML: each blend element becomes one
 * record, while string elements set the title texts. initData must run before the row getters,
 * because the record list is only created during parsing.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Blends {
	private static final String BLEND_XML_FILE = "mhp3_blend.xml";
	
	private static final String BLEND_STR_BLEND = "blend";
	private static final String BLEND_STR_STRING = "string";
	
	private static final String BLEND_STR_INDEX = "index";
	private static final String BLEND_STR_DST = "dst";
	private static final String BLEND_STR_SRCA = "srcA";
	private static final String BLEND_STR_SRCB = "srcB";
	private static final String BLEND_STR_RATE = "rate";
	private static final String BLEND_STR_RESULT = "result";
	
	/**
	 * Column titles, filled from string elements; each stays null if the XML has no matching
	 * entry.
	 */
	private String mStrIndex = null;
	private String mStrDst = null;
	private String mStrSrcA = null;
	private String mStrSrcB = null;
	private String mStrRate = null;
	private String mStrResult = null;
	
	private class BlendInfo {
		public String index;
		public String dst;
		public String srcA;
		public String srcB;
		public String rate;
		public String result;
	}
	
	/**
	 * Parsed records in document order; a position in this list is the idx argument of the row
	 * getters.
	 */
	private List<BlendInfo> mBlendInfos = null;
	
	public void initData(boolean inner) throws Exception {
		InputStream is = null;
		File file = null;
		
		// When inner is true, the external file is skipped and the bundled resource is read.
		if (inner == false) {
			// The folder string is joined directly to the file name, so it must end with a path
			// separator.
			file = new File(DataCenter.getFileFolder() + BLEND_XML_FILE);
			if (file != null && file.isFile() && file.exists()) {
				is = new FileInputStream(file);
			}
		}
		
		// Falls back to the classpath resource whenever no external file was opened.
		if (is == null) {
			is = Maps.class.getClassLoader().getResourceAsStream(BLEND_XML_FILE);
		}
		
		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(is, "utf-8");
		
		BlendInfo bi = null;
		int eventCode = xmlpull.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				// Reuses and clears an existing list, so calling initData again replaces earlier
				// records instead of appending to them.
				if (mBlendInfos == null) {
					mBlendInfos = new ArrayList<BlendInfo>();
				} else {
					mBlendInfos.clear();
				}
				break;
			case XmlPullParser.START_TAG:
				if (BLEND_STR_BLEND.equals(xmlpull.getName())) {
					bi = new BlendInfo();
					// Takes the first attribute by position, whatever its name.
					bi.index = xmlpull.getAttributeValue(0);
				} else if (BLEND_STR_DST.equals(xmlpull.getName())) {
					// Child tags fill the record opened by the latest blend start tag; nextText
					// reads the element's text and leaves the parser on its end tag.
					bi.dst = xmlpull.nextText();
				} else if (BLEND_STR_SRCA.equals(xmlpull.getName())) {
					bi.srcA = xmlpull.nextText();
				} else if (BLEND_STR_SRCB.equals(xmlpull.getName())) {
					bi.srcB = xmlpull.nextText();
				} else if (BLEND_STR_RATE.equals(xmlpull.getName())) {
					bi.rate = xmlpull.nextText();
				} else if (BLEND_STR_RESULT.equals(xmlpull.getName())) {
					bi.result = xmlpull.nextText();
				} else if (BLEND_STR_STRING.equals(xmlpull.getName())) {
					// Attribute 0 names the column, compared case-insensitively, and attribute 1
					// gives its title; unknown names are ignored.
					if (BLEND_STR_INDEX.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrIndex = xmlpull.getAttributeValue(1);
					} else if (BLEND_STR_DST.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrDst = xmlpull.getAttributeValue(1);
					} else if (BLEND_STR_SRCA.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrSrcA = xmlpull.getAttributeValue(1);
					} else if (BLEND_STR_SRCB.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrSrcB = xmlpull.getAttributeValue(1);
					} else if (BLEND_STR_RATE.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrRate = xmlpull.getAttributeValue(1);
					} else if (BLEND_STR_RESULT.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrResult = xmlpull.getAttributeValue(1);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// A record is added only when its blend element closes, then cleared so the next
				// blend element starts a fresh one.
				if (BLEND_STR_BLEND.equals(xmlpull.getName()) && bi != null) {
					mBlendInfos.add(bi);
					bi = null;
				}
				break;
			default:
				break;
			}
			
			eventCode = xmlpull.next();
		}
		is.close();
	}
	
	public String getStrIndex() {
		return mStrIndex;
	}
	
	public String getStrDst() {
		return mStrDst;
	}
	
	public String getStrSrcA() {
		return mStrSrcA;
	}
	
	public String getStrSrcB() {
		return mStrSrcB;
	}
	
	public String getStrRate() {
		return mStrRate;
	}
	
	public String getStrResult() {
		return mStrResult;
	}
	
	public int getBlendCount() {
		// Number of parsed records; valid idx values for the row getters run from 0 to this count
		// minus one.
		return mBlendInfos.size();
	}
	
	public String getBlendIndex(int idx) {
		return mBlendInfos.get(idx).index;
	}
	
	public String getBlendDst(int idx) {
		return mBlendInfos.get(idx).dst;
	}
	
	public String getBlendSrcA(int idx) {
		return mBlendInfos.get(idx).srcA;
	}
	
	public String getBlendSrcB(int idx) {
		return mBlendInfos.get(idx).srcB;
	}
	
	public String getBlendRate(int idx) {
		return mBlendInfos.get(idx).rate;
	}
	
	public String getBlendResult(int idx) {
		return mBlendInfos.get(idx).result;
	}
}
