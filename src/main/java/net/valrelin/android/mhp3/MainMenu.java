/*
 * The main menu of the app, an activity with nine section buttons. A button opens its section
 * right away if the DataCenter singleton already holds that section's data. If not, the section's
 * code goes into mCurrentItem, the shared progress dialog is shown, the data loads on a worker
 * thread, and a main-thread Handler opens the section when loading finishes. The options menu
 * offers settings, about and, when external storage is mounted, a language switch. Switching
 * language reloads every element on a worker thread and may save the chosen language to
 * preferences.
 */
package net.valrelin.android.mhp3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class MainMenu extends Activity {
	/**
	 * Item ids for the options menu; onOptionsItemSelected matches on these same values.
	 */
	private static final int MENU_SETTINGS=0;
	private static final int MENU_LANGUAGE=1;
	private static final int MENU_ABOUT=2;
	/**
	 * Message codes the initItem worker sends to its handler; the language worker uses
	 * LANG_LOADING_OK and LANG_LOADING_FALSE with its own handler instead.
	 */
	private static final int INIT_ITEM_OK=2;
	private static final int INIT_ITEM_FALSE=3;
	private static final int LANG_LOADING_OK=0;
	private static final int LANG_LOADING_FALSE=1;
	/**
	 * Section codes stored in mCurrentItem; one code picks both the loader run by the initItem
	 * worker and the screen or dialog opened afterwards.
	 */
	private static final int ITEM_SKILL=0;
	private static final int ITEM_MAP=1;
	private static final int ITEM_BLEND=2;
	private static final int ITEM_MEDAL=3;
	private static final int ITEM_TASK=4;
	private static final int ITEM_MONSTER=5;
	private static final int ITEM_JEWEL=6;
	private static final int ITEM_EXPLORE=7;
	private static final int ITEM_WEAPON=8;
	private static final boolean WEAPON_LIMIT=true;
	private Button mBtnSkill;
	private Button mBtnMap;
	private Button mBtnBlend;
	private Button mBtnMedal;
	private Button mBtnTask;
	private Button mBtnMonster;
	private Button mBtnJewel;
	private Button mBtnExplore;
	private Button mBtnWeapon;
	/**
	 * Holds -1 until a button needs loading. The initItem worker reads it to choose a loader, and
	 * the handler reads it again after loading, so it must be set before initItem is called.
	 */
	private int mCurrentItem=-1;
	/**
	 * One dialog is shared by language switching and section loading. It is hidden, not dismissed,
	 * so it can be reused, and dismissed only when the activity is destroyed.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Replaced each time a load starts. Each worker reads this field only when it finishes, so it
	 * sends to whichever handler was assigned last.
	 */
	private Handler mHandler;
	/**
	 * Refreshed from preferences in onResume with a default of true. A change made on the settings
	 * screen therefore takes effect on the next return to this menu.
	 */
	private boolean mWeaponTip=true;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or the framework throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainmenu);
        
        /***********************************************
         * Initialize variables                        *
        ***********************************************/
        mHandler = null;
        mProgressDialog = null;
        
        /***********************************************
         * Initialize buttons                          *
        ***********************************************/
        mBtnSkill=(Button)findViewById(R.id.btn_skill);
        mBtnSkill.setOnClickListener(listener_btn);
        mBtnTask=(Button)findViewById(R.id.btn_task);
        mBtnTask.setOnClickListener(listener_btn);
        mBtnMap=(Button)findViewById(R.id.btn_map);
        mBtnMap.setOnClickListener(listener_btn);
        mBtnBlend=(Button)findViewById(R.id.btn_blend);
        mBtnBlend.setOnClickListener(listener_btn);
        mBtnMedal=(Button)findViewById(R.id.btn_medal);
        mBtnMedal.setOnClickListener(listener_btn);
        mBtnMonster=(Button)findViewById(R.id.btn_monster);
        mBtnMonster.setOnClickListener(listener_btn);
        mBtnJewel=(Button)findViewById(R.id.btn_jewel);
        mBtnJewel.setOnClickListener(listener_btn);
        mBtnExplore=(Button)findViewById(R.id.btn_explore);
        mBtnExplore.setOnClickListener(listener_btn);
        mBtnWeapon=(Button)findViewById(R.id.btn_weapon);
        mBtnWeapon.setOnClickListener(listener_btn);
    }
    
    @Override
    public void onResume()
    {
        // This runs on first start and after returning from any screen, including settings.
        super.onResume();
        
        /***********************************************
         * Initialize variables                        *
        ***********************************************/
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read here rather than in onCreate so the tip setting follows changes made while this
        // activity was paused.
        mWeaponTip = prefs.getBoolean(Perferences.KEY_PREFERENCE_WEAPON_TIP,true);
    }
    
    @Override
    public void onDestroy()
    {
        // The dialog is only hidden after use, so it may still be attached here; dismissing it
        // keeps the window from outliving the activity.
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt every time it is shown, so the language item tracks the current
        // storage state. Without clear(), items would pile up on each opening.
        menu.clear();
        // When storage is not mounted, the language option is left out and only settings and about
        // are offered.
        if( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
        	menu.add(0, MENU_SETTINGS, 0, R.string.opt_setting).setIcon(R.drawable.menu_settings);
            menu.add(0, MENU_ABOUT, 0, R.string.opt_about).setIcon(R.drawable.menu_about);
        }
        else
        {
            menu.add(0, MENU_SETTINGS, 0, R.string.opt_setting).setIcon(R.drawable.menu_settings);
            menu.add(0, MENU_LANGUAGE, 0, R.string.opt_language).setIcon(R.drawable.menu_language);
            menu.add(0, MENU_ABOUT, 0, R.string.opt_about).setIcon(R.drawable.menu_about);
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every id, including unknown ones, which fall to the empty default case.
        super.onOptionsItemSelected(item);
        switch(item.getItemId())
        {
            case MENU_SETTINGS:
                optSettings();
                break;
            case MENU_LANGUAGE:
                optLanguage();
                break;
            case MENU_ABOUT:
                optAbout();
                break;
            default:break;
        }
        return true;
    }
    
    /**
     * Only the framework's own state is saved; mCurrentItem and the dialogs are not kept across
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    
    private void optSettings()
    {
    	// Opens the preferences screen; its values are read back in onResume and rememberLang.
    	Intent intent=new Intent(this, Perferences.class);
        startActivity(intent);
    }
    
    private void optLanguage()
    {
        // Labels are built in the same order as the resource ids, so the position the dialog
        // reports indexes reslist directly.
        final int[] reslist=DataCenter.getLangResId();
        String[] langlist=new String[reslist.length];
        for(int idx=0;idx<reslist.length;idx++)
        {
            langlist[idx]=getString(reslist[idx]);
        }
        
        DialogInterface.OnClickListener listener_item_click = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position chosen in the list becomes the string resource id of the language.
                final int langid=reslist[which];
                // Picking the active language only shows a toast; nothing is reloaded.
                if( DataCenter.isCurrLang(langid))
                {
                    showToast(R.string.opt_curset);
                }
                else
                {
                    // The dialog is created lazily and shared with initItem, so title,
                    // cancelability and style are set once. Only the message changes for each use.
                    if(mProgressDialog == null ){
                        mProgressDialog = new ProgressDialog(MainMenu.this);
                        mProgressDialog.setTitle(R.string.opt_wait);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }
                    mProgressDialog.setMessage(getString(R.string.opt_switching));
                    mProgressDialog.show();
                    
                    // The handler is created on the main thread inside the click callback, so
                    // handleMessage runs there and may safely touch the dialog and show toasts.
                    mHandler = new Handler(){
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch(msg.what)
                            {
                                case LANG_LOADING_OK:
                                    // The dialog is hidden, not dismissed, so the next load can
                                    // show it again.
                                    mProgressDialog.hide();
                                    showToast(R.string.opt_setok);
                                    // The language is saved only after a successful reload.
                                    rememberLang();
                                    break;
                                case LANG_LOADING_FALSE:
                                    mProgressDialog.hide();
                                    showToast(R.string.xml_error);
                                    // If the data fails to load in the new language, the activity
                                    // closes instead of staying with partly loaded data.
                                    finish();
                                    break;
                                default:break;
                            }
                        }
                    };
                    
                    // switchLang reloads every element and blocks, so it runs off the main thread.
                    // It reports back only through mHandler.
                    Thread thread=new Thread(new Runnable(){
                        public void run()
                        {
                            if( switchLang(langid))
                            {
                                mHandler.sendEmptyMessage(LANG_LOADING_OK);
                            }
                            else
                            {
                                mHandler.sendEmptyMessage(LANG_LOADING_FALSE);
                            }
                        }
                    });
                    thread.start();
                }
            }
        };
        // The positive button is labelled cancel and does nothing, so it simply closes the dialog.
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.opt_language))
        .setItems(langlist,listener_item_click)
        .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    
	private void optAbout()
	{
		// Passing exit as false makes OK only close the dialog.
		displayConfirmDialog( R.string.opt_about, getString(R.string.opt_thanks), false);
	}
	
	/**
	 * Loads the section named by mCurrentItem in the background, then continues to it. The dialog
	 * is shown and mHandler assigned before the thread starts, so the worker always finds a
	 * handler when it finishes.
	 */
	private void initItem()
	{
		if(mProgressDialog == null ){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(R.string.opt_wait);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(getString(R.string.init_item));
        mProgressDialog.show();
        
        mHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hidden on every message, success or failure, so the spinner never stays up.
                mProgressDialog.hide();
                switch(msg.what)
                {
                    case INIT_ITEM_OK:
                    {
                        // These targets match what listener_btn opens directly once the data is
                        // present, so either path ends on the same screen or dialog.
                        switch(mCurrentItem)
                        {
                            case ITEM_SKILL:
                            {
                            	Intent intent=new Intent(MainMenu.this, SkillSet.class);
                                startActivity(intent);
                            }
                            	break;
                            case ITEM_MAP:
                            {
                            	Intent intent=new Intent(MainMenu.this, MapGallery.class);
                                startActivity(intent);
                            }
                            	break;
                            case ITEM_BLEND:
                            {
                            	Intent intent=new Intent(MainMenu.this, BlendVision.class);
                                startActivity(intent);
                            }
                            	break;
                            case ITEM_MEDAL:
                            {
                            	Intent intent=new Intent(MainMenu.this, MedalVision.class);
                                startActivity(intent);
                            }
                            	break;
                            case ITEM_TASK:
                                createTaskEmployeeSelectDlg();
                                break;
                            case ITEM_MONSTER:
                            	createMonsterSelectDlg();
                            	break;
                            case ITEM_JEWEL:
                            	createJewelSelectDlg();
                            	break;
                            case ITEM_EXPLORE:
                            {
                            	Intent intent=new Intent(MainMenu.this, ExploreSet.class);
                                startActivity(intent);
                            }
                            	break;
                            case ITEM_WEAPON:
                            	// With the tip enabled, the warning comes first and its OK button
                            	// leads to the weapon class list.
                            	if(mWeaponTip)
                            		displayWeaponLimitDlg();
                            	else
                            		createWeaponSelectDlg();
                            	break;
                            default:break;
                        }
                    }
                    	break;
                    case INIT_ITEM_FALSE:
                    {
                        // On failure the user stays on the menu; the section's instance is still
                        // missing, so the next click tries to load again.
                        showToast(R.string.xml_error);
                    }
                    	break;
                    default:break;
                }
            }
        };
        
        Thread thread=new Thread(new Runnable(){
            public void run()
            {
            	// Starts false, so an unmatched mCurrentItem such as -1 runs no loader and is
            	// reported as INIT_ITEM_FALSE.
            	boolean inited=false;
            	DataCenter dataCenter=DataCenter.getInstance();
            	switch(mCurrentItem)
            	{
	            	case ITEM_SKILL:
	            		inited=dataCenter.initSkills();
	            		break;
	            	case ITEM_MAP:
	            		inited=dataCenter.initMaps();
	            		break;
	            	case ITEM_BLEND:
	            		inited=dataCenter.initBlends();
	            		break;
	            	case ITEM_MEDAL:
	            		inited=dataCenter.initMedals();
	            		break;
	            	case ITEM_TASK:
	            		inited=dataCenter.initTasks();
	            		break;
	            	case ITEM_MONSTER:
	            		inited=dataCenter.initMonsters();
	            		break;
	            	case ITEM_JEWEL:
	            		inited=dataCenter.initJewels();
	            		break;
	            	case ITEM_EXPLORE:
	            		inited=dataCenter.initExplores();
	            		break;
	            	case ITEM_WEAPON:
	            		inited=dataCenter.initWeapons();
	            		break;
	            	default:break;
            	}
                // Each worker sends exactly one message, either OK or FALSE.
                if(inited)
                    mHandler.sendEmptyMessage( INIT_ITEM_OK);
                else
                    mHandler.sendEmptyMessage( INIT_ITEM_FALSE);
            }
        });
        thread.start();
	}
    
    /**
     * Maps the resource id to a language string, sets it on the singleton, then reloads all
     * elements. It returns the result of that reload, which decides the message the language
     * worker sends.
     */
    private boolean switchLang(int resid)
    {
        String lang=DataCenter.getLangString(resid);
        DataCenter dataCenter=DataCenter.getInstance();
        dataCenter.setLanguage(lang);
        return dataCenter.initAllElements();
    }
    
    /**
     * Saves the singleton's current language under the language-name key. This happens only while
     * the remember-language preference is on, which defaults to true. commit writes at once and
     * blocks the calling thread.
     */
    private void rememberLang(){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
        boolean remlang=prefs.getBoolean(Perferences.KEY_PREFERENCE_REM_LANG, true);
        if(remlang)
        {
            Editor editor=prefs.edit();
            editor.putString(Perferences.KEY_PREFERENCE_LANG_NAME, DataCenter.getInstance().getCurrLang());
            editor.commit();
        }
    }
	
	/**
	 * Lists the employees held by the loaded Tasks data. The task screen gets the chosen position
	 * as the employeeidx extra. If the count is zero, only an empty list and the cancel button are
	 * shown.
	 */
	private void createTaskEmployeeSelectDlg()
	{
		Tasks taskdata=DataCenter.getInstance().getTasksInstance();
		int count=taskdata.getEmployeeCount();
        String[] employee_name=new String[count];
        for(int idx=0;idx<count;idx++)
        {
            // Names are added in index order, so the clicked position is a valid employee index
            // for TaskSet.
            employee_name[idx]=taskdata.getEmployeeName(idx);
        }
        
        DialogInterface.OnClickListener listener_item_click = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent=new Intent(MainMenu.this, TaskSet.class);
            	intent.putExtra("employeeidx", which);
                startActivity(intent);
            }
        };
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.select_employee))
        .setItems(employee_name,listener_item_click)
        .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
	}
	
	private void createMonsterSelectDlg()
	{
		// The monster data must already be loaded, because both callers reach this only after
		// checking for the instance or after a successful load.
		Monsters monsterdata=DataCenter.getInstance().getMonstersInstance();
		int count=monsterdata.getMonstersCount();
        String[] monster_name=new String[count];
        for(int idx=0;idx<count;idx++)
        {
        	monster_name[idx]=monsterdata.getMonstersName(idx);
        }
        
        DialogInterface.OnClickListener listener_item_click = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent=new Intent(MainMenu.this, MonsterVision.class);
            	// The position in the list is passed as the MonsterIndex extra, which matches the
            	// index used to build the names.
            	intent.putExtra("MonsterIndex", which);
                startActivity(intent);
            }
        };
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.select_monsterset))
        .setItems(monster_name,listener_item_click)
        .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
	}
	
	private void createJewelSelectDlg()
	{
		// This follows the same pattern as the monster dialog, reading the loaded Jewels data.
		Jewels jeweldata=DataCenter.getInstance().getJewelsInstance();
		int count=jeweldata.getJewelsCount();
        String[] jewel_name=new String[count];
        for(int idx=0;idx<count;idx++)
        {
        	jewel_name[idx]=jeweldata.getJewelsName(idx);
        }
        
        DialogInterface.OnClickListener listener_item_click = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent=new Intent(MainMenu.this, JewelVision.class);
            	// The clicked position goes to JewelVision as the JewelIndex extra.
            	intent.putExtra("JewelIndex", which);
                startActivity(intent);
            }
        };
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.select_jewelset))
        .setItems(jewel_name,listener_item_click)
        .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
	}
	
	private void createWeaponSelectDlg()
	{
		// The list shows weapon classes, not single weapons; the chosen class index goes to
		// WeaponSet.
		Weapons weapondata=DataCenter.getInstance().getWeaponsInstance();
		int count=weapondata.getWeaponClassCount();
        String[] weapon_name=new String[count];
        for(int idx=0;idx<count;idx++)
        {
        	weapon_name[idx]=weapondata.getWeaponClassName(idx);
        }
        
        DialogInterface.OnClickListener listener_item_click = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent=new Intent(MainMenu.this, WeaponSet.class);
            	// The extra is named WeaponClassIndex and holds the position in the class list
            	// built above.
            	intent.putExtra("WeaponClassIndex", which);
                startActivity(intent);
            }
        };
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.select_weaponset))
        .setItems(weapon_name,listener_item_click)
        .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
	}
	
	/**
	 * A warning shown only while the weapon tip preference is on. OK goes on to the weapon class
	 * list, and cancel leaves the user on the menu.
	 */
	private void displayWeaponLimitDlg()
    {
    	new AlertDialog.Builder(this)
        .setTitle( getString(R.string.warning) )
        .setMessage(R.string.weapon_limit)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	createWeaponSelectDlg();
            }
        })
        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
	
	/**
	 * A one-button message dialog. With exit true, pressing OK also finishes the activity;
	 * optAbout passes false.
	 */
	private void displayConfirmDialog(int title, String messge, final boolean exit)
    {
    	new AlertDialog.Builder(this)
        .setTitle( getString(title) )
        .setMessage(messge)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(exit)
                    finish();
            }
        }).show();
    }
    
    /**
     * Resolves the string resource and shows it briefly; every message in this class goes through
     * here.
     */
    private void showToast(int id)
    {
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The shared click handler for all nine buttons, matching by reference. For each button, data
     * already in the DataCenter opens the target at once. Otherwise the section code is recorded
     * and initItem loads it, and the handler then opens the same target.
     */
    private OnClickListener listener_btn=new OnClickListener()
	{
        @Override
        public void onClick(View v) {
            // The singleton's getters return null for sections not yet loaded; that null is what
            // sends a click down the loading path.
            DataCenter dataCenter=DataCenter.getInstance();
        	if(v==mBtnSkill)
        	{
        		if(dataCenter.getSkillsInstance()!=null)
        		{
        			Intent intent=new Intent(MainMenu.this, SkillSet.class);
                    startActivity(intent);
        		}
        		else
                {
                    mCurrentItem=ITEM_SKILL;
                    initItem();
                }
        	}
        	else if(v==mBtnMap)
        	{
        		if(dataCenter.getMapsInstance()!=null)
        		{
        			Intent intent=new Intent(MainMenu.this, MapGallery.class);
                    startActivity(intent);
        		}
        		else
                {
                    mCurrentItem=ITEM_MAP;
                    initItem();
                }
        	}
        	else if(v==mBtnBlend)
        	{
        		if(dataCenter.getBlendsInstance()!=null)
        		{
        			Intent intent=new Intent(MainMenu.this, BlendVision.class);
        			startActivity(intent);
        		}
        		else
                {
                    mCurrentItem=ITEM_BLEND;
                    initItem();
                }
        	}
        	else if(v==mBtnMedal)
        	{
        		if(dataCenter.getMedalsInstance()!=null)
        		{
                    Intent intent=new Intent(MainMenu.this, MedalVision.class);
                    startActivity(intent);
        		}
        		else
                {
                    mCurrentItem=ITEM_MEDAL;
                    initItem();
                }
            }
        	else if(v==mBtnTask)
        	{
        		if(dataCenter.getTasksInstance()!=null)
        		{
        			createTaskEmployeeSelectDlg();
        		}
        		else
                {
                    mCurrentItem=ITEM_TASK;
                    initItem();
                }
            }
        	else if(v==mBtnMonster)
        	{
        		if(dataCenter.getMonstersInstance()!=null)
        		{
        			createMonsterSelectDlg();
        		}
        		else
                {
                    mCurrentItem=ITEM_MONSTER;
                    initItem();
                }
            }
        	else if(v==mBtnJewel)
        	{
        		if(dataCenter.getJewelsInstance()!=null)
        		{
        			createJewelSelectDlg();
        		}
        		else
                {
                    mCurrentItem=ITEM_JEWEL;
                    initItem();
                }
            }
        	else if(v==mBtnExplore)
        	{
        		if(dataCenter.getExploresInstance()!=null)
        		{
        			Intent intent=new Intent(MainMenu.this, ExploreSet.class);
                    startActivity(intent);
        		}
        		else
                {
                    mCurrentItem=ITEM_EXPLORE;
                    initItem();
                }
        	}
        	else if(v==mBtnWeapon)
        	{
        		// Once weapons are loaded, the tip preference alone decides whether the warning
        		// appears before the class list, the same rule the load handler applies.
        		if(dataCenter.getWeaponsInstance()!=null)
        		{
        			if(mWeaponTip)
        				displayWeaponLimitDlg();
        			else
        				createWeaponSelectDlg();
        		}
        		else
                {
                    // The section code must be set before initItem, because the worker picks its
                    // loader from mCurrentItem.
                    mCurrentItem=ITEM_WEAPON;
                    initItem();
                }
            }
        }
    };
}
