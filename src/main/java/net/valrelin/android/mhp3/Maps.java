/*
 * Loads map data from an XML file and answers index-based queries about it. Each map set has a
 * name, an image and clips; each clip has a number, an image and a list of actions. initData reads
 * a user copy from DataCenter's file folder when that is allowed and the file exists, and
 * otherwise the copy packaged on the class path. It walks the file with a pull parser that builds
 * one MapSet, MapClip and MapAction at a time and attaches each to its parent when its end tag
 * arrives. Images are declared in images blocks and referred to by id. All getters index into
 * mMapInfos, so initData must run first.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Maps {
	/**
	 * The same name is used for the user copy and for the class-path resource.
	 */
	private final static String MAP_XML_FILE = "mhp3_map.xml";
	private final static String MAP_STR_MAPS = "maps";
	private final static String MAP_STR_MAP = "map";
	private final static String MAP_STR_IMAGES = "images";
	private final static String MAP_STR_IMAGE = "image";
	private final static String MAP_STR_STRING = "string";
	private final static String MAP_STR_ACT = "act";
	private final static String MAP_STR_LOWER = "lower";
	private final static String MAP_STR_UPPER = "upper";
	private final static String MAP_STR_LOCATION = "location";
	private final static String MAP_STR_TYPE = "type";
	private final static String MAP_STR_SYSTEM = "system";
	private final static String MAP_STR_DEFAULT = "default";
	
	/**
	 * Either filename is set, for an image on disk, or it is null and res_id holds an app resource
	 * id.
	 */
	private class ImageInfo{
		String id;
		String filename;
		int    res_id;
	}
	private class MapAction{
		String location;
		String type;
		String lower;
		String upper;
	}
	private class MapClip{
		String no;
		ImageInfo image;
		List<MapAction> actions;
	}
	private class MapSet {
		public String name;
		ImageInfo image;
		List<MapClip> clips;
	}

	//查询地图界面的一些通用信息
	private String mStrUpper = null;
	private String mStrLower = null;
	private String mStrLocation = null;
	private String mStrType = null;
	/**
	 * Returned for an action whose upper or lower text is missing.
	 */
	private String mStrDefault = null;
	
	//所有地图
	private List<MapSet> mMapInfos = null;
	
	/**
	 * When bIgnoreUser is true the user copy is skipped and the packaged file is used. Parser and
	 * I/O errors propagate to the caller.
	 */
	public void initData(boolean bIgnoreUser) throws Exception {
		//指定文本文件路径
		File configfile = null;
		InputStream xmlfile = null;
		XmlPullParser xmlpull;
		
		if(!bIgnoreUser){
			String filename = DataCenter.getFileFolder() + MAP_XML_FILE;
			
			configfile = new File(filename);
			// The user copy is opened only if it is a regular file.
			if(configfile != null && configfile.isFile() && configfile.exists()){
				xmlfile = new FileInputStream(configfile);
			}
		}
		
		if(xmlfile == null){
			xmlfile = Maps.class.getClassLoader().getResourceAsStream(MAP_XML_FILE);
		}
			
		// 解析数据
		xmlpull = Xml.newPullParser();
		xmlpull.setInput(xmlfile,"utf-8");
		
		MapSet curMapSet = null;
		MapClip curMapClip = null;
		MapAction curMapAction = null;
		List<ImageInfo> tmpImgList = null;
		int eventCode = xmlpull.getEventType();
		
		while(eventCode != XmlPullParser.END_DOCUMENT){
			switch(eventCode){
			case XmlPullParser.START_DOCUMENT:
				// Resets the map list, so a second call to initData replaces the data instead of
				// appending. The header strings are only overwritten, never cleared.
				if(mMapInfos == null)
					mMapInfos = new ArrayList<MapSet>();
				else
					mMapInfos.clear();
				break;
			case XmlPullParser.START_TAG:
				if(MAP_STR_MAPS.equals(xmlpull.getName())){
					curMapSet = new MapSet();
					// Attributes are read by position, not by name. For maps, the first is the
					// name and the second is the image id.
					curMapSet.name = xmlpull.getAttributeValue(0);
					// The lookup searches the latest images block, so one must come before any
					// maps or map tag that refers to it. An id that is not found gives null.
					curMapSet.image = transImageInfo(xmlpull.getAttributeValue(1),tmpImgList);
					curMapSet.clips = new ArrayList<MapClip>();
				}
				else if(MAP_STR_MAP.equals(xmlpull.getName())){
					curMapClip = new MapClip();
					curMapClip.no = xmlpull.getAttributeValue(0);
					curMapClip.image = transImageInfo(xmlpull.getAttributeValue(1), tmpImgList);
					curMapClip.actions = new ArrayList<MapAction>();
				}
				else if(MAP_STR_ACT.equals(xmlpull.getName())){
					curMapAction = new MapAction();
					// For act, the first attribute is the location and the second is the type.
					curMapAction.location = xmlpull.getAttributeValue(0);
					curMapAction.type = xmlpull.getAttributeValue(1);
				}
				else if(MAP_STR_LOWER.equals(xmlpull.getName())){
					// nextText leaves the parser on the element's end tag, so the next() at the
					// bottom of the loop moves past it. Lower and upper tags must sit inside an
					// act.
					curMapAction.lower = xmlpull.nextText();
				}
				else if(MAP_STR_UPPER.equals(xmlpull.getName())){
					curMapAction.upper = xmlpull.nextText();
				}
				else if(MAP_STR_IMAGES.equals(xmlpull.getName())){
					// Each images block replaces the previous list, so ids resolve only against
					// the most recent block.
					if(tmpImgList == null)
						tmpImgList = new ArrayList<ImageInfo>();
					else
						tmpImgList.clear();
				}
				else if(MAP_STR_IMAGE.equals(xmlpull.getName())){
					ImageInfo info = new ImageInfo();
					info.id = xmlpull.getAttributeValue(0);
					// When attribute 1 is "system" (case ignored), attribute 2 names an app
					// resource, resolved through DataCenter.getResID. Any other value makes
					// attribute 2 a file name.
					if(MAP_STR_SYSTEM.equalsIgnoreCase(xmlpull.getAttributeValue(1))){
						info.filename = null;
						String resStr = xmlpull.getAttributeValue(2);
						info.res_id = DataCenter.getResID(resStr);
					}
					else {
						info.filename = xmlpull.getAttributeValue(2);
						info.res_id = 0;
					}
					tmpImgList.add(info);
				}
				else if(MAP_STR_STRING.equals(xmlpull.getName())){
					// Attribute 0 picks which caption to set and attribute 1 gives its text.
					// Unknown keys are ignored, and a repeated key overwrites the earlier text.
					if(MAP_STR_LOWER.equalsIgnoreCase(xmlpull.getAttributeValue(0))){
						mStrLower = xmlpull.getAttributeValue(1);
					}
					else if(MAP_STR_UPPER.equalsIgnoreCase(xmlpull.getAttributeValue(0))){
						mStrUpper = xmlpull.getAttributeValue(1);
					}
					else if(MAP_STR_LOCATION.equalsIgnoreCase(xmlpull.getAttributeValue(0))){
						mStrLocation = xmlpull.getAttributeValue(1);
					}
					else if(MAP_STR_TYPE.equalsIgnoreCase(xmlpull.getAttributeValue(0))){
						mStrType = xmlpull.getAttributeValue(1);
					}
					else if(MAP_STR_DEFAULT.equalsIgnoreCase(xmlpull.getAttributeValue(0))){
						mStrDefault = xmlpull.getAttributeValue(1);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Each finished element is added to its parent: a maps set to the list, a map clip
				// to the current set, an act to the current clip. So map must nest in maps, and
				// act in map.
				if(MAP_STR_MAPS.equals(xmlpull.getName()) && curMapSet != null){
					mMapInfos.add(curMapSet);
					curMapSet = null;
				}
				else if(MAP_STR_MAP.equals(xmlpull.getName()) && curMapClip != null){
					curMapSet.clips.add(curMapClip);
					curMapClip = null;
				}
				else if(MAP_STR_ACT.equals(xmlpull.getName()) && curMapAction != null){
					curMapClip.actions.add(curMapAction);
					curMapAction = null;
				}
				break;
			default:
				break;
			}
			eventCode = xmlpull.next();
		}
		xmlfile.close();
	}
	
	public String getStrUpper(){
		return mStrUpper;
	}
	public String getStrLower() {
		return mStrLower;
	}
	public String getStrLocation() {
		return mStrLocation;
	}
	public String getStrType() {
		return mStrType;
	}
	
	public int getMapCount(){
		return mMapInfos.size();
	}
	public String getMapName(int map_idx){
		return mMapInfos.get(map_idx).name;
	}
	public String getMapImgFileName(int map_idx){
		return mMapInfos.get(map_idx).image.filename;
	}
	public int getMapImgResID(int map_idx){
		return mMapInfos.get(map_idx).image.res_id;
	}
	
	public int getMapClipCount(int map_idx){
		return mMapInfos.get(map_idx).clips.size();
	}
	public String getMapClipNo(int map_idx, int clip_idx){
		return mMapInfos.get(map_idx).clips.get(clip_idx).no;
	}
	public String getMapClipImgFileName(int map_idx, int clip_idx){
		return mMapInfos.get(map_idx).clips.get(clip_idx).image.filename;
	}
	public int getMapClipImgResID(int map_idx, int clip_idx){
		return mMapInfos.get(map_idx).clips.get(clip_idx).image.res_id;
	}
	
	public int getMapClipActCount(int map_idx, int clip_idx){
		return mMapInfos.get(map_idx).clips.get(clip_idx).actions.size();
	}
	public String getMapClipActLocation(int map_idx, int clip_idx, int act_idx){
		return mMapInfos.get(map_idx).clips.get(clip_idx).actions.get(act_idx).location;
	}
	public String getMapClipActType(int map_idx, int clip_idx, int act_idx){
		return mMapInfos.get(map_idx).clips.get(clip_idx).actions.get(act_idx).type;
	}
	public String getMapClipActLower(int map_idx, int clip_idx, int act_idx){
		// Example: for an act that has an upper tag but no lower tag, getMapClipActUpper returns
		// its own text and this method returns mStrDefault.
		if(mMapInfos.get(map_idx).clips.get(clip_idx).actions.get(act_idx).lower != null)
			return mMapInfos.get(map_idx).clips.get(clip_idx).actions.get(act_idx).lower;
		else
			return mStrDefault;
	}
	public String getMapClipActUpper(int map_idx, int clip_idx, int act_idx){
		if(mMapInfos.get(map_idx).clips.get(clip_idx).actions.get(act_idx).upper != null)
			return mMapInfos.get(map_idx).clips.get(clip_idx).actions.get(act_idx).upper;
		else
			return mStrDefault;
	}
	
	/**
	 * A linear search by id that ignores case. The first match wins when ids repeat, and null is
	 * returned if none match.
	 */
	private ImageInfo transImageInfo(String image_id, List<ImageInfo> imageInfos) {
		for(int i = 0; i < imageInfos.size(); i++){
			ImageInfo info = imageInfos.get(i);
			if(info.id.equalsIgnoreCase(image_id)){
				return info;
			}
		}
		return null;
	}
}
