/*
 * Loads skill data from an XML document into an in-memory tree. The tree holds skill sets, each
 * set holds named skills, and each skill holds points with value, action and result text. Four
 * column-label strings are loaded as well. initData must run before any getter, since it creates
 * the list; a later call clears the list and refills it. The index getters walk the tree by list
 * position, so indices follow document order.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Skills {

    private static final String SKILL_STR_STRING   = "string";
    private static final String SKILL_STR_SKILLS   = "skills";
    private static final String SKILL_STR_SKILL    = "skill";
    private static final String SKILL_STR_POINT    = "point";
    private static final String SKILL_STR_ACTION   = "action";
    private static final String SKILL_STR_RESULT   = "result";

    /**
     * The two-character backslash-n sequence in result text, which is replaced by a real line
     * break.
     */
    private static final String SKILL_STR_ASCLF    = "\\n";
    private static final String SKILL_STR_REALLF   = "\n";

    private static final String SKILL_XML_FILE     = "mhp3_skill.xml";

    private String mStrSkill    = null;
    private String mStrPoint    = null;
    private String mStrAction   = null;
    private String mStrResult   = null;

    private List<SkillSet>   mSkillSet = null;

    /**
     * When innerXML is false it first tries the file SKILL_XML_FILE under
     * DataCenter.getFileFolder(). If that is not an existing regular file, or innerXML is true,
     * the same name is loaded as a class-path resource.
     */
    public void initData(boolean innerXML) throws Exception {

        InputStream is = null;

        if (innerXML == false) {
            File sdFile = new File(DataCenter.getFileFolder() + SKILL_XML_FILE);
    
            if (sdFile != null) {
                if (sdFile.isFile() && sdFile.exists()) {
                    is = new FileInputStream(sdFile);
                }
            }
        }

        // if no external file was opened, use inner file for initialization
        if (is == null) {
            is = Maps.class.getClassLoader().getResourceAsStream(SKILL_XML_FILE);
        }

        // init parser
        XmlPullParser xmlpull = Xml.newPullParser();

        xmlpull.setInput(is, "utf-8");

        int eventCode = xmlpull.getEventType();

        SkillSet set = null;
        SkillInfo single = null;
        SkillPoint point = null;

        // Nesting is tracked with three current-object slots. A start tag creates an object, and
        // the matching end tag adds it to its parent and clears the slot. skills, skill and point
        // tags must therefore nest in that order.
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    if (mSkillSet == null) {
                        mSkillSet = new ArrayList<SkillSet>();
                    } else {
                        mSkillSet.clear();
                    }

                    break;
                case XmlPullParser.START_TAG:
                    if (SKILL_STR_SKILLS.equals(xmlpull.getName())) {
                        // create skill sets instance
                        set         = new SkillSet();
                        // The name is taken from the first attribute, whatever that attribute is
                        // called.
                        set.name    = xmlpull.getAttributeValue(0);
                        set.infos   = new ArrayList<SkillInfo>();
                    }
                    else if (SKILL_STR_SKILL.equals(xmlpull.getName())) {
                        // create skill info instance
                        single      = new SkillInfo();
                        single.name = xmlpull.getAttributeValue(0);
                        single.points = new ArrayList<SkillPoint>();
                    }
                    else if (SKILL_STR_POINT.equals(xmlpull.getName())) {
                        // create skill point instance
                        point   = new SkillPoint();
                        point.value = xmlpull.getAttributeValue(0);
                    }
                    else if (SKILL_STR_ACTION.equals(xmlpull.getName())) {
                        // action and result text is stored on the point currently open, so these
                        // tags are expected inside a point tag.
                        point.action = xmlpull.nextText();
                    }
                    else if (SKILL_STR_RESULT.equals(xmlpull.getName())) {
                        String strtmp = xmlpull.nextText();
                        // For example, text a\nb with a literal backslash is stored as two lines;
                        // text without the sequence is kept unchanged.
                        if (strtmp.indexOf(SKILL_STR_ASCLF) != -1) {
                            point.result = strtmp.replace(SKILL_STR_ASCLF, SKILL_STR_REALLF);
                        } else {
                            point.result = strtmp;
                        }
                    }
                    else if (SKILL_STR_STRING.equals(xmlpull.getName())) {
                        // string tags supply the header labels. The first attribute picks the
                        // column, compared ignoring case, and the second attribute gives the text;
                        // any other key is ignored.
                        if (SKILL_STR_SKILL.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
                            mStrSkill = xmlpull.getAttributeValue(1);
                        } else if (SKILL_STR_POINT.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
                            mStrPoint = xmlpull.getAttributeValue(1);
                        } else if (SKILL_STR_ACTION.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
                            mStrAction = xmlpull.getAttributeValue(1);
                        } else if (SKILL_STR_RESULT.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
                            mStrResult = xmlpull.getAttributeValue(1);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // The null checks skip an end tag whose object was never opened in this pass.
                    if (SKILL_STR_SKILLS.equals(xmlpull.getName()) && set != null) {
                        mSkillSet.add(set);
                        set = null;
                    }
                    else if (SKILL_STR_SKILL.equals(xmlpull.getName()) && single != null) {
                        set.infos.add(single);
                        single = null;
                    }
                    else if (SKILL_STR_POINT.equals(xmlpull.getName()) && point != null) {
                        single.points.add(point);
                        point = null;
                    }
                    break;
            }

            eventCode = xmlpull.next();
        }
        is.close();
    }

    /**
     * Each header label stays null until a matching string tag has been parsed.
     */
    public String getStrName() {
        return mStrSkill;
    }

    public String getStrValue() {
        return mStrPoint;
    }

    public String getStrAction() {
        return mStrAction;
    }

    public String getStrResult() {
        return mStrResult;
    }

    /**
     * Throws NullPointerException if called before initData has created the list.
     */
    public int getSkillSetCount() {
        return mSkillSet.size();
    }

    public String getSkillSetName(int idx) {
        return mSkillSet.get(idx).name;
    }

    public int    getSkillInfoCount(int idx) {
        return mSkillSet.get(idx).infos.size();
    }

    public String getSkillInfoName(int setidx, int infoidx) {
        return mSkillSet.get(setidx).infos.get(infoidx).name;
    }

    public int    getSkillPointCount(int setidx, int infoidx) {
        return mSkillSet.get(setidx).infos.get(infoidx).points.size();
    }

    public String getSkillPointValue(int setidx, int infoidx, int pntidx) {
        return mSkillSet.get(setidx).infos.get(infoidx).points.get(pntidx).value;
    }

    public String getSkillPointAction(int setidx, int infoidx, int pntidx) {
        return mSkillSet.get(setidx).infos.get(infoidx).points.get(pntidx).action;
    }

    public String getSkillPointResult(int setidx, int infoidx, int pntidx) {
        return mSkillSet.get(setidx).infos.get(infoidx).points.get(pntidx).result;
    }

    /**
     * Private node type of Skills, separate from the SkillSet activity; callers reach it only
     * through the index getters.
     */
    private class SkillSet {
        public String name;
        List<SkillInfo> infos;
    }

    private class SkillInfo {
        public String name;
        List<SkillPoint> points;
    }

    /**
     * value comes from the point tag's first attribute; result has its backslash-n sequences
     * turned into line breaks.
     */
    private class SkillPoint {
        public String value;
        public String action;
        public String result;
    }
}
