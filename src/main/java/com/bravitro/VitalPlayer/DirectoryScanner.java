/*
 * Runs on its own thread to list one directory and build sorted folder and file rows of
 * IconifiedText for the user interface. run reads the listing and drops hidden folders. Depending
 * on VitalActivity flags it also drops non-media files, then attaches sizes, resume positions,
 * thumbnails and icons, sorts, and sends a DirectoryContents to the handler as message 500.
 * Progress goes out as message 501 through updateProgress. The volatile cancel flag may be set
 * from another thread at any time; once it is seen, the scan stops, sends nothing and drops its
 * context and handler. The reflected size formatter and the duration format used by makeTimeString
 * are static, so all scanners share them.
 */
package com.bravitro.VitalPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Formatter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Thread class for scanning a directory of files to create the list of files
 * and folder icons to view. If the scan is aborted by setting the cancel flag,
 * no result is sent.
 *
 * Constructor takes in the following parameters:
 * directory: The directory to scan
 * context and handler:  Supplied so the user interface can be updated when
 *                       the operation completes.
 * sdCardPath: The path of the sd card
 */
public class DirectoryScanner extends Thread {
    private static final String TAG = "vital";

    /* Supply the path which we are using */
    private File currentDirectory;
    private Context context;
    /**
     * Receives message 500 with the result and 501 with progress; clearData sets it to null.
     */
    private Handler handler;
    private String mSdCardPath;
    private int mediacnt = 0;
    /**
     * Filled from the context's resources at the start of run and reused for every row of that
     * scan.
     */
    private Drawable folderIcon = null;
    private Drawable genericFileIcon = null;
    private Drawable playFileIcon = null;
    private Drawable jpgFileIcon = null;
    /**
     * Scratch value for the row being built; each folder or file overwrites it.
     */
    private Drawable currentIcon = null;
    /**
     * Thumbnail decoded for the current media file, or null when no thumbnail could be decoded.
     */
    private Bitmap mCurThumb;
    /**
     * Thumbnails are looked up as this folder plus the file's bare name plus ".thumb", so two
     * files with the same name in different folders share one thumbnail.
     */
    String mDirThumb = "/sdcard/.vitalthumb/";
    String mThumbPath;
    /**
     * Written by another thread to stop the scan; volatile so the loop sees the write. It is
     * checked after listing, before each entry and before the result is sent.
     */
    volatile boolean cancel;
    /**
     * Format string for makeTimeString, chosen per file: short when the resume position is under
     * one hour, long otherwise. It is static, so every scanner and caller shares it.
     */
    static String durationformat;
    /**
     * Set by the static initializer through reflection; if the lookup fails it stays null and each
     * size step falls back to whole kilobytes.
     */
    static Method formatter_formatFileSize;
    /**
     * First character of the current folder name, compared with '.' to spot hidden folders.
     */
    char strPoint;

    /**
     * Only stores the arguments; nothing is read from disk until start() runs run() on the new
     * thread.
     */
    DirectoryScanner(File directory, Context context,
            Handler handler, String sdCardPath) {

        super("Directory Scanner");
        this.currentDirectory = directory;
        this.context = context;
        this.handler = handler;
        mSdCardPath = sdCardPath;

    }

    /**
     * Drops the context and handler so a finished or cancelled scanner keeps no user-interface
     * references; nothing may use them afterwards.
     */
    private void clearData() {
        context = null;
        handler = null;

    }

    @Override
    public void run() {
        /* Get a listing of all the files */
        File[] files = currentDirectory.listFiles();

        // A cancel set while the listing was read is honoured before any row is built.
        if (cancel) {
            clearData();
            return;
        }

        // Physical number of items in the folder
        int numFiles = (files == null) ? 0 : files.length;

        // The one-second delay in updateProgress counts from here, after the listing, not from
        // thread start.
        operationStartTime = SystemClock.uptimeMillis();

        // Pre-initialize the data structure
        List<IconifiedText> listDir = new ArrayList<IconifiedText>(numFiles);
        List<IconifiedText> listFile = new ArrayList<IconifiedText>(numFiles);
        // Nothing in this method adds to listSdCard or changes noMedia; both reach
        // DirectoryContents as created.
        List<IconifiedText> listSdCard = new ArrayList<IconifiedText>(3);
        boolean noMedia = false;


        /* Load the folder and file icons just once */

        folderIcon = context.getResources().getDrawable(
                R.drawable.ic_launcher_folder);
        // These reads need a live context, so a second run on the same scanner would find it null
        // after clearData.
        genericFileIcon = context.getResources().getDrawable(
                R.drawable.icon_file);
        playFileIcon = context.getResources().getDrawable(
                R.drawable.playicon);
        jpgFileIcon = context.getResources().getDrawable(
                R.drawable.icon_jpgfile);

        currentIcon = null;

        // Walk through the file list to create the list of directories and files
        if (files != null) {
            int progress = 0;
            // Directories have no file-size
            for (File currentFile : files) {
                // Check if the operation was cancelled
                if (cancel) {
                    clearData();
                    return;
                }

                progress++;
                // Every entry counts, listed or not, so progress reaches numFiles; with 120
                // entries, updateProgress can send only at 50 and 100.
                updateProgress(progress, numFiles);

                // Hidden folders are only listed when hidden files are shown
                if (currentFile.isDirectory()) {

                    currentIcon = folderIcon;
                    String dirName=currentFile.getName();
                    strPoint=dirName.charAt(0);

                    // With hidden files off, names starting with '.' are left out; with them on,
                    // every folder is listed except one named .android_secure in any letter case.
                    if(!VitalActivity.bhiddenfile){
	                    if(strPoint!='.'){
		                    listDir.add(new IconifiedText(currentFile.getName(), "", "", "",
		                            null, currentIcon));
		                    }
	                    	
                    }else{

                    	if(!dirName.equalsIgnoreCase(".android_secure"))
	                    listDir.add(new IconifiedText(currentFile.getName(), "", "", "",
	                            null, currentIcon));
                    }
                	

                    
                }

                else {
                    currentIcon = null;

                    if (currentIcon == null) {
                        // Only these three spellings of .jpg get the jpg icon; any other file gets
                        // the generic icon, which the non-media rows below use.
                        if (currentFile.getName().endsWith(".jpg") || currentFile.getName().endsWith(".JPG") || currentFile.getName().endsWith(".Jpg"))
                            currentIcon = jpgFileIcon;
                        else
                            currentIcon = genericFileIcon;
                    }
                    // With VitalActivity.bdel set, only files whose names end in one of the listed
                    // media or jpg extensions become rows, and every other file is skipped.
                    // Extensions match case-sensitively in exactly the spellings listed.
                    if(VitalActivity.bdel){
	                    	if (currentFile.getName().endsWith(".AVI") || currentFile.getName().endsWith(".avi") ||
	                                currentFile.getName().endsWith(".asf") || currentFile.getName().endsWith(".ASF") ||
	                                currentFile.getName().endsWith(".MOV") || currentFile.getName().endsWith(".mov") ||
	                                currentFile.getName().endsWith(".MPG") || currentFile.getName().endsWith(".mpg") ||
	                                currentFile.getName().endsWith(".MPEG") || currentFile.getName().endsWith(".mpeg") ||
	                                currentFile.getName().endsWith(".WMF") || currentFile.getName().endsWith(".wmf") ||
	                                currentFile.getName().endsWith(".WAV") || currentFile.getName().endsWith(".wav") ||
	                                currentFile.getName().endsWith(".SWF") || currentFile.getName().endsWith(".swf") ||
	                                currentFile.getName().endsWith(".WMV") || currentFile.getName().endsWith(".wmv") ||
	                                currentFile.getName().endsWith(".MKV") || currentFile.getName().endsWith(".mkv") ||
	                                currentFile.getName().endsWith(".wma") || currentFile.getName().endsWith(".WMA") ||
	                                currentFile.getName().endsWith(".ogg") || currentFile.getName().endsWith(".OGG") ||
	                                currentFile.getName().endsWith(".mp3") || currentFile.getName().endsWith(".MP3") ||
	                                currentFile.getName().endsWith(".mp2") || currentFile.getName().endsWith(".MP2") ||
	                                currentFile.getName().endsWith(".cda") || currentFile.getName().endsWith(".CDA") ||
	                                currentFile.getName().endsWith(".flac") || currentFile.getName().endsWith(".FLAC") ||
	                                currentFile.getName().endsWith(".aac") || currentFile.getName().endsWith(".AAC") ||
	                                currentFile.getName().endsWith(".ac3") || currentFile.getName().endsWith(".AC3") ||
	                                currentFile.getName().endsWith(".3gp") || currentFile.getName().endsWith(".3GP") ||
	                                currentFile.getName().endsWith(".m4v") || currentFile.getName().endsWith(".M4V") ||
	                                currentFile.getName().endsWith(".MP4") || currentFile.getName().endsWith(".mp4") ||
	                                currentFile.getName().endsWith(".Avi") || currentFile.getName().endsWith(".Asf") ||
	                                currentFile.getName().endsWith(".Mov") ||
	                                currentFile.getName().endsWith(".Mpg") || currentFile.getName().endsWith(".Mpeg") ||
	                                currentFile.getName().endsWith(".Wmf") || currentFile.getName().endsWith(".Wav") ||
	                                currentFile.getName().endsWith(".Swf") || currentFile.getName().endsWith(".Wmv") ||
	                                currentFile.getName().endsWith(".Mkv") || currentFile.getName().endsWith(".Mp3") ||
	                                currentFile.getName().endsWith(".Mp2") ||
	                                currentFile.getName().endsWith(".Wma") || currentFile.getName().endsWith(".Ogg") ||
	                                currentFile.getName().endsWith(".Cda") || currentFile.getName().endsWith(".Flac") ||
	                                currentFile.getName().endsWith(".Aac") || currentFile.getName().endsWith(".Ac3") ||
	                                currentFile.getName().endsWith(".M4v") || currentFile.getName().endsWith(".jpg") ||
	                                 currentFile.getName().endsWith(".JPG") || currentFile.getName().endsWith(".Jpg") ||
	                                 currentFile.getName().endsWith(".rmvb") || currentFile.getName().endsWith(".RMVB") ||
	                                 currentFile.getName().endsWith(".Rmvb") || currentFile.getName().endsWith(".rm") ||
	                                 currentFile.getName().endsWith(".RM") || currentFile.getName().endsWith(".Rm") ||
	                                 currentFile.getName().endsWith(".vob") || currentFile.getName().endsWith(".VOB") ||
	                                 currentFile.getName().endsWith(".Vob") || currentFile.getName().endsWith(".flv") ||
	                                 currentFile.getName().endsWith(".FLV") || currentFile.getName().endsWith(".Flv")||
	                                 currentFile.getName().endsWith(".Mp4")) {
	                                // Resume data is keyed by the file's path, as the players write
	                                // it. The path gives the position in ms as a string, and the
	                                // path plus "2" gives the total time text, shown as stored.
	                                String totid = currentFile.getPath() + "2";


	                                // Both lookups default to an empty string, which leaves the
	                                // resume text blank.
	                                String curtime = VitalActivity.resumeset.getString(currentFile.getPath(), "");
	                                String tottime = VitalActivity.resumeset.getString(totid, "");
	
	                                mThumbPath = mDirThumb + currentFile.getName() + ".thumb";
	                                // decodeFile gives null when the thumbnail file is missing or
	                                // cannot be decoded, which selects the play-icon row below.
	                                mCurThumb = BitmapFactory.decodeFile(mThumbPath);

	                                long msCurtime=0;
	                                if (curtime.equals("") == false) {
	                                    // Example: a stored "125000" is 125000 ms, under 3,600,000
	                                    // (one hour), so the short format is used. A non-numeric
	                                    // value makes parseLong throw NumberFormatException, which
	                                    // nothing here catches.
	                                    msCurtime = Long.parseLong(curtime);
	                                    if (msCurtime < (60 * 60 * 1000))
	                                        durationformat = context.getResources().getString(R.string.durationformatshort);
	                                    else
	                                        durationformat = context.getResources().getString(R.string.durationformatlong);
	
	                                }
	                                String makcurtime="";
	                                // No stored position, or 0, leaves this empty; otherwise it
	                                // becomes " [" plus the time plus "/". The stored total text
	                                // travels as a separate field, so 125000 ms gives " [" +
	                                // makeTimeString(125) + "/".
	                                if(msCurtime!=0)
	                                {	String scurtime = makeTimeString(msCurtime / 1000);
	                                	makcurtime=" ["+scurtime+"/";
	
	                                }
	
	                                String size = null;
	                                try {
	                                    // invoke passes null as the receiver because
	                                    // formatFileSize is static.
	                                    size =
	                                            (String) formatter_formatFileSize.invoke(null, context, currentFile.length());
	                                } catch (Exception ex) {
	                                    // Reached when the lookup failed and invoke ran on a null
	                                    // Method; 5000 bytes gives 5000 / 1024 = 4, so "4 KB".
	                                    size = Long.toString(currentFile.length() / 1024);
	                                    size += " KB";
	                                }
	                                // Only a lowercase .jpg gets the jpg icon with no resume text;
	                                // .JPG and .Jpg pass the filter above but take the thumbnail
	                                // or play-icon branch.
	                                if(currentFile.getName().endsWith(".jpg")){
	                                	listFile.add(new IconifiedText(
	                                            currentFile.getName(), size, "", "", null, jpgFileIcon));
	                                }
	                                else if (mCurThumb != null) {
	                                    // A decoded thumbnail replaces the icon, so the icon
	                                    // argument is null.
	                                    listFile.add(new IconifiedText(
	                                            currentFile.getName(), size, makcurtime, tottime, mCurThumb, null));
	                                } else {
	                                    listFile.add(new IconifiedText(
	                                            currentFile.getName(), size, makcurtime, tottime, null, playFileIcon));
	                                }
	                        }

                    }else{

                        // With bdel off, every regular file becomes a row, and the size comes
                        // first because both kinds of row show it.
                        String size = null;
                        try {
                            size =
                                    (String) formatter_formatFileSize.invoke(null, context, currentFile.length());
                        } catch (Exception ex) {
                            size = Long.toString(currentFile.length() / 1024);
                            size += " KB";
                        }
                        // Files without a media extension get the icon chosen above (jpg or
                        // generic) and no resume text; unlike the bdel list, this list has no jpg
                        // extensions.
                        if ( ! (currentFile.getName().endsWith(".AVI")  || currentFile.getName().endsWith(".avi") ||
                                currentFile.getName().endsWith(".asf") || currentFile.getName().endsWith(".ASF")  ||
                                currentFile.getName().endsWith(".MOV")  || currentFile.getName().endsWith(".mov") ||
                                currentFile.getName().endsWith(".MPG") || currentFile.getName().endsWith(".mpg") ||
                                currentFile.getName().endsWith(".MPEG") || currentFile.getName().endsWith(".mpeg")  ||
                                currentFile.getName().endsWith(".WMF") || currentFile.getName().endsWith(".wmf")  ||
                                currentFile.getName().endsWith(".WAV") || currentFile.getName().endsWith(".wav") ||
                                currentFile.getName().endsWith(".SWF") || currentFile.getName().endsWith(".swf")  ||
                                currentFile.getName().endsWith(".WMV") || currentFile.getName().endsWith(".wmv")  ||
                                currentFile.getName().endsWith(".MKV")  || currentFile.getName().endsWith(".mkv")  ||
                                currentFile.getName().endsWith(".mp3")  || currentFile.getName().endsWith(".MP3")  ||
                                currentFile.getName().endsWith(".mp2") || currentFile.getName().endsWith(".MP2")  ||
                                currentFile.getName().endsWith(".wma") || currentFile.getName().endsWith(".WMA")  ||
                                currentFile.getName().endsWith(".ogg") || currentFile.getName().endsWith(".OGG")  ||
                                currentFile.getName().endsWith(".cda") || currentFile.getName().endsWith(".CDA")  ||
                                currentFile.getName().endsWith(".flac") || currentFile.getName().endsWith(".FLAC")  ||
                                currentFile.getName().endsWith(".aac") || currentFile.getName().endsWith(".AAC")  ||
                                currentFile.getName().endsWith(".ac3") || currentFile.getName().endsWith(".AC3")  ||
                                currentFile.getName().endsWith(".3gp") || currentFile.getName().endsWith(".3GP")  ||
                                currentFile.getName().endsWith(".m4v") || currentFile.getName().endsWith(".M4V")  ||
                                currentFile.getName().endsWith(".MP4") || currentFile.getName().endsWith(".mp4")  ||
                                currentFile.getName().endsWith(".Avi") || currentFile.getName().endsWith(".Asf")  ||
                                currentFile.getName().endsWith(".Mov") ||
                                currentFile.getName().endsWith(".Mpg") || currentFile.getName().endsWith(".Mpeg")  ||
                                currentFile.getName().endsWith(".Wmf") || currentFile.getName().endsWith(".Wav")  ||
                                currentFile.getName().endsWith(".Swf") || currentFile.getName().endsWith(".Wmv")  ||
                                currentFile.getName().endsWith(".Mkv")  || currentFile.getName().endsWith(".Mp3")  ||
                                currentFile.getName().endsWith(".Mp2") ||
                                currentFile.getName().endsWith(".Wma") || currentFile.getName().endsWith(".Ogg")  ||
                                currentFile.getName().endsWith(".Cda") || currentFile.getName().endsWith(".Flac")  ||
                                currentFile.getName().endsWith(".Aac") || currentFile.getName().endsWith(".Ac3")  ||
                                currentFile.getName().endsWith(".M4v")||
                                currentFile.getName().endsWith(".rmvb") || currentFile.getName().endsWith(".RMVB") ||
                                currentFile.getName().endsWith(".Rmvb") || currentFile.getName().endsWith(".rm") ||
                                currentFile.getName().endsWith(".RM") || currentFile.getName().endsWith(".Rm") ||
                                currentFile.getName().endsWith(".vob") || currentFile.getName().endsWith(".VOB") ||
                                currentFile.getName().endsWith(".Vob") || currentFile.getName().endsWith(".flv") ||
                                currentFile.getName().endsWith(".FLV") || currentFile.getName().endsWith(".Flv")||
                                currentFile.getName().endsWith(".Mp4"))) {
                            listFile.add(new IconifiedText(
                                    currentFile.getName(), size, "", "", null, currentIcon));
                        }else {
                            // Media rows read the same resume and thumbnail data as in the bdel
                            // branch.
                            String totid = currentFile.getPath() + "2";


                            String curtime = VitalActivity.resumeset.getString(currentFile.getPath(), "");
                            String tottime = VitalActivity.resumeset.getString(totid, "");

                            mThumbPath = mDirThumb + currentFile.getName() + ".thumb";
                            mCurThumb = BitmapFactory.decodeFile(mThumbPath);

                            long msCurtime=0;
                            if (curtime.equals("") == false) {
                                msCurtime = Long.parseLong(curtime);
                                if (msCurtime < (60 * 60 * 1000))
                                    durationformat = context.getResources().getString(R.string.durationformatshort);
                                else
                                    durationformat = context.getResources().getString(R.string.durationformatlong);

                            }
                            String makcurtime="";
                            if(msCurtime!=0)
                            {	String scurtime = makeTimeString(msCurtime / 1000);
                                makcurtime=" ["+scurtime+"/";

                            }
                            // The play icon is used only when no thumbnail could be decoded.
                            currentIcon=playFileIcon ;
                            if (mCurThumb != null) {
                                listFile.add(new IconifiedText(
                                        currentFile.getName(), size, makcurtime, tottime, mCurThumb, null));
                            } else {
                                listFile.add(new IconifiedText(
                                        currentFile.getName(), size, makcurtime, tottime, null, currentIcon));
                            }
                        }
                    }
                    }
                }
            }

        // Sort the directory and file listings
        Collections.sort(listDir);
        // Collections.sort needs IconifiedText to be Comparable, so the order follows its
        // compareTo; folders and files are sorted in separate lists.
        Collections.sort(listFile);

        // A cancel set during sorting still stops the result from being sent.
        if (!cancel) {
            // Set everything up
            DirectoryContents contents = new DirectoryContents();
            contents.listDir = listDir;
            contents.listFile = listFile;
            contents.listSdCard = listSdCard;
            contents.noMedia = noMedia;

            // Message 500 carries the DirectoryContents in obj to the handler's thread; this
            // thread does not touch the lists again.
            Message msg = handler.obtainMessage(500);
            msg.obj = contents;
            msg.sendToTarget();
        }

        // Runs after the result is sent or after a late cancel; earlier cancels clear the
        // references before returning.
        clearData();
    }

    /*
     * Start time of the operation; progress is only reported once the
     * operation has run for a while, so short scans show no progress dialog.
     */
    private long operationStartTime;

    /**
     * Sends message 501 with arg1 = entries seen and arg2 = total, only on every PROGRESS_STEPS-th
     * entry and only once at least 1000 ms have passed since operationStartTime. Example: 300
     * entries over 3 s send at the multiples of 50 reached after the first second.
     */
    private void updateProgress(int val, int total) {
        if (val % PROGRESS_STEPS == 0) {
            long curTime = SystemClock.uptimeMillis();
            if ((curTime  - operationStartTime) >= 1000L) {
                // The handler is still set because run calls this only before clearData.
                Message msg = handler.obtainMessage(501);
                msg.arg1 = val;
                msg.arg2 = total;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Entries between progress checks; lowering it sends more 501 messages to the handler.
     */
    private static final int PROGRESS_STEPS = 50;

    /**
     * Returns an icon for the mimetype that is which application will be activated when the file
     * is opened.
     *
     * @param file the File which the icon is for
     * @param mimetype the mimetype the file
     * @return the icon drawable or null if the icon could not be found
     */
    Drawable getDrawableForMimetype(File file, String mimetype) {
        // Asks the package manager which activities can view the file's URI with this mimetype and
        // returns the icon of the last match. A null mimetype or no match gives null, and the
        // context must still be set.
        Drawable d = null;
        if (mimetype != null) {
            PackageManager pm = context.getPackageManager();
            Uri uri = FileUtils.getUri(file);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri,  mimetype);

            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, as an
            // implicit ACTION_VIEW start would need.
            List<ResolveInfo> lri =  pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (lri != null && lri.size() > 0) {
                // Get the last one as it seems to have the best icon.
                int resIndex = lri.size() - 1;
                ResolveInfo ri = lri.get(resIndex);
                d = ri.loadIcon(pm);
            }
        }
        return d;
    }

    static StringBuilder      sFormatBuilder = new StringBuilder();
    static Formatter          sFormatter = new Formatter();
    /**
     * The five values offered to durationformat, which picks the ones it prints by argument index.
     */
    private static final Object[]   sTimeArgs = new Object[5];

    /**
     * Formats a count of seconds with durationformat, which must be set first; run sets it before
     * each call. Example: 3725 s gives 1, 62, 2, 3725, 5 (hours, total minutes, minutes of the
     * hour, total seconds, seconds of the minute).
     */
    public static String makeTimeString(long secs)
    {
        sFormatBuilder.setLength(0);
        sTimeArgs[0] = secs / 3600;
        sTimeArgs[1] = secs / 60;
        sTimeArgs[2] = (secs / 60) % 60;
        sTimeArgs[3] = secs;
        sTimeArgs[4] = secs % 60;
          return   String.format(durationformat, sTimeArgs);

    }

    /**
     * Looks up android.text.format.Formatter.formatFileSize(Context, long) by reflection and keeps
     * it in formatter_formatFileSize; any failure is swallowed and leaves the field null.
     */
    private static void initializeCupcakeInterface() {
        try {
            Class<?> formatterClass = Class.forName("android.text.format.Formatter");
            formatter_formatFileSize = formatterClass.getMethod(
                    "formatFileSize", Context.class, long.class);

        } catch (Exception ex) {
            // do nothing;
        }
    }
    static {
        // Runs once when the class is loaded, before any scanner formats a size.
        initializeCupcakeInterface();
    }

}
