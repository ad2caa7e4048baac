/*
 * Reads a three-level hierarchy of employees, task sets and tasks from an XML document and answers
 * index-based queries about it. initData streams the document with an XmlPullParser. It builds
 * each node on its start tag and attaches it to its open parent on the matching end tag, while
 * string elements fill a set of shared labels. The getters walk mEmployees by employee, taskset
 * and task index, so initData must complete before any of them is called. Calling initData again
 * empties the hierarchy, but any label the new document does not define keeps its previous value.
 */
package net.valrelin.android.mhp3;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Tasks {
	/**
	 * State codes stored in each task; translateState maps the task element's first attribute onto
	 * one of them.
	 */
	public static final int TASK_STATE_NORMAL = 0;
	public static final int TASK_STATE_BASIC = 1;
	public static final int TASK_STATE_FATAL = 2;
	private static final String TASK_XML_FILE = "mhp3_task.xml";
	
	private static final String TASK_STR_ENV = "env";
	private static final String TASK_STR_TYPE = "type";
	private static final String TASK_STR_COND = "cond";
	private static final String TASK_STR_SUCC = "succ";
	private static final String TASK_STR_TIP = "tip";
	private static final String TASK_STR_GP = "gp";
	private static final String TASK_STR_REWARD = "reward";
	private static final String TASK_STR_DEFAULT = "default";
	
	private static final String TASK_STR_NORMAL = "normal";
	private static final String TASK_STR_BASIC = "basic";
	private static final String TASK_STR_ASCLF = "\\n";
	private static final String TASK_STR_REALLF = "\n";
	
	private static final String TASK_STR_TASK = "task";
	private static final String TASK_STR_NAME = "name";
	private static final String TASK_STR_TASKS = "tasks";
	private static final String TASK_STR_STATE = "state";
	private static final String TASK_STR_EMPLOYEE = "employee";
	private static final String TASK_STR_STRING = "string";
	
	/**
	 * Root of the hierarchy, created or emptied when parsing begins; it is null until initData has
	 * run.
	 */
	public List<Employee> mEmployees;
	
	/**
	 * Labels read from string elements by their key attribute; each stays null until a matching
	 * key is parsed and is not reset between loads.
	 */
	private String mStrState = null;
	private String mStrName = null;
	
	private String mStrEnv = null;
	private String mStrType = null;
	private String mStrCond = null;
	private String mStrSucc = null;
	private String mStrTip = null;
	private String mStrGP = null;
	private String mStrReward = null;
	
	/**
	 * Returned by the tip getter in place of a task that has no tip element.
	 */
	private String mStrDefault = null;
	
	/**
	 * When isInner is true, the data-folder file is skipped and only the bundled resource is
	 * read. Otherwise a readable mhp3_task.xml in DataCenter's folder takes precedence over the
	 * resource.
	 */
	public void initData(boolean isInner) throws Exception {
		InputStream is = null;
		if (!isInner) {
			// The path is formed by plain concatenation, so the folder string must already end
			// with a separator for the file to be found.
			File file = new File(DataCenter.getFileFolder() + TASK_XML_FILE);
			if (file != null && file.isFile() && file.exists()) {
				is = new FileInputStream(file);
			}
		}
		
		// Falls back to the resource loaded through the class loader when no data-folder file was
		// opened.
		if (is == null) {
			is = Maps.class.getClassLoader().getResourceAsStream(TASK_XML_FILE);
		}
		
		// Cursors for the node currently open at each nesting level; a child is attached to
		// whichever parent cursor is set when the child's end tag arrives, and each cursor is
		// nulled once attached.
		Employee employee = null;
		TaskSet taskset = null;
		TaskInfo taskinfo = null;
		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(is, "utf-8");
		int eventcode = xmlpull.getEventType();
		
		// One event is handled per pass, and next() at the bottom advances. nextText() inside a
		// branch also consumes that element's text and end tag, so those leaf elements never reach
		// the END_TAG case.
		while (eventcode != XmlPullParser.END_DOCUMENT) {
			switch (eventcode) {
			case XmlPullParser.START_DOCUMENT:
				// Reparsing empties the existing list instead of replacing the object.
				if (mEmployees == null) {
					mEmployees = new ArrayList<Employee>();
				} 
				else {
					mEmployees.clear();
				}
				break;
			case XmlPullParser.START_TAG: {
				if (TASK_STR_EMPLOYEE.equals(xmlpull.getName())) {
					employee = new Employee();
					// Attributes are read by position, so the wanted value must be the first
					// attribute of employee, tasks and task elements, whatever its name.
					employee.from = xmlpull.getAttributeValue(0);
					employee.tasksets = new ArrayList<TaskSet>();
				}
				else if (TASK_STR_TASKS.equals(xmlpull.getName())) {
					taskset = new TaskSet();
					taskset.level = xmlpull.getAttributeValue(0);
					taskset.taskinfos = new ArrayList<TaskInfo>();
				}
				else if (TASK_STR_TASK.equals(xmlpull.getName())) {
					taskinfo = new TaskInfo();
					taskinfo.state = translateState(xmlpull.getAttributeValue(0));
				}
				else if (TASK_STR_NAME.equals(xmlpull.getName())) {
					// Leaf elements write into the current taskinfo cursor, so they must appear
					// inside a task element.
					taskinfo.name = xmlpull.nextText(); 
				}
				else if (TASK_STR_ENV.equals(xmlpull.getName())) {
					taskinfo.env = xmlpull.nextText();
				}
				else if (TASK_STR_TYPE.equals(xmlpull.getName())) {
					taskinfo.type = xmlpull.nextText();
				}
				else if (TASK_STR_COND.equals(xmlpull.getName())) {
					taskinfo.cond = xmlpull.nextText();
				}
				else if (TASK_STR_TIP.equals(xmlpull.getName())) {
					String strTip = xmlpull.nextText();
					// Turns each backslash followed by n, as typed in the XML text, into a real
					// line break; text without that pair is stored unchanged.
					if (strTip.indexOf(TASK_STR_ASCLF) != -1) {
						taskinfo.tip = strTip.replace(TASK_STR_ASCLF, TASK_STR_REALLF);						
					}
					else {
						taskinfo.tip = strTip;
					}
				}
				else if (TASK_STR_SUCC.equals(xmlpull.getName())) {
					taskinfo.succ = xmlpull.nextText();
				}
				else if (TASK_STR_REWARD.equals(xmlpull.getName())) {
					taskinfo.reward = xmlpull.nextText();
				}
				else if (TASK_STR_GP.equals(xmlpull.getName())) {
					taskinfo.gp = xmlpull.nextText();
				}
				else if (TASK_STR_STRING.equals(xmlpull.getName())) {
					// A string element is a key/value pair: attribute 0 names the label and is
					// compared without case, attribute 1 is its text, and unknown keys are
					// ignored.
					if (TASK_STR_STATE.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrState = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_NAME.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrName = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_ENV.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrEnv = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_TYPE.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrType = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_COND.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrCond = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_SUCC.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrSucc = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_TIP.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrTip = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_GP.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrGP = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_REWARD.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrReward = xmlpull.getAttributeValue(1);
					}
					else if (TASK_STR_DEFAULT.equalsIgnoreCase(xmlpull.getAttributeValue(0))) {
						mStrDefault = xmlpull.getAttributeValue(1);
					}
				}
				}break;
			case XmlPullParser.END_TAG: {
				// The null checks attach only nodes that their own start tag created. A tasks
				// element must sit inside an employee, and a task inside a tasks element, because
				// the parent cursor is dereferenced here.
				if (TASK_STR_EMPLOYEE.equals(xmlpull.getName()) && employee != null) {
					mEmployees.add(employee);
					employee = null;
				}
				else if (TASK_STR_TASKS.equals(xmlpull.getName()) && taskset != null) {
					employee.tasksets.add(taskset);
					taskset = null;
				}
				else if (TASK_STR_TASK.equals(xmlpull.getName()) && taskinfo != null) {
					taskset.taskinfos.add(taskinfo);
					taskinfo = null;
				}
				}break;
			
			case XmlPullParser.END_DOCUMENT:
				break;				
			}
			eventcode = xmlpull.next();
		}
		is.close();
	}
	
	public String getStrState() {
		return mStrState;
	}
	
	public String getStrName() {
		return mStrName;
	}
	
	public String getStrEnvironment() {
		return mStrEnv;
	}
	
	public String getStrType() {
		return mStrType;
	}
	
	public String getStrCondition() {
		return mStrCond;
	}
	
	public String getStrSuccess() {
		return mStrSucc;
	}
	
	public String getStrTip() {
		return mStrTip;
	}
	
	public String getStrGP() {
		return mStrGP;
	}
	
	public String getStrReward() {
		return mStrReward;
	}
	
	/**
	 * This getter and those below need initData to have run first, and they throw
	 * IndexOutOfBoundsException for indices outside the parsed lists.
	 */
	public int getEmployeeCount() {
		return mEmployees.size();
	}
	
	public String getEmployeeName(int index) {
		return mEmployees.get(index).from;
	}
	
	public int getEmployeeTasksetCount(int employee) {
		return mEmployees.get(employee).tasksets.size();
	}
	
	public String getEmployeeTasksetLevel(int employee, int taskset) {
		return mEmployees.get(employee).tasksets.get(taskset).level;
	}
	
	public int getEmployeeTasksetTaskCount(int employee, int taskset) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.size();
	}
	
	/**
	 * Returns one of the TASK_STATE_ codes assigned at parse time.
	 */
	public int getEmployeeTasksetTaskState(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).state;
	}
	
	public String getEmployeeTasksetTaskName(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).name;
	}
	
	public String getEmployeeTasksetTaskEnvironment(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).env;
	}
	
	public String getEmployeeTasksetTaskType(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).type;
	}
	
	public String getEmployeeTasksetTaskCondition(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).cond;
	}
	
	public String getEmployeeTasksetTaskSuccess(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).succ;
	}
	
	public String getEmployeeTasksetTaskTip(int employee, int taskset, int task) {
		// Falls back to the default label when the task had no tip element; an empty tip element
		// still yields an empty string, not the default.
		return (mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).tip == null) ? mStrDefault : mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).tip;
	}
	
	public String getEmployeeTasksetTaskGP(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).gp;
	}
	
	public String getEmployeeTasksetTaskReward(int employee, int taskset, int task) {
		return mEmployees.get(employee).tasksets.get(taskset).taskinfos.get(task).reward;
	}
	
	/**
	 * Matching ignores case: "Normal" gives 0, "BASIC" gives 1, and any other text, such as "x",
	 * gives TASK_STATE_FATAL.
	 */
	private int translateState(String strState) {
		if (strState.equalsIgnoreCase(TASK_STR_NORMAL)) {
			return TASK_STATE_NORMAL;
		}
		else if (strState.equalsIgnoreCase(TASK_STR_BASIC)) {
			return TASK_STATE_BASIC;
		}
		
		return TASK_STATE_FATAL;
	}
	
	/**
	 * Nodes built during parsing; each text field stays null when its element is absent from the
	 * task.
	 */
	private class Employee {
		public String from;
		public List<TaskSet> tasksets;
	}
	
	private class TaskSet {
		public String level;
		public List<TaskInfo> taskinfos;
	}
	
	private class TaskInfo {
		public String name;
		public String env;
		public String type;
		public String cond;
		public String succ;
		public String tip;
		public String gp;
		public String reward;
		public int state;
	}
}
