/*
 * Lists the task sets of one employee, chosen by the employeeidx extra or the saved Bundle, and
 * labels each row with the level string Tasks returns for that set. Tapping a row starts
 * TaskVision with the employee index and the row position as the task set index.
 * onSaveInstanceState stores the employee index under the key onCreate reads back.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TaskSet extends ListActivity
{
	private Tasks mTaskData = null;
	private int mTaskEmployeeIdx = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	if (savedInstanceState == null)
    	{
    		Intent intent = getIntent();
    		mTaskEmployeeIdx = intent.getIntExtra("employeeidx", 0);
    	}
    	else
    		mTaskEmployeeIdx = savedInstanceState.getInt("employeeidx");
    	
    	mTaskData = DataCenter.getInstance().getTasksInstance();
    	
    	// The array size and the loop bound both come from getEmployeeTasksetCount, so slot idx
    	// holds set idx; a count of zero gives an empty list.
    	String taskset[] = new String[mTaskData.getEmployeeTasksetCount(mTaskEmployeeIdx)];
    	for (int idx = 0; idx < mTaskData.getEmployeeTasksetCount(mTaskEmployeeIdx); idx++)
    	{
    		taskset[idx] = mTaskData.getEmployeeTasksetLevel(mTaskEmployeeIdx, idx);
    	}
    	
    	ArrayAdapter<String> tasksets 
    		= new ArrayAdapter<String>(this, 
    				                   android.R.layout.simple_list_item_1, 
    				                   taskset);
    	setListAdapter(tasksets);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// keep the selection across re-creation
    	outState.putInt("employeeidx", mTaskEmployeeIdx);
    }
    
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
    	Intent intent = new Intent(this, TaskVision.class);
    	intent.putExtra("employeeidx", mTaskEmployeeIdx);
    	// This list has no header row, so the list position equals the task set index.
    	intent.putExtra("tasksetidx", position);
    	
    	this.startActivity(intent);
    }
	
}
