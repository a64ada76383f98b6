/*
 * Shows PlayList rows, each with a name, an icon and a checkbox, and records which rows are
 * checked. getView gives each checkbox its row position as its view id. The listener reads that id
 * back and adds it to arrId or removes it, with arrCnt counting the live slots. PlayListDialog
 * reads arrId and arrCnt to delete the checked rows.
 */
package com.bravitro.VitalPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PlayListAdapter extends ArrayAdapter {

	private Context context;
	/**
	 * Static, so every instance reads the list passed to the adapter built most recently.
	 */
	private static ArrayList<PlayList> items;
	int arrCnt=0;
	/**
	 * Holds the positions of checked rows in the order they were checked. Unchecking moves the
	 * last slot into each matching one and lowers arrCnt, so only checked rows take slots.
	 */
	int arrId[]= new int[100];
	int bid;
	public PlayListAdapter( Context context, int textViewResourceId, ArrayList<PlayList> items ){
		super( context, textViewResourceId, items );
		this.context=context;
		PlayListAdapter.items = items;
	}
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent ){
		LayoutInflater li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View v = li.inflate(R.layout.playinfo, null);
		
		PlayList ma = items.get(position);
		
		if( ma != null ){
			TextView name = (TextView) v.findViewById( R.id.videoinfo );
			ImageView icon = (ImageView) v.findViewById( R.id.imgtitle );

			if(name!=null){
				name.setText( ma.getName() );
			}
			
			if(icon!=null){
				icon.setImageDrawable( ma.getPlayIcon() );
			}
			
			CheckBox checkbox = (CheckBox) v.findViewById( R.id.Checkbox );
			checkbox.setOnCheckedChangeListener(new OnCheckSelected());
			checkbox.setChecked(false);
			// The view id stands for the row position and is read back by OnCheckSelected.
			checkbox.setId(position);

		}
		return v;
	}

	public class OnCheckSelected implements CompoundButton.OnCheckedChangeListener{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			bid= buttonView.getId();
			
			if(isChecked)
			{
				arrId[arrCnt++]=bid;
			}else
			{
				for(int i=0;i<arrCnt;i++)
				{
					// Example: arrId holds 3, 7, 5 with arrCnt 3. Unchecking 3 moves 5 into slot 0
					// and arrCnt becomes 2, and i-- rechecks that slot, which leaves 5, 7.
					if(bid==arrId[i]) arrId[i--]=arrId[--arrCnt];
				}
			}
			
		}

   }

	
}
