/*
 * Dialog that lists VitalActivity.addList through a PlayListAdapter with multiple-choice rows.
 * Delete removes every row whose checkbox is checked and redraws the list, and cancel closes the
 * dialog. bkaddList refers to the same list object as VitalActivity.addList, so deletions change
 * the activity's list directly.
 */
package com.bravitro.VitalPlayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

public class PlayListDialog extends Dialog {
	ListView dialListView;
	Button del, cancel;
	ArrayList bkaddList;
	private Context context;

	public PlayListDialog(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.playlist);
		setTitle("PlayList");
		dialListView = (ListView) findViewById(R.id.PlayList);
		del = (Button) findViewById(R.id.del);
		cancel = (Button) findViewById(R.id.cancel);
		final PlayListAdapter myAddAdapter = new PlayListAdapter(context, R.layout.playinfo, VitalActivity.addList);
			
		bkaddList=VitalActivity.addList;
		
		dialListView.setAdapter(myAddAdapter );
		dialListView.setItemsCanFocus(true);
		dialListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

	    	del.setOnClickListener(new View.OnClickListener()
	    	{public void onClick(View arg0)
	    		{
	    		// The checked rows go from the highest position down, so the lower ones stay valid.
	    		ArrayList<Integer> rows = new ArrayList<Integer>();
	    		for (int i = 0; i < myAddAdapter.arrCnt; i++) {
	    			// Skipping duplicates keeps one removal per position, so no row is removed
	    			// twice.
	    			if (!rows.contains(myAddAdapter.arrId[i])) rows.add(myAddAdapter.arrId[i]);
	    		}
	    		Collections.sort(rows, Collections.reverseOrder());
	    		// row is an int, so remove(int) drops by index, not by value.
	    		for (int row : rows) bkaddList.remove(row);
	    		// Resetting the count matches the redrawn rows, whose checkboxes getView sets
	    		// unchecked.
	    		myAddAdapter.arrCnt = 0;
	    		myAddAdapter.notifyDataSetChanged();
	    		}
	    	});
	    	
	    	cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						dismiss();
	    			}
	    	});
	}
		
	/**
	 * Runs the default handling and always reports the item as not consumed; the two overrides
	 * below always report it as consumed.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    super.onOptionsItemSelected(item);
	    return false;
    }


    public boolean onContextItemSelected(MenuItem item) {
    super.onContextItemSelected(item);
    
    return true;
    }
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    super.onMenuItemSelected(featureId, item);
	    
	    return true;
    }
    
}
