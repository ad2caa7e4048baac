/*
 * Shows the name of every skill set in the shared Skills data as a one-line list, and opens
 * SkillVision for a tapped row, passing the row position as the "position" extra so that screen
 * shows the same set.
 */
package net.valrelin.android.mhp3;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SkillSet extends ListActivity {

    private Skills mSkillData = null;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // request no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // get skill data
        mSkillData = DataCenter.getInstance().getSkillsInstance();

        // The array is sized from the same count the loop uses, so each row position equals that
        // set's index in Skills.
        String [] skillset = new String[mSkillData.getSkillSetCount()];

        for (int idx=0; idx<mSkillData.getSkillSetCount(); idx++) {
            skillset[idx] = mSkillData.getSkillSetName(idx);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, skillset);

        setListAdapter(adapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, SkillVision.class);
        intent.putExtra("position", position);

        startActivity(intent);
    }

}
