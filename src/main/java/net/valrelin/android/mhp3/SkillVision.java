/*
 * Shows one skill set as a table: a header row, then one row for each skill point across all
 * skills in that set. The set index comes from the "position" extra on first creation and from the
 * saved state after re-creation. onSaveInstanceState writes the index back so it survives
 * re-creation. SkillAdapter holds no copy of the data and reads Skills on every call. It maps a
 * flat list position to a (skill, point) pair by walking the point count of each skill.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SkillVision extends ListActivity {

    private Skills mSkillData    = null;
    /**
     * Index into the Skills set list; it stays 0 when the launching intent carries no "position"
     * extra.
     */
    private int    mSkillSetIdx  = 0;
    private LayoutInflater mInflater = null;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // request no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A non-null icicle means the activity is being re-created, so the index saved in
        // onSaveInstanceState is used instead of the intent extra.
        if (icicle == null) {
            mSkillSetIdx = getIntent().getIntExtra("position", 0);
        } else {
            mSkillSetIdx = icicle.getInt("position");
        }

        // get skill data
        mSkillData = DataCenter.getInstance().getSkillsInstance();

        mInflater = LayoutInflater.from(this);

        // mSkillData and mInflater must already be set here, because getCount and getView use them
        // as soon as the list asks for rows.
        setListAdapter(new SkillAdapter());

        // set no item can focus
        getListView().setItemsCanFocus(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // keep the selected skill set across re-creation
        outState.putInt("position", mSkillSetIdx);
    }

    private class SkillAdapter extends BaseAdapter {

        /**
         * Row count is the sum of point counts over every skill in the set, plus one for the
         * header; skills with 2 and 3 points give 6 rows, and a set with no skills still gives the
         * single header row.
         */
        public int getCount() {
            int infocount  = mSkillData.getSkillInfoCount(mSkillSetIdx);
            int pntcount   = 0;

            for (int idx=0; idx<infocount; idx++) {
                pntcount += mSkillData.getSkillPointCount(mSkillSetIdx, idx);
            }

            return pntcount + 1;
        }

        /**
         * No row object is exposed; each row's text is read from Skills inside getView.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder     holder    = null;
            String         tmpStr     = null;

            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.skillitem, null);

                // Creates a ViewHolder and store references to the four children views
                // we want to bind data to
                holder = new ViewHolder();
                holder.mTypeView   = (TextView) convertView.findViewById(R.id.skill_type);
                holder.mValueView  = (TextView) convertView.findViewById(R.id.skill_value);
                holder.mActionView = (TextView) convertView.findViewById(R.id.skill_action);
                holder.mResultView = (TextView) convertView.findViewById(R.id.skill_result);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews
                holder = (ViewHolder) convertView.getTag();
            }

            // Row 0 is the header, filled with the four column labels that Skills read from its
            // string entries.
            if (position == 0) {
                // bind main title
                tmpStr = mSkillData.getStrName();
                holder.mTypeView.setText(tmpStr);

                tmpStr = mSkillData.getStrValue();
                holder.mValueView.setText(tmpStr);

                tmpStr = mSkillData.getStrAction();
                holder.mActionView.setText(tmpStr);

                tmpStr = mSkillData.getStrResult();
                holder.mResultView.setText(tmpStr);
            } else {

                // move point back
                position --;

                // get subtitle data
                int infocount  = mSkillData.getSkillInfoCount(mSkillSetIdx);
                int infoidx    = 0;
                int pntidx     = 0;
                int pntcount   = 0;

                // Keeps a running point total until position falls inside one skill's range. With
                // counts 2 and 3 and list row 4, position is 3 after the decrement. Skill 0 covers
                // 0-1, so pntcount becomes 2. Skill 1 covers 2-4, which gives infoidx 1 and pntidx
                // 1.
                for (int idx=0; idx<infocount; idx++) {
                    if (position >= pntcount &&
                        position <  pntcount + mSkillData.getSkillPointCount(mSkillSetIdx, idx)) {
                        // find data
                        infoidx = idx;
                        pntidx  = position - pntcount;
                        break;
                    }

                    pntcount += mSkillData.getSkillPointCount(mSkillSetIdx, idx);
                }

                // bind subtitle
                tmpStr = mSkillData.getSkillInfoName(mSkillSetIdx, infoidx);
                holder.mTypeView.setText(tmpStr);

                tmpStr = mSkillData.getSkillPointValue(mSkillSetIdx, infoidx, pntidx);
                holder.mValueView.setText(tmpStr);

                tmpStr = mSkillData.getSkillPointAction(mSkillSetIdx, infoidx, pntidx);
                holder.mActionView.setText(tmpStr);

                tmpStr = mSkillData.getSkillPointResult(mSkillSetIdx, infoidx, pntidx);
                holder.mResultView.setText(tmpStr);
            }

            return convertView;
        }

        /**
         * Caches the four text views of one row layout; it is stored as the row's tag.
         */
        private class ViewHolder {
            public TextView mTypeView;     /* skill type view */
            public TextView mValueView;    /* skill value view */
            public TextView mActionView;   /* skill action view */
            public TextView mResultView;   /* skill result view */
        }
    }
}
