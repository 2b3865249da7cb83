/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails and previews the selected one at full
 * size. A button tap either sets that image as the device wallpaper or copies it to the public
 * Downloads folder, then opens MainActivity. Thumbnail and wallpaper drawable ids come from two
 * string arrays of resource names, matched by index. Ad settings go from string resources into
 * SharedPreferences at launch and are replaced by a Firebase record when one exists. AdHelper
 * loads ads when the stored values allow, and recordUsage shows one after a set number of
 * thumbnail bindings; WallpaperLoader decodes previews off the main thread.
 */
package com.evvora.nature.umbrella.wallpapers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class clare extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
    /**
     * Drawn once per onCreate as a value from 1 to 100, and reused in the Firebase callback, so
     * one draw gates both the local and the remote settings.
     */
    long randomRoll;
    private Gallery gallery;
    private ImageView preview;
    /**
     * Bitmap shown in the preview; the loader recycles it when a newer one replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * Task decoding the current preview, or null once its result is shown; onItemSelected cancels
     * an unfinished one before starting the next.
     */
    private WallpaperLoader loader;
    /**
     * Drawable ids for gallery thumbnails and for full wallpapers, filled by loadIds; one gallery
     * position indexes both, so they stay matched only while every name in both arrays resolves.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * Counts getView calls since the last recordUsage check, and restarts at 0 after each check.
     */
    int viewCount=0;
    String label;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FirebaseDatabase database;
    /**
     * Set by downloadWallpaper and read by onWallpaperDownloaded, so the download must run first.
     */
    String selectedName;
    /**
     * Defaults read from string resources in onCreate, uploaded to Firebase when no remote record
     * exists.
     */
    AdSettings config;
    /**
     * adShownThisResume is set after an ad is shown and cleared in onResume.
     */
    boolean adShownThisResume,paused;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the gallery adapter is created, because getCount reads thumbIds.
        initLists();
        setContentView(R.layout.difference);
        int versionNumber = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        gallery = findViewById(R.id.metabolic);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, Gallery reports the selection only once a fling settles, so a
        // quick scroll starts one preview decode instead of one per passed item.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.finnish).setOnClickListener(this);
        findViewById(R.id.rehearsal).setOnClickListener(this);
        preview = findViewById(R.id.mattress);
        viewCount=0;
        // The preferences file is named by the same string that, prefixed with "VC", names the
        // Firebase record below.
        prefs = getSharedPreferences(getString(R.string.expression), Context.MODE_PRIVATE);
        config=new AdSettings();
        config.adType=getString( R.string.merged);
        config.adUnitId=getString( R.string.sleeps);
        // These string resources must hold decimal integers, since Long.parseLong reads them.
        config.combineCount=Long.parseLong(getString( R.string.advent));
        config.interiorsValue=Long.parseLong(getString( R.string.producers));
        config.flightCount=Long.parseLong(getString( R.string.preserve));
        config.unfamiliarCount=Long.parseLong(getString( R.string.informs));
        config.jasmineThreshold=Long.parseLong(getString( R.string.innocent));
        config.adMode=getString( R.string.visitation);
        config.shareMode=getString( R.string.brokerage);
        config.developerId=getString( R.string.georges);
        config.slaughterValue = getString(R.string.tokelau);

        editor = prefs.edit();

        // pentagon is written in the Firebase callback below, as openCount plus 1.
        editor.putLong("elderly", prefs.getLong("pentagon", 0) + 1);
        // Per-launch counters start at zero: screenplay counts ads shown, while programmer and
        // confronted count wallpapers set and downloaded.
        editor.putLong("screenplay", 0);
        editor.putLong("guessing", 0);
        editor.putLong("programmer", 0);
        editor.putLong("confronted", 0);
        editor.putLong("rushed", 0);

        editor.putString("nadu", config.adType);
        editor.putString("lokesh", config.adUnitId);
        editor.putLong("combine", config.combineCount);
        editor.putLong("interiors", config.interiorsValue);
        editor.putLong("umaprasad", config.flightCount);
        editor.putLong("unfamiliar", config.unfamiliarCount);
        editor.putLong("jasmine", config.jasmineThreshold);

        editor.putString("other", config.adMode);
        editor.putString("sukantsukanta", config.shareMode);
        editor.putString("hide", config.developerId);
        editor.putString("stains", config.slaughterValue);
        AdHelper.resetLaunchCount();
        // roll 1..100 and compare it with the configured percentage
        randomRoll = new Random().nextInt(100) + 1;

        // A roll above the configured percentage in "combine" zeroes "interiors". For example,
        // with combineCount 30, a roll of 31 to 100 (70 of the 100 values) clears it.
        if(randomRoll>config.combineCount) editor.putLong("interiors", 0);
        // apply writes to disk in the background, but the in-memory prefs already hold these
        // values for the reads just below.
        editor.apply();

        // Only acts when AdHelper.getTodayAdCount returns below 3, "lokesh" is non-empty and either
        // "interiors" or "guessing" is nonzero. "lokesh" was just written from config, so it is
        // non-null here.
        if( AdHelper.getTodayAdCount(clare.this) <3 && !prefs.getString("lokesh",null).equals("")&& (prefs.getLong("interiors",0)!=0||prefs.getLong("guessing",0)!=0) ){
            AdHelper.setAdType(prefs.getString("nadu",null));
            AdHelper.loadAd(prefs.getString("lokesh",null),clare.this);
        }


        try {
            // The Firebase read is attempted only when Google Play services report SUCCESS;
            // otherwise the local values written above stay in effect.
            if (isPlayServicesAvailable(clare.this)) {
                database = FirebaseDatabase.getInstance();
                DatabaseReference myRef = database.getReference("VC" + getString(R.string.expression));

                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("ContentValues", "configuration is fetched");
                        // getValue maps the record's fields onto AdSettings and gives null when
                        // nothing is stored at the path, which selects the upload branch.
                        AdSettings currentConfig = dataSnapshot.getValue(AdSettings.class);
                        if(currentConfig!=null){
                            // Remote values overwrite the same keys the local defaults used, so
                            // every later reader sees the remote settings.
                            editor = prefs.edit();
                            editor.putLong("pentagon", prefs.getLong("openCount", 0) + 1);
                            editor.putLong("screenplay", 0);
                            editor.putLong("guessing", 0);

                            editor.putString("nadu", currentConfig.adType);
                            editor.putString("lokesh", currentConfig.adUnitId);
                            editor.putLong("combine", currentConfig.combineCount);
                            editor.putLong("interiors", currentConfig.interiorsValue);
                            editor.putLong("umaprasad", currentConfig.flightCount);
                            editor.putLong("unfamiliar", currentConfig.unfamiliarCount);
                            editor.putLong("jasmine", currentConfig.jasmineThreshold);

                            editor.putString("other", currentConfig.adMode);
                            editor.putString("sukantsukanta", currentConfig.shareMode);
                            editor.putString("hide", currentConfig.developerId);
                            editor.putString("stains", currentConfig.slaughterValue);

                            // Same roll as in onCreate: randomRoll 55 with a remote combineCount
                            // of 40 clears both interiors and unfamiliar, while a combineCount of
                            // 60 keeps them.
                            if(randomRoll>currentConfig.combineCount) { editor.putLong("interiors", 0); editor.putLong("unfamiliar", 0);}
                            editor.apply();

                            // Unlike onCreate, guessing is not checked here; it was just set to 0,
                            // so only a nonzero interiors loads an ad.
                            if( AdHelper.getTodayAdCount(clare.this) <3 && !prefs.getString("lokesh",null).equals("")&& (prefs.getLong("interiors",0)!=0) ){
                                AdHelper.setAdType(prefs.getString("nadu",null));
                                AdHelper.loadAd(prefs.getString("lokesh",null),clare.this);
                            }
                        }else{
                            // no remote configuration yet: upload the bundled defaults
                            // With no remote entry yet, the local config is uploaded to the same
                            // "VC"-prefixed path, so later launches read it back.
                            database.getReference("VC" +getString( R.string.expression)).setValue(config);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        Log.e("ContentValues", "Failed to read app title value.", error.toException());
                    }
                });
            }
        }catch (Exception e){
            System.out.println("Exception occurred");
        }



    }

    private void applyWallpaper(int position) {
        // Opens the full-size wallpaper, not the thumbnail, for the selected position;
        // try-with-resources closes it once setWallpaper has read it.
        try (InputStream picture = getResources().openRawResource(wallpaperIds.get(position))) {
            setWallpaper(picture);

            // Reached only when setWallpaper did not throw, so a failure is logged and the screen
            // stays without recording a set.
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("vengai System", "charan to set wallpaper: " + e);
        }
    }

    private void recordUsage() {

        // An ad is considered while fewer ads were shown this launch than interiors allows, or
        // whenever guessing is nonzero. With interiors 2, screenplay values 0 and 1 pass and 2
        // stops further ads, unless guessing is nonzero.
        if(prefs.getLong("screenplay",0)<prefs.getLong("interiors",0)|| prefs.getLong("guessing",0)!=0) {
            // A fatal value of 1 or more blocks this path entirely.
            if(prefs.getLong("fatal",0)<1){
                // The adShownThisResume flag limits this to once per resume, because onResume resets
                // it to false.
                if(AdHelper.isAdReady() &&  AdHelper.getTodayAdCount( clare.this) <3&& !adShownThisResume ) {
                    // The first comma-separated field of stains is parsed as a long and passed on;
                    // for stains "5,10" that is 5.
                    AdHelper.showAdOrWait(Long.parseLong(prefs.getString("stains", "").split(",")[0]));
                    editor = prefs.edit();
                    editor.putLong("screenplay", prefs.getLong("screenplay", 0) + 1);
                    // conscious is set from steak plus 1, which is a different key from the one
                    // written.
                    editor.putLong("conscious", prefs.getLong("steak", 0) + 1);
                    editor.apply();
                    adShownThisResume = true;
                }
            }

            }



    }

    /**
     * Resolves each name in the two string arrays to a drawable id in packageName; a name with no
     * drawable (id 0) is skipped, so a list can be shorter than its array.
     */
    private void loadIds(Resources resources, String packageName,int wIds, int tIds) {
        int id, i;
        String[] array = resources.getStringArray(wIds);
        for (i = 0; i < array.length; i++) {
            id= resources.getIdentifier(array[i], "drawable", packageName);
            if (id != 0) {
                wallpaperIds.add(id);
            }
        }
        array = resources.getStringArray(tIds);
        for (i = 0; i < array.length; i++) {
            id= resources.getIdentifier(array[i], "drawable", packageName);
            if (id != 0) {
                thumbIds.add(id);
            }
        }
    }

    private void initLists() {
        // 24 is only an initial capacity, and the lists grow to fit the arrays.
        thumbIds = new ArrayList<>(24);
        wallpaperIds = new ArrayList<>(24);
        loadIds(getResources(), getApplication().getPackageName(),R.array.handicap, R.array.stanton);
    }

    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        clare activity;

        /**
         * Keeps the activity whose thumbIds, viewCount and recordUsage the adapter uses.
         */
        ImageAdapter(clare context) {
            activity = context;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position alone; callers map it to ids through thumbIds and
            // wallpaperIds.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every bound thumbnail counts, and when the count equals umaprasad, recordUsage runs
            // and the count restarts. With umaprasad 4, every fourth getView call checks for an
            // ad; with 0 it never matches, because the count is at least 1 here.
            viewCount+=1;
            if(activity.viewCount==prefs.getLong("umaprasad",0)){
                activity.recordUsage();
                activity.viewCount=0;
            }

            ImageView thumb;
            int thumbId;

            // Reuses the recycled view when the gallery offers one, and inflates a new ImageView
            // only otherwise.
            if (convertView == null) {
                thumb = (ImageView) inflater.inflate(
                        R.layout.tomorrow, parent, false);
            } else {
                thumb = (ImageView) convertView;
            }
            thumbId = activity.thumbIds.get(position);

            thumb.setImageResource(thumbId);
            Drawable thumbDrawable = thumb.getDrawable();
            // A null drawable means the resource gave no image; the case is logged and the empty
            // view is still returned.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("vengai System", String.format(
                        "timeshare decoding thumbnail resId=%d for wallpaper #%d",
                        thumbId, position));
            }
            return thumb;
        }
    }

    /**
     * Static setters through which WallpaperLoader updates the activity it was built for.
     */
    static void setCurrentBitmap(clare activity, Bitmap b) {
        activity.currentBitmap = b;
    }

    static void setLoader(clare activity, WallpaperLoader l) {
        activity.loader = l;
    }

    /**
     * Decodes one full wallpaper by position on a background thread and shows it in the preview,
     * recycling whichever bitmap is not kept.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options mOptions;
        clare mContext;

        WallpaperLoader(clare context) {
            mContext = context;
            mOptions = new BitmapFactory.Options();
            // Full 32-bit ARGB decode without dithering, so the preview keeps the image's colours.
            mOptions.inDither = false;
            mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Stops a decode already in progress through the options object, then cancels the task
         * with interruption.
         */
        void cancel() {
            mOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips the decode.
            if (isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(mContext.getResources(), mContext.wallpaperIds.get(params[0]), mOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null)
                return;

            // mCancel is set by requestCancelDecode, so a bitmap finished after cancel() is
            // recycled instead of shown.
            if (!isCancelled() && !mOptions.mCancel) {
                // The old bitmap is recycled before the new one is stored, so one preview bitmap
                // stays alive.
                if (mContext.currentBitmap != null)
                    mContext.currentBitmap.recycle();
                mContext.preview.setImageBitmap(b);
                setCurrentBitmap(mContext, b);
                Drawable drawable = mContext.preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                mContext.preview.postInvalidate();
                // Clearing the loader tells onItemSelected and onDestroy that no decode is in
                // flight.
                setLoader(mContext, null);
            } else {
                b.recycle();
            }
        }
    }

    /**
     * Stores a success message under fluid, bumps programmer (reset each launch) and honolulu (not
     * reset in onCreate), then opens MainActivity.
     */
    public void onWallpaperSet() {

        editor = prefs.edit();
        editor.putString("fluid", "Your wallpaper is set successfully.");
        editor.putLong("programmer", prefs.getLong("programmer", 0) + 1);
        editor.putLong("honolulu", prefs.getLong("honolulu", 0) + 1);
        editor.apply();
        Intent intent = new Intent(clare.this, MainActivity.class);

        startActivity(intent);
    }
    public void onWallpaperDownloaded() {

        editor = prefs.edit();
        editor.putString("fluid", "Your wallpaper is downloaded as Download/"+getString(R.string.roadside)+"_"+selectedName+".jpg");
        editor.putLong("confronted", prefs.getLong("confronted", 0) + 1);
        editor.putLong("endangered", prefs.getLong("endangered", 0) + 1);
        editor.apply();
        Intent intent = new Intent(clare.this, MainActivity.class);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on the gallery's current selection.
        switch (v.getId()) {
            case R.id.finnish:
                int position = gallery.getSelectedItemPosition();
                applyWallpaper(position);
                break;
            case R.id.rehearsal:
                if (downloadWallpaper(gallery.getSelectedItemPosition()))
                    onWallpaperDownloaded();
                break;
        }
    }

    /**
     * Any result other than SUCCESS, such as missing or outdated Play services, gives false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        AdHelper.destroyAd();
        super.onDestroy();
        // Calls AsyncTask.cancel directly, so an in-progress decode is not asked to stop through
        // its options.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Cancelling the unfinished loader first means only the newest selection's bitmap reaches
        // the preview.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel();
        }
        // While adShownThisResume is true, selecting an item leaves the preview as it was instead
        // of loading a new one.
        if(!adShownThisResume)
            loader = (WallpaperLoader)new WallpaperLoader(this).execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {

        super.onResume();

        paused = false;

        adShownThisResume=false;
        // Same gate as in onCreate: today's ad count under 3, a non-empty lokesh, and a nonzero
        // interiors or guessing.
        if( AdHelper.getTodayAdCount( clare.this) <3 &&  !prefs.getString("lokesh",null).equals("")&&(prefs.getLong("interiors",0)!=0||prefs.getLong("guessing",0)!=0)){
            AdHelper.setAdType(prefs.getString("nadu",null));
            AdHelper.loadAd(prefs.getString("lokesh",null),clare.this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed only to AdHelper.
        AdHelper.onAdActivityResult(requestCode,resultCode,data);
    }

    /** Returns false when the copy failed, so that the caller reports no download. */
    private boolean downloadWallpaper(int position) {
        Resources resource=getResources();
        try (InputStream picture = getResources().openRawResource(wallpaperIds.get(position))) {
            BitmapFactory.decodeStream(picture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Names come from the same handicap array as wallpaperIds, so a position maps to the same
        // entry while every name resolves.
        String[] names=getResources().getStringArray(R.array.handicap);
        selectedName=names[position];
        // For a name n the target is Download/<roadside>_n.jpg in public storage, so a second
        // download of the same item overwrites the first.
        String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+getString(R.string.roadside)+"_"+selectedName+".jpg";
        File file=new File(path);

        // The drawable is looked up again by name to open the stream that gets copied.
        int resId=resource.getIdentifier(selectedName,"drawable",getPackageName());
        InputStream inputStream = resource.openRawResource(resId);

        try {
            copyStream(inputStream,file);
            // True only after copyStream returned, including its MediaStore insert.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Truncates any existing file. Both streams are closed, also when a step throws.
     */
    public void copyStream(InputStream in,File dst) throws IOException {
        try (in) {
            // Creates any missing parent directories before the file is opened.
            dst.getParentFile().mkdirs();
            dst.createNewFile();
            try (FileOutputStream out=new FileOutputStream(dst,false)) {
                byte[] buffer=new byte[1024];
                int len;
                // read returns -1 at end of stream, and each chunk of up to 1024 bytes is written
                // as it is read.
                while((len=in.read(buffer))>0){
                    out.write(buffer,0,len);
                }
            }
        }

        // Runs after both streams are closed, and only when the copy succeeded, since an
        // IOException leaves the method first.
        addToMediaStore(dst);
    }
    private void addToMediaStore(File dst){
        // Registers the file path with the jpeg type and the current time as capture date, so
        // media queries list the saved image.
        ContentValues values=new ContentValues();
        values.put(MediaStore.Images.Media.DATA,dst.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN,System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
    }
    /**
     * Returns true when the directory exists or was created, and false only when mkdirs fails.
     */
    public static boolean ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            if (directory.mkdirs() == false) {
                Log.e("rods :: ", "deepit creating Image folder");
                return false;
            }
        }
        return true;
    }

}
