/*
 * Loads medal data from XML and serves it by index. initData opens a copy in the DataCenter folder
 * or the classpath resource, then pulls through the document. Each medal element becomes a
 * MedalInfo appended to mMedalInfos, and each string element sets one of three header labels. The
 * getters only read what initData stored, and a second run replaces it.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Medals {
	private static final String MEDAL_XML_FILE = "mhp3_medal.xml";
	private static final String MEDAL_STR_STRING = "string";
	private static final String MEDAL_STR_NAME = "name";
	private static final String MEDAL_STR_DETAIL = "detail";
	private static final String MEDAL_STR_CONDITION = "cond";
	private static final String MEDAL_STR_MEDAL = "medal";
	/**
	 * The file holds a backslash followed by n, and condition text gets a real line break in its
	 * place.
	 */
	private static final String MEDAL_STR_ASCLF = "\\n";		// in xml file
	private static final String MEDAL_STR_REALLF = "\n";
	
	private class MedalInfo {
		public String name;
		public String detail;
		public String condition;
	};
	
	private String mStrName = null;
	private String mStrDetail = null;
	private String mStrCondition = null;	
	private List<MedalInfo> mMedalInfos = null;
	
	public void initData(boolean bSelf) throws Exception{
		InputStream is = null;
		
		// With bSelf false the folder copy is tried first; the folder string is joined to the name
		// with no separator added. If that gives no stream, or bSelf is true, the classpath
		// resource is read instead.
		if ( bSelf == false ) {
			File f = new File(DataCenter.getFileFolder() + MEDAL_XML_FILE);
			if ( f != null && f.isFile() && f.exists() ) 
				is = new FileInputStream(f);
		} 
		
		if ( is == null ) {
			is = Maps.class.getClassLoader().getResourceAsStream(MEDAL_XML_FILE);
		}
		
		XmlPullParser parser  = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		
		MedalInfo temp = null;
		int eventType = parser.getEventType();
		
		while ( eventType != XmlPullParser.END_DOCUMENT ) {
			switch(eventType) {
			case XmlPullParser.START_DOCUMENT:
				// getEventType reports START_DOCUMENT first, so this runs once per parse and drops
				// data from an earlier call.
				if ( mMedalInfos == null ) {
					mMedalInfos = new ArrayList<MedalInfo>();
				} else	mMedalInfos.clear();
				break;
			case XmlPullParser.START_TAG:
				if ( MEDAL_STR_MEDAL.equals(parser.getName()) ) {
					temp = new MedalInfo();					
					break;
				} else if ( MEDAL_STR_NAME.equals(parser.getName()) ) {
					// name, detail and cond fill temp, so they belong inside a medal element;
					// nextText leaves the parser on their end tag.
					temp.name = parser.nextText();
					break;
				} else if ( MEDAL_STR_DETAIL.equals(parser.getName()) ) {
					temp.detail = parser.nextText();
					break;
				} else if ( MEDAL_STR_CONDITION.equals(parser.getName()) ) {
					temp.condition = parser.nextText().replace(MEDAL_STR_ASCLF, MEDAL_STR_REALLF);
					break;
				} else if ( MEDAL_STR_STRING.equals(parser.getName()) ) {
					// Attributes are read by position: the first is the key, matched
					// case-insensitively, and the second is the label. Other keys are ignored.
					if ( MEDAL_STR_NAME.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrName = parser.getAttributeValue(1);
					} else if ( MEDAL_STR_DETAIL.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrDetail = parser.getAttributeValue(1);
					} else if ( MEDAL_STR_CONDITION.equalsIgnoreCase(parser.getAttributeValue(0)) ) {
						mStrCondition = parser.getAttributeValue(1);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ( MEDAL_STR_MEDAL.equals(parser.getName())
						&& temp != null ) {
					mMedalInfos.add(temp);
					temp = null;
				}
				break;
			default:
				break;
			}
			
			eventType = parser.next();
		}
		is.close();
	}
	
	public String getStrName() {
		return  mStrName;
	}
	
	public String getStrDetail() {
		return  mStrDetail;
	}
	
	public String getStrCondition() {
		return mStrCondition;
	}

	/**
	 * These index accessors need initData to have built the list, and they throw for an idx out of
	 * range.
	 */
	public int getMedalCount() {
		return mMedalInfos.size();
	}
	
	public String getMedalName(int idx) {
		return mMedalInfos.get(idx).name;
	}
	
	public String getMedalDetail(int idx) {
		return mMedalInfos.get(idx).detail;
	}
	
	public String getMedalCondition(int idx) {
		return mMedalInfos.get(idx).condition;
	}
}
