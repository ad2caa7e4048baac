/*
 * Shows a table of weapon entries for one weapon class and weapon set. Both indices come from the
 * launching Intent's extras or, after re-creation, from the saved Bundle. onCreate takes the
 * shared Weapons data from DataCenter and installs WeaponAdapter, whose rows read that data by the
 * two indices. Row 0 is a header of Weapons' column title strings, and each later row shows one
 * weapon entry with its name colored by level. onSaveInstanceState writes the indices back under
 * the same keys onCreate reads.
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
import android.widget.TextView;

public class SwordVision extends ListActivity 
{
	/**
	 * Set from DataCenter in onCreate before the adapter is installed; the adapter reads every row
	 * from it.
	 */
	private Weapons mWeaponData = null;
		
	/**
	 * Together with mWeaponSetIdx, this selects the set of entries that every non-header row
	 * queries; both fall back to 0 when the extra is absent.
	 */
	private int mWeaponClassIdx = 0;
	private int mWeaponSetIdx   = 0;
	
	private LayoutInflater mInflater = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// Must run before setListAdapter, which makes ListActivity install its content view;
    	// window features cannot be requested after that.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	if (savedInstanceState == null)
    	{
    		Intent intent = getIntent();
    		   		
    		mWeaponClassIdx = intent.getIntExtra("WeaponClassIndex", 0);
    		mWeaponSetIdx = intent.getIntExtra("WeaponSetIndex", 0);
    	}
    	else
    	{
    		// Bundle.getInt without a default returns 0 for a missing key, matching the Intent
    		// branch's fallback.
    		mWeaponClassIdx = savedInstanceState.getInt("WeaponClassIndex");
    		mWeaponSetIdx = savedInstanceState.getInt("WeaponSetIndex", 0);
    	}
    	
    	mWeaponData = DataCenter.getInstance().getWeaponsInstance();
    	
    	mInflater = LayoutInflater.from(this);
        setListAdapter(new WeaponAdapter());
        getListView().setItemsCanFocus(false);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// keep the selection across re-creation
    	outState.putInt("WeaponClassIndex", mWeaponClassIdx);
    	outState.putInt("WeaponSetIndex", mWeaponSetIdx);
    }
    
    private class WeaponAdapter extends BaseAdapter
    {
    	@Override
    	public int getCount()
    	{
    		// The extra row is the header at position 0, so a set with 5 entries gives 6 rows, and
    		// entries occupy positions 1 to 5.
    		return mWeaponData.getWeaponsetInfoCount(mWeaponClassIdx,
    				                                 mWeaponSetIdx) + 1;
    	}

    	@Override
    	public Object getItem(int position)
    	{
    		// getView fills rows straight from mWeaponData by position, so no item object is
    		// exposed.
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
    		String weaponstr;
    		int color;
    		
    		// With no recycled row available, inflate one and cache its six TextViews in a tagged
    		// ViewHolder; otherwise reuse the cached holder.
    		if (convertView == null)
    		{
    			convertView = mInflater.inflate(R.layout.sworditem, null);
    			
    			holder = new ViewHolder();
    			holder.mNameView  = (TextView)convertView.findViewById(R.id.weapon_name);
    			holder.mFromView  = (TextView)convertView.findViewById(R.id.weapon_from);
    			holder.mParaView  = (TextView)convertView.findViewById(R.id.weapon_para);
    			holder.mProduceView = (TextView)convertView.findViewById(R.id.weapon_produce);
    			holder.mPowerView = (TextView)convertView.findViewById(R.id.weapon_power);
    			holder.mLeakView  = (TextView)convertView.findViewById(R.id.weapon_leak);
    			
        		convertView.setTag(holder);
    		}
    		else
    		{
    			holder = (ViewHolder)convertView.getTag();
    		}
    		
    		if (position == 0)
    		{
    			//the first row shows the column titles
    			weaponstr = mWeaponData.getStrName();
    			holder.mNameView.setText(weaponstr);
    			// Level 0 falls to the gray default, so the header name is always gray.
    			color = getLvlColor(0);
    			holder.mNameView.setTextColor(color);
    			
    			weaponstr = mWeaponData.getStrFrom();
    			holder.mFromView.setText(weaponstr);
    			
    			weaponstr = mWeaponData.getStrParameter(mWeaponClassIdx);
    			holder.mParaView.setText(weaponstr);
    			
    			weaponstr = mWeaponData.getStrProduce();
    			holder.mProduceView.setText(weaponstr);
    			
    			weaponstr = mWeaponData.getStrPower();
    			holder.mPowerView.setText(weaponstr);
    			
    			weaponstr = mWeaponData.getStrLeak();
    			holder.mLeakView.setText(weaponstr);
    		}
    		else
    		{    			
    			// Shift past the header row: list position 3 reads weapon entry 2 of the set.
    			position--;
    			
        		weaponstr = mWeaponData.getWeaponsetInfoName(mWeaponClassIdx, mWeaponSetIdx, position);
        		holder.mNameView.setText(weaponstr);
        		
        		int lvl = mWeaponData.getWeaponsetInfoLevel(mWeaponClassIdx, mWeaponSetIdx, position);
        		// Each row sets its name color explicitly, because a recycled view would otherwise
        		// keep the color of its previous row.
        		color = getLvlColor(lvl);
            	holder.mNameView.setTextColor(color);
        		
        		weaponstr = mWeaponData.getWeaponsetInfoFrom(mWeaponClassIdx, mWeaponSetIdx, position);
        		holder.mFromView.setText(weaponstr);
        		
        		weaponstr = mWeaponData.getWeaponsetInfoParameter(mWeaponClassIdx, mWeaponSetIdx, position);
        		holder.mParaView.setText(weaponstr);
        		
        		weaponstr = mWeaponData.getWeaponsetInfoProduce(mWeaponClassIdx, mWeaponSetIdx, position);
        		holder.mProduceView.setText(weaponstr);
        		
        		weaponstr = mWeaponData.getWeaponsetInfoPower(mWeaponClassIdx, mWeaponSetIdx, position);
        		holder.mPowerView.setText(weaponstr);
        		
        		weaponstr = mWeaponData.getWeaponsetInfoLeak(mWeaponClassIdx, mWeaponSetIdx, position);
        		holder.mLeakView.setText(weaponstr);
    		}
    		
    		return convertView;
    	}

    	/**
    	 * Levels 1 to 7 map to their own color resources; 0, negatives and values above 7 map to
    	 * gray. The chosen resource is then resolved to a color int.
    	 */
    	private int getLvlColor(int lvl)
    	{
    		int colorid;
    		switch (lvl)
    		{
    		case 1:
    			colorid = R.drawable.weapon_l1;
    			break;
    		case 2:
    			colorid = R.drawable.weapon_l2;
    			break;
    		case 3:
    			colorid = R.drawable.weapon_l3;
    			break;
    		case 4:
    			colorid = R.drawable.weapon_l4;
    			break;
    		case 5:
    			colorid = R.drawable.weapon_l5;
    			break;
    		case 6:
    			colorid = R.drawable.weapon_l6;
    			break;
    		case 7:
    			colorid = R.drawable.weapon_l7;
    			break;
    		case 0:
    		default:
				colorid = R.drawable.gray;
    			break;
    		}
    		
    		return getResources().getColor(colorid);
    	}
    	
    	/**
    	 * Holds one row's views so reused rows skip findViewById lookups.
    	 */
    	private class ViewHolder
    	{
    		  public TextView mNameView, mFromView, 
    		                  mParaView,
    		                  mProduceView, mPowerView,
    		                  mLeakView;
    	}
    }
    
}
