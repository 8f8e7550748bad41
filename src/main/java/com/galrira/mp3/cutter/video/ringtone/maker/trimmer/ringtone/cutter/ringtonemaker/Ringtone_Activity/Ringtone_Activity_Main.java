/*
 * Serves as the home screen: it shows ad views, a paged HomePagerAdapter carousel and three image
 * buttons whose click listeners are built with this activity. When a pick result with request code
 * 1 returns, onActivityResult turns the chosen URI into a file path, reads the video's duration
 * and starts Ringtone_Activity_Trimmer with both as extras, then shows an interstitial ad. The
 * options menu opens store, policy and share intents, and on API 23 and up it asks for storage
 * read permission before sharing. Back must be pressed twice, and the first press arms the
 * exitPressed flag.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;

import unnamed.BackPressResetRunnable;
import unnamed.HomePagerAdapter;
import unnamed.MyCreationClickListener;
import unnamed.ProgressHolder;
import unnamed.VideoCutterClickListener;
import unnamed.VideoToMp3ClickListener;

public class Ringtone_Activity_Main extends AppCompatActivity {
    /**
     * Last resolved path of a picked video, set just before the trimmer is started.
     */
    public String videoPath;
    public ImageView videoCutterButton;
    public ImageView videoToMp3Button;
    public ImageView myCreationButton;
    public static  int tempInt2=0;
    public static String tempString2;
    public static String tempString;
    public static int tempInt = 0;
    public static String startTime, duration;
    /**
     * Set true by the first back press; while it is true, the next back press calls
     * AppExit.exit().
     */
    public boolean exitPressed = false;
    /**
     * Page index the carousel opens on in onCreate.
     */
    public static int startPage =10;
    public static int defaultPageLimit = 6;
    public HomePagerAdapter adapter;
    /**
     * Interstitial ad shown right after the trimmer activity is launched.
     */
    public  StartAppAd startAppAd = new StartAppAd(this);
    public ViewPager viewPager;

    /**
     * A network that is still connecting counts as available, so the bottom banner may be added
     * before a connection is complete.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ntwInfo = mgrConn.getActiveNetworkInfo();
        return ntwInfo != null && ntwInfo.isConnectedOrConnecting();
    }

    /**
     * Handles only request code 1 with RESULT_OK; every other result, including a cancelled pick,
     * does nothing. A null data URI shows the same toast as one that cannot be resolved.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedVideoUri = data.getData();
            if (selectedVideoUri != null) {
                Uri contentUri = null;
                String path = null;
                // Resolve a file system path for the picked document, content or file URI
                if (DocumentsContract.isDocumentUri(this, selectedVideoUri)) {
                    // A document id such as "primary:Movies/clip.mp4" becomes the external storage
                    // directory plus "/Movies/clip.mp4"; ids on other volumes leave path null.
                    if ("com.android.externalstorage.documents".equals(selectedVideoUri.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(selectedVideoUri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(selectedVideoUri.getAuthority())) {
                        // A numeric download document id is a row id appended to the public
                        // downloads URI. Other ids, such as "msf:12", leave path null.
                        String documentId = DocumentsContract.getDocumentId(selectedVideoUri);
                        if (documentId.matches("\\d+"))
                            path = ProgressHolder.getDataColumn(this,
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                        Long.parseLong(documentId)), null, null);
                    } else if ("com.android.providers.media.documents".equals(selectedVideoUri.getAuthority())) {
                        // A document id such as "video:42" picks the video table and queries the
                        // row whose _id is 42; a type other than image, video or audio leaves
                        // contentUri null.
                        String[] split = DocumentsContract.getDocumentId(selectedVideoUri).split(":");
                        String type = split[0];
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        path = ProgressHolder.getDataColumn(this, contentUri, "_id=?", new String[]{split[1]});
                    }
                } else if ("content".equalsIgnoreCase(selectedVideoUri.getScheme())) {
                    // For the Photos content authority the last path segment is taken as the path
                    // as is; any other content URI is looked up with no selection.
                    path = "com.google.android.apps.photos.content".equals(selectedVideoUri.getAuthority())
                            ? selectedVideoUri.getLastPathSegment()
                            : ProgressHolder.getDataColumn(this, selectedVideoUri, null, null);
                } else if ("file".equalsIgnoreCase(selectedVideoUri.getScheme())) {
                    // A file URI already carries the path.
                    path = selectedVideoUri.getPath();
                }
                // With no path the trimmer has no file to work on, so the user is told instead.
                if (path == null) {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                    return;
                }
                this.videoPath = path;
                Intent intent = new Intent(this, Ringtone_Activity_Trimmer.class);
                // Ringtone_Activity_Trimmer reads this extra back in its onCreate and parses it as
                // the video URI.
                intent.putExtra("EXTRA_VIDEO_PATH", this.videoPath);
                // The duration in milliseconds comes from the original picked URI, not from the
                // resolved path. It is 0 when no player can open the URI; the player is released
                // after the read.
                MediaPlayer player = MediaPlayer.create(this,selectedVideoUri);
                intent.putExtra("VIDEO_TOTAL_DURATION", player == null ? 0 : player.getDuration());
                if (player != null)
                    player.release();
                startActivity(intent);
                // The interstitial is requested only after the trimmer has been launched.
                startAppAd.showAd();
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The first press arms exitPressed and shows a hint; a second press while the flag is still
     * set calls AppExit.exit().
     */
    public void onBackPressed() {
        if (exitPressed) {
            AppExit.exit();
            return;
        }
        this.exitPressed = true;
        Toast.makeText(this, "Please Press BACK again to exit", Toast.LENGTH_SHORT).show();
        // The runnable gets this activity and runs on the main looper 2000 ms later.
        new Handler().postDelayed(new BackPressResetRunnable(this), 2000);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_activity_start);
        Toolbar toolbar =   findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RelativeLayout adContainerTop = findViewById(R.id.mainLayout);
        // The Mrec ad is added whatever the network state; only the bottom banner depends on
        // isNetworkAvailable().
        adContainerTop.addView(new Mrec(this));
        if (isNetworkAvailable()) {
            RelativeLayout adContainerBottom = findViewById(R.id.second_layout);
            // The bottom container is made visible only when a banner is added to it.
            adContainerBottom.setVisibility(View.VISIBLE);
            adContainerBottom.addView(new Banner(this));
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        viewPager = findViewById(R.id.myviewpager);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A negative margin of half the screen width lets neighbouring pages overlap the current
        // one: on a 1080-pixel-wide screen, 1080 / 4 = 270, times 2 is 540, so the margin is -540.
        // Integer division drops the remainder first, so a width of 1081 also gives -540.
        viewPager.setPageMargin(-((dm.widthPixels / 4) * 2));
        // prepare() runs before setAdapter, and the same adapter also listens for page changes.
        adapter = new HomePagerAdapter(this, getSupportFragmentManager());
        adapter.prepare();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        // Opens on startPage (10); ViewPager clamps this to the last page if the adapter has fewer
        // items.
        viewPager.setCurrentItem(startPage);
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        videoToMp3Button = findViewById(R.id.videotomp3);
        videoCutterButton = findViewById(R.id.videocutter);
        myCreationButton = findViewById(R.id.mycreation);

        
		// Runtime permissions exist only from API 23 (M), so the check runs only above LOLLIPOP_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			  Ringtone_Permissions_Request.hasStoragePermissions(this);
        }
        // Each listener gets this activity so it can act on it when its button is tapped.
        this.videoToMp3Button.setOnClickListener(new VideoToMp3ClickListener(this));
        this.videoCutterButton.setOnClickListener(new VideoCutterClickListener(this));
        this.myCreationButton.setOnClickListener(new MyCreationClickListener(this));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ringtone_menu_popup, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.more:
                // The more-apps link is a store search URI built from the account_name string
                // resource.
                String lTitle = getResources().getString(R.string.account_name);
                lTitle = new StringBuilder("market://search?q=pub:").append(lTitle).toString();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(lTitle)));
                return true;
            case R.id.privacypolicy:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/home")));
                return true;
            case R.id.rate:
                // The rate link opens this app's store details page, built from the package name
                // at runtime.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).toString())));
                return true;
            case R.id.share:
                // Below API 23 the share starts at once. From 23 on it starts only if
                // READ_EXTERNAL_STORAGE is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    String shareBody = new StringBuilder("https://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).append("&hl=en").toString();
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    return true;
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    String shareBody = new StringBuilder("https://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).append("&hl=en").toString();
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    return true;
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    // Request code 5 marks this permission request; the method returns without
                    // sharing.
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                    return true;
                }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onResume() {
        super.onResume();
    }
}
