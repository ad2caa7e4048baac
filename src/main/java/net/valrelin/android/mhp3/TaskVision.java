/*
 * Shows the tasks of one task set for one employee as a table. The employee and task set indices
 * come from the extras TaskSet sends or, after re-creation, from the saved Bundle. onCreate takes
 * the shared Tasks data from DataCenter and installs TaskAdapter. Row 0 is a header of Tasks'
 * column title strings with a title icon. Each later row shows one task's fields and an icon
 * chosen from its state. Both indices are saved under the same keys onCreate reads.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TaskVision extends ListActivity
{
	private Tasks mTaskData = null;
	private int mEmployeeIdx = 0;
	/**
	 * Together with mEmployeeIdx, this selects the tasks every non-header row queries; both fall
	 * back to 0 when absent.
	 */
	private int mTaskSetIdx  = 0;
	
	private LayoutInflater mInflater = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// Must run before setListAdapter installs ListActivity's content view, or the window
    	// feature request fails.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	if (savedInstanceState == null)
    	{
    		Intent intent = getIntent();
    		mEmployeeIdx = intent.getIntExtra("employeeidx", 0);
    		mTaskSetIdx  = intent.getIntExtra("tasksetidx", 0);
    	}
    	else
    	{
    		// Bundle.getInt without a default returns 0 for a missing key, the same fallback the
    		// Intent branch uses.
    		mEmployeeIdx = savedInstanceState.getInt("employeeidx");
    		mTaskSetIdx = savedInstanceState.getInt("tasksetidx", 0);
    	}
    	
    	mTaskData = DataCenter.getInstance().getTasksInstance();
    	
    	mInflater = LayoutInflater.from(this);
        // The adapter reads mTaskData and the indices on every getView, so both are set above
        // before it is installed.
        setListAdapter(new TaskAdapter());
        getListView().setItemsCanFocus(false);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// keep the selection across re-creation
    	outState.putInt("employeeidx", mEmployeeIdx);
    	outState.putInt("tasksetidx", mTaskSetIdx);
    }
   
    private class TaskAdapter extends BaseAdapter
    {
		@Override
		public int getCount()
		{
			// The extra row is the header: a set of 4 tasks gives 5 rows, with tasks at positions
			// 1 to 4.
			return mTaskData.getEmployeeTasksetTaskCount(mEmployeeIdx, 
					                 mTaskSetIdx) + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are filled directly from mTaskData by position, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			String taskstr;
			int rid;
			
    		// On first use, inflate the row and cache its image view and eight text views in a
    		// tagged holder; a recycled row reuses that holder.
    		if (convertView == null)
    		{
    			convertView = mInflater.inflate(R.layout.taskitem, null);
    			holder = new ViewHolder();
    			
    			holder.mLevelView = (ImageView)convertView.findViewById(R.id.task_lvl);
       			holder.mNameView  = (TextView)convertView.findViewById(R.id.task_name);
    			holder.mTypeView  = (TextView)convertView.findViewById(R.id.task_type);
    			holder.mEnvView   = (TextView)convertView.findViewById(R.id.task_env);
    			holder.mSuccView  = (TextView)convertView.findViewById(R.id.task_success);
    			holder.mCondView  = (TextView)convertView.findViewById(R.id.task_cond);
    			holder.mGPView    = (TextView)convertView.findViewById(R.id.task_gp);
    			holder.mTipView   = (TextView)convertView.findViewById(R.id.task_tip);
    			holder.mRewardView = (TextView)convertView.findViewById(R.id.task_reward);
    			
    			convertView.setTag(holder);
    		}
    		else
    		{
    			holder = (ViewHolder)convertView.getTag();
    		}
    		
    		if (position == 0)
    		{
    			// The header passes -1; any value that matches none of the three Tasks state
    			// constants yields the lvl_title icon.
    			rid = getStateResID(-1);
    			holder.mLevelView.setImageResource(rid);
    			
    			taskstr = mTaskData.getStrName();
    			holder.mNameView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrType();
    			holder.mTypeView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrCondition();
    			holder.mCondView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrSuccess();
    			holder.mSuccView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrEnvironment();
    			holder.mEnvView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrGP();
    			holder.mGPView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrTip();
    			holder.mTipView.setText(taskstr);
    			
    			taskstr = mTaskData.getStrReward();
    			holder.mRewardView.setText(taskstr);
    		}
    		else
    		{
    			// Shift past the header, so row 1 shows task 0 and row n shows task n-1.
    			position--;
    			
    			int type;
    			// The task state picks the row's icon. Every row sets the icon, because a recycled
    			// view would otherwise keep the previous row's image.
    			type = mTaskData.getEmployeeTasksetTaskState(mEmployeeIdx, 
    					                                     mTaskSetIdx,
    					                                     position);
    			rid = getStateResID(type);
    			holder.mLevelView.setImageResource(rid);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskName(mEmployeeIdx, 
                        mTaskSetIdx,
                        position);
    			holder.mNameView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskType(mEmployeeIdx, 
											                   mTaskSetIdx,
											                   position);
    			holder.mTypeView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskCondition(mEmployeeIdx, 
						                                        mTaskSetIdx,
						                                        position);
    			holder.mCondView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskSuccess(mEmployeeIdx, 
						                                             mTaskSetIdx,
						                                             position);
    			holder.mSuccView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskEnvironment(mEmployeeIdx, 
						                                             mTaskSetIdx,
						                                             position);
    			holder.mEnvView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskGP(mEmployeeIdx, 
						                                             mTaskSetIdx,
						                                             position);
    			holder.mGPView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskTip(mEmployeeIdx, 
						                                             mTaskSetIdx,
						                                             position);
    			holder.mTipView.setText(taskstr);
    			
    			taskstr = mTaskData.getEmployeeTasksetTaskReward(mEmployeeIdx, 
						                                             mTaskSetIdx,
						                                             position);
    			holder.mRewardView.setText(taskstr);
    		}
    		
			return convertView;
		}

    	/**
    	 * Maps the normal, basic and fatal task states to their icons, and every other value to
    	 * lvl_title. It returns a drawable resource ID for setImageResource, not a loaded image.
    	 */
    	private int getStateResID(int stateType)
    	{
    		int rid;
    		switch (stateType)
    		{
    		case Tasks.TASK_STATE_NORMAL:
    			rid = R.drawable.lvl_normal;
    			break;
    		case Tasks.TASK_STATE_BASIC:
    			rid = R.drawable.lvl_basic;
    			break;
    		case Tasks.TASK_STATE_FATAL:
    			rid = R.drawable.lvl_fatal;
    			break;
    		default:
    			rid = R.drawable.lvl_title;
    			break;
    		}
    		
    		return rid;
    	}
    	
    	/**
    	 * Holds one row's views so reused rows skip findViewById lookups.
    	 */
    	private class ViewHolder
    	{
    		  public ImageView mLevelView;
    		  public TextView mNameView, mTypeView, mEnvView, 
    		                  mSuccView, mCondView, mGPView,
    		                  mTipView, mRewardView;
    	}
    }

}
