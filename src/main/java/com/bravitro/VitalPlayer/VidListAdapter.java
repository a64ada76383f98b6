/*
 * Feeds a list that shows either all searched directories or the files of one directory, switched
 * by setShowListMode. Folder rows show a directory's last path with a folder icon. File rows show
 * file names with a thumbnail taken from the nThumb slot, else a cached .th file, else the default
 * bitmap. Highlighting compares rows with the last-seen values kept as statics on VitalActivity.
 * FILENAME mode must be set before file rows draw, because it sizes the nThumb array that getView
 * reads and UpdateItems fills.
 */
package com.bravitro.VitalPlayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VidListAdapter extends BaseAdapter {
	
	/**
	 * Values for mListMode; FILENAME and FILEPATH draw the same file rows, and FILEPATH also
	 * records a selection.
	 */
	public static final int MOVIE_STATUS_FOLDER = 0;
	public static final int MOVIE_STATUS_FILENAME = 1;
	public static final int MOVIE_STATUS_FILEPATH = 2;
	
	public class ContentViewHolder {
		public TextView mTitle;
		public ImageView mFolderImg;
		public ImageView mMovieThumb;
	}
	
	/**
	 * Static and overwritten on every getView call, so it holds only the holder of the row drawn
	 * last.
	 */
	public static ContentViewHolder viewHolder = null;
	private List<ContentSearchDetail> mDefaultList;
	private Context	mContext;
	int mListMode = 0;
	int mTotalCnt = 0;
	int mCurDirPos = 0;
	/**
	 * Null until setClearBitmap loads def_img; before that, the file-row fallback passes null to
	 * setImageBitmap.
	 */
	Bitmap mDefBitmap;
	int sdkVersion = 0;
	String mThemeVal = "0";
	/**
	 * Cached thumbnails are looked up here by file name plus .th.
	 */
	String THUMB_DIR="/mnt/sdcard/.vitalthumb/";
	public boolean drawDefImg = false;
	boolean mSelectFlag = false;
	
	VidListAdapter (Context c, List<ContentSearchDetail> defaList, String theme) {
		this.mContext = c;
		this.mDefaultList = defaList;
		this.mThemeVal = theme;
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	}
	
	public void showPreviewBtn(boolean vis) {
		
	}
	
	/**
	 * Folder mode counts directories and FILENAME mode counts the current directory's files.
	 * FILEPATH matches neither branch and returns the count left by the previous mode.
	 */
	public int getCount() {
		if (mListMode == MOVIE_STATUS_FOLDER) {
			if (mDefaultList != null)
				mTotalCnt = mDefaultList.size();
		} else if (mListMode == MOVIE_STATUS_FILENAME) {
			if (mDefaultList.get(mCurDirPos) != null)
				mTotalCnt = mDefaultList.get(mCurDirPos).nFileCount;
		}
		return mTotalCnt;
	}

	public Object getItem(int position) {
		// Indexes mDefaultList directly in every mode, so it returns a directory entry, not a
		// file.
		return (mDefaultList != null) ? mDefaultList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater;
		int CurListMode = mListMode;
		viewHolder = null;
		
		// A new row is inflated once and its child views are cached in its tag; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contents_item, parent, false);
			
			viewHolder = new ContentViewHolder();
			viewHolder.mTitle  	   	 = (TextView) convertView.findViewById(R.id.content_title);
			viewHolder.mFolderImg	 = (ImageView) convertView.findViewById(R.id.folder_icon);
			viewHolder.mMovieThumb 	 = (ImageView) convertView.findViewById(R.id.movie_thumb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder)convertView.getTag();
		}
		
		if (CurListMode == MOVIE_STATUS_FOLDER) {
			// Matching needs both the last path and the index, so two directories that share a
			// last path are told apart by position.
			if (VitalActivity.mLastSeenVid.equals(mDefaultList.get(position).sLastPath) && VitalActivity.mSelectedPos == position) {
				viewHolder.mTitle.setTextColor(0xFF0091FC);
			} else {
				if (mThemeVal.equals("0")) {
					viewHolder.mTitle.setTextColor(Color.BLACK);
				} else {
					viewHolder.mTitle.setTextColor(Color.WHITE);
				}
			}
			viewHolder.mTitle.setText(mDefaultList.get(position).sLastPath);
			viewHolder.mTitle.setTextSize(20);
			viewHolder.mFolderImg.setVisibility(View.VISIBLE);
			viewHolder.mMovieThumb.setVisibility(View.GONE);
			if (drawDefImg && mDefBitmap != null)
				viewHolder.mMovieThumb.setImageBitmap(mDefBitmap);
		} else if (CurListMode == MOVIE_STATUS_FILENAME || CurListMode == MOVIE_STATUS_FILEPATH) {
			viewHolder.mTitle.setTextSize(15);
			String curThumb;
			Bitmap curBitmap;
			Bitmap bm = mDefaultList.get(mCurDirPos).nThumb[position];
			if (bm != null) {
				viewHolder.mMovieThumb.setImageBitmap(bm);
			} else {
				// Fallback is a cached "<name>.th" file; when absent the row gets mDefBitmap, so a
				// recycled row drops its old image.
				curThumb = THUMB_DIR + mDefaultList.get(mCurDirPos).sFileName.get(position) + ".th"; 
				curBitmap = BitmapFactory.decodeFile(curThumb);
				if(curBitmap != null) {
					viewHolder.mMovieThumb.setVisibility(View.VISIBLE);
					viewHolder.mMovieThumb.setImageBitmap(curBitmap);
				} else {
					viewHolder.mMovieThumb.setVisibility(View.VISIBLE);
					viewHolder.mMovieThumb.setImageBitmap(mDefBitmap);
				}
			}
			viewHolder.mFolderImg.setVisibility(View.INVISIBLE);
			// Highlights the row whose directory last path and file name both equal the stored
			// last-seen pair.
			if (VitalActivity.mLastSeenVid.equals(mDefaultList.get(mCurDirPos).sLastPath) && VitalActivity.mLastSeenFilename.equals(mDefaultList.get(mCurDirPos).sFileName.get(position))) {
				viewHolder.mTitle.setText(mDefaultList.get(mCurDirPos).sFileName.get(position));
				viewHolder.mTitle.setTextColor(0xFF0091FC);
			} else {
				viewHolder.mTitle.setText(mDefaultList.get(mCurDirPos).sFileName.get(position));
				if (mThemeVal.equals("0")) {
					viewHolder.mTitle.setTextColor(Color.BLACK);
				} else {
					viewHolder.mTitle.setTextColor(Color.WHITE);
				}
			}
		}
		
		return convertView;
	}	
	
	/**
	 * FILENAME treats position as a directory index and allocates a fresh nThumb of nFileCount
	 * slots, so a directory with 5 files gets 5 empty slots. FILEPATH treats position as a file
	 * index, stores it as last seen in VitalActivity and in preferences, then redraws.
	 */
	public void setShowListMode(int mode, int position) {
		mListMode = mode;
		switch(mListMode) {
		case MOVIE_STATUS_FOLDER:
			mTotalCnt = mDefaultList.size();
			break;
		case MOVIE_STATUS_FILENAME:
			mCurDirPos = position;
			mTotalCnt = mDefaultList.get(position).nFileCount;
			mDefaultList.get(mCurDirPos).nThumb = new Bitmap[mTotalCnt];
			break;
		case MOVIE_STATUS_FILEPATH:
			mSelectFlag = true;
			VitalActivity.mLastSeenVid = mDefaultList.get(mCurDirPos).sLastPath;
			VitalActivity.mSelectedPos = mCurDirPos;
			VitalActivity.mLastSeenFilename = mDefaultList.get(mCurDirPos).sFileName.get(position);
			VitalActivity.editor.putInt("last_seen_pos", VitalActivity.mSelectedPos);
			VitalActivity.editor.putString("last_seen_vid_dir", VitalActivity.mLastSeenVid);
			VitalActivity.editor.putString("last_seen_filename", VitalActivity.mLastSeenFilename);
			VitalActivity.editor.commit();
			this.notifyDataSetChanged();
			break;
		}
	}
	
	public int getTotalCount() {
		return mTotalCnt;
	}
	
	/**
	 * Stores a thumbnail in the current directory's slot and redraws. If the store throws, as for
	 * a position outside nThumb, slot 0 gets the default bitmap instead.
	 */
	public void UpdateItems(Bitmap mBitmap, int position) {
		try {
			mDefaultList.get(mCurDirPos).nThumb[position] = mBitmap;
		} catch (Exception e) {
			mDefaultList.get(mCurDirPos).nThumb[0] = mDefBitmap;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Loads def_img as the fallback thumbnail and sets drawDefImg, then redraws so the rows
	 * already shown use it.
	 */
	public void setClearBitmap() {
		Resources res = mContext.getResources();
        BitmapDrawable bd = (BitmapDrawable)res.getDrawable(R.drawable.def_img);
        mDefBitmap = bd.getBitmap();
        drawDefImg = true;
        this.notifyDataSetChanged();
	}
	
	public void updateSeachDetails(List<ContentSearchDetail> defaList) {
		// The old list is cleared before it is replaced, so other references to it see it empty;
		// no redraw is triggered.
		mDefaultList.clear();
		mDefaultList = defaList;
	}
	
    final View.OnClickListener mPreviewListener = new View.OnClickListener() {
        public void onClick(View somePlay) {

		}};
}
