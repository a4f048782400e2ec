/*
 * Acts as the app's home screen. A static initializer loads a native library and stores the string
 * it returns. onCreate then builds the ad helpers, styles the title, makes a storage folder when
 * external storage is mounted, and routes every tappable view to one click handler. onClick opens
 * a section activity, opens the app's store page, or offers a share chooser. The other public
 * methods that take a View start further screens or end the process, and showExitDialog builds a
 * yes/no/rate dialog.
 */
package islam.bayan.lecture.audio.video.molana;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import islam.naats.audiocategory.AudioCategory;
import islam.naats.downloads.Downloads;
import islam.naats.favourites.Favourites;
import islam.naats.helper_s3.AdmobAds;
import islam.naats.helper_s3.PopUpTask;
import islam.naats.search.Search;
import islam.naats.videocategory.VideoCategory;

import java.io.File;

public class MainActivity_N extends Activity implements View.OnClickListener {
    /**
     * Set once, when the class is first loaded, from the native call in the static block below. It
     * is public and static, so other classes can read it without an instance.
     */
    public static String main_main;
    Button Audio_btn, Video_btn, Favourites_btn, Download_btn, Search_btn;

    Toast toast;
    Context mcontext;
    String url, not_installed_packs, packagename;
    /**
     * Holds the same value as Context.MODE_PRIVATE, the mode for preferences that only this app
     * can see.
     */
    public static int PRIVATE_MODE = Context.MODE_PRIVATE;
    RelativeLayout Banner_Adview;
    AdView adView;
    private AdmobAds ad;
    /**
     * Both helpers are replaced on each onCreate and can be reached from other classes through the
     * class name.
     */
    public static AdmobAds admobAds;
    public static AdmobAds admobAds1;

    ImageView Rateus_img, Share_img;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private int version = 0;
    private Boolean status = false;
    boolean check_Xmemory;

    static {
        // Runs once per class load, before any instance exists. The library must be loaded before
        // stringFromJNI is called on the next line, or that call throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
        main_main = stringFromJNI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A failure while building the ad helpers is swallowed so the screen still opens. In that
        // case admobAds and admobAds1 keep whatever they held before.
        try {
            admobAds = new AdmobAds(this);
            admobAds1 = new AdmobAds(this);
        } catch (Exception e) {

        }
        mcontext = this;

        TextView tv_Bayanat = findViewById(R.id.tv_bayanat);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/title.otf");
        tv_Bayanat.setText("BAYANAT");
        tv_Bayanat.setTypeface(typeface);


        packagename = getApplication().getPackageName();

        Banner_Adview = findViewById(R.id.Banner_Ad);

        // Storage counts as writable only when its state is MEDIA_MOUNTED. Otherwise no folder is
        // made and the user sees a long toast instead.
        check_Xmemory = isExternalStorageWritable();
        if (check_Xmemory)
            createMainDirectory();
        else
            Toast.makeText(mcontext, "No External Storage Memory Available", Toast.LENGTH_LONG).show();

        try {
            // The banner container is looked up again and cleared so the banner helper starts from
            // an empty layout each time the activity is created.
            Banner_Adview = findViewById(R.id.Banner_Ad);
            Banner_Adview.removeAllViews();
            ad = new AdmobAds(MainActivity_N.this, Banner_Adview);
        } catch (Exception e) {

        }
        Audio_btn = findViewById(R.id.btnAudio);
        Video_btn = findViewById(R.id.btnVideo);
        Favourites_btn = findViewById(R.id.btnFavourites);
        Download_btn = findViewById(R.id.btnDownloads);
        Search_btn = findViewById(R.id.btnSearch);
        // The ids btn_back and btn_list serve here as the rate and share images, and onClick
        // matches them by these ids.
        Rateus_img = findViewById(R.id.btn_back);
        Share_img = findViewById(R.id.btn_list);

        Audio_btn.setOnClickListener(this);
        Video_btn.setOnClickListener(this);
        Favourites_btn.setOnClickListener(this);
        Download_btn.setOnClickListener(this);
        Search_btn.setOnClickListener(this);
        Share_img.setOnClickListener(this);
        Rateus_img.setOnClickListener(this);

    }


    public void onClick(View Buttonview) {
        switch (Buttonview.getId()) {
            case R.id.btnAudio:
                startActivity(new Intent(mcontext, AudioCategory.class));
                break;

            case R.id.btnVideo:
                startActivity(new Intent(mcontext, VideoCategory.class));
                break;
            case R.id.btnFavourites:
                startActivity(new Intent(mcontext, Favourites.class));
                break;

            case R.id.btnDownloads:
                startActivity(new Intent(mcontext, Downloads.class));
                break;

            case R.id.btnSearch:
                startActivity(new Intent(mcontext, Search.class));
                break;

            case R.id.btn_back:
                // The link is built from getPackageName, so it always points to whatever package
                // this build is installed as.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateIntent);

                break;

            case R.id.btn_list:
                String app_url1 = "I want to share this awesome app (Bayanat) with you. \n" +
                        "Please visit to Install this app:" +
                        "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bayanat (Open it in Google Play Store to Download the Application)");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, app_url1);
                // Wrapping the intent in createChooser makes the system show the app picker every
                // time instead of reusing a default.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

        }
    }


    /**
     * Builds a title-less dialog from custom_dialoug. Yes ends the process, No only dismisses the
     * dialog, and Rate opens the address stored in preferences under PopUpTask.Rate_url.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialoug);
        Button Yes = dialog.findViewById(R.id.Yes);
        Button No = dialog.findViewById(R.id.No);
        Button Rate = dialog.findViewById(R.id.Rate);


        Yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.exit(0);
                finish();
            }
        });

        No.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(pref.getString(PopUpTask.Rate_url, null))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(pref.getString(PopUpTask.Rate_url, null))));
                }
            }
        });
        dialog.show();
    }

    private void createMainDirectory() {
        // The target path is the external storage root plus AudioNaats. mkdirs also creates any
        // missing parent folders, and any exception is printed rather than passed on.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioNaats/");
        try {
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public native static String stringFromJNI();

    /**
     * Reports whether a package with the given name is installed. getPackageInfo throws
     * NameNotFoundException when it is not, and that case becomes false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Each of these four handlers clears status and opens one screen. Their single View parameter
     * matches the signature Android needs for methods named in a layout's onClick attribute.
     */
    public void Facebooklike(View btn) {
        status = false;
        startActivity(new Intent(mcontext, FacebookLike.class));
    }

    public void Twitterfollow(View btn) {
        status = false;
        startActivity(new Intent(mcontext, TwitterFollow.class));
    }

    public void Feedback(View btn) {
        status = false;
        startActivity(new Intent(mcontext, Feedback.class));
    }

    public void OtherApps(View btn) {
        status = false;
        startActivity(new Intent(mcontext, Products.class));
    }


    /**
     * Ends the whole process with exit code 0, not just this activity.
     */
    public void Exit(View btn) {
        System.exit(0);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
