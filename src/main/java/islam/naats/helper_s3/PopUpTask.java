/*
 * Fetches a remote JSON configuration in the background, copies its fields into public static
 * fields and several SharedPreferences files, then opens MainActivity_N. The constructor stores
 * the context in a static field that doInBackground, onPostExecute and appInstalledOrNot all read.
 * That context must be an Activity, because it is cast and finished at the end. The request
 * address comes from the native poptask method, which needs the library loaded by the static
 * initializer. onPostExecute starts the next screen on success and on failure, passing the raw
 * JSON and whether any listed packages are missing.
 */
package islam.naats.helper_s3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import islam.bayan.lecture.audio.video.molana.MainActivity;
import islam.bayan.lecture.audio.video.molana.MainActivity_N;

import java.util.Random;

import org.json.JSONObject;

public class PopUpTask extends AsyncTask<String, Void, JSONObject> {
    public static String inpage_ad ="0";
    public static AdmobAds ad;
    /**
     * Comma-joined names of listed packages that are not installed; starts as a single space and
     * is set to empty only when a non-empty package list is checked.
     */
    public static String not_installed_packs=" ";
    public static String Rate_url,Domain_Url="";
    public static String Agent="";
    public static String is_download="1";
    public static String banner_url="";

    ProgressDialog pd;
    /**
     * Runs on each construction; class initialization runs the static block first, so the native
     * library is loaded before poptask is called.
     */
    public String url = poptask();
    /**
     * Becomes true only when status_start is "true" and not_installed_packs is non-empty; sent to
     * the next screen as the "Flag" extra.
     */
    boolean flag = false;

    public static String Adcolony_Appid, Adcolony_Zoneid;
    public static String Email_id;
    public static String Admob_banner, Admob_native, Admob_interstitial,Notification_Url="";
    public static String Facebook_intesterial, Facebook_banner;
    public static String appodeal = "";
    public static String Dev_id, App_id;
    public static String status_start, status_end;
    public static String btn_text;
    static Context mcontxt;

    /*=============Variable For Ratio=================*/
    public static String[] Banner_Ratio;
    public static String[] Interestitial_Ratio;

    static {
        // Loads the library that provides the native poptask method.
        System.loadLibrary("native-lib");
    }

    public PopUpTask(Context context) {
        mcontxt = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        // Blocking network call on the worker thread; a null result makes onPostExecute show a
        // toast instead of reading fields.
        JSONObject jsonObject = new JsonClass().Getresponse2(url, mcontxt,0);
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        if (jsonObject != null) {
            try {

                // All values sit under "result"; getString throws on any missing key, which jumps
                // to the catch and leaves later fields unchanged, yet the navigation after the try
                // still runs.
                JSONObject obj = jsonObject.getJSONObject("result");

                inpage_ad=obj.getString("inpage_ad");
                Notification_Url=obj.getString("notification_url");
                appodeal = obj.getString("appodeal");
                status_start = obj.getString("status_start");
                status_end = obj.getString("status_end");

                Admob_banner = obj.getString("admob_banner");
                Admob_native = obj.getString("admob_native");
                Admob_interstitial = obj.getString("admob_intesterial");
                Adcolony_Appid = obj.getString("adcolony_appid");
                Adcolony_Zoneid = obj.getString("adcolony_zoneid");

                Facebook_banner = obj.getString("facebook_banner");
                Facebook_intesterial = obj.getString("facebook_intesterial");

                Dev_id = obj.getString("startapp_developer");
                App_id = obj.getString("startapp_appid");

                // Domain and agent pass through Helping2.convert before storing: the domain goes
                // under "url" in the "domain_url" file, the agent into default prefs through
                // SharedPreference.SaveString.
                Domain_Url = Helping2.convert(obj.getString("domain"));

                SharedPreferences.Editor editor = mcontxt.getSharedPreferences("domain_url", Context.MODE_PRIVATE).edit();
                editor.putString("url", Domain_Url);
                editor.apply();

                Agent= Helping2.convert(obj.getString("agent"));
                SharedPreference.SaveString("agent",Agent,mcontxt);

                String banner_ratio,intesterial_ratio;
                banner_ratio=obj.getString("banner_ratio");
                intesterial_ratio=obj.getString("intesterial_ratio");

                Banner_Ratio=banner_ratio.split(",");
                Interestitial_Ratio=intesterial_ratio.split(",");

                /*===============Increase Rating============*/
                Rate_url= obj.getString("rate_url");

                Email_id= obj.getString("email");

                is_download=obj.getString("download");
                SharedPreferences.Editor editor1 = mcontxt.getSharedPreferences("download_val", Context.MODE_PRIVATE).edit();
                editor1.putString("val", is_download).apply();

                String utube_key_Array=obj.getString("utube_keys");
                String[] arr=utube_key_Array.split(",");

                // Picks one key from the comma list: a draw of 0 to 3 stores that entry and any
                // higher draw stores arr[0], e.g. with six keys a draw of 5 stores arr[0]; an
                // empty string splits to one element, so the draw is always 0.
                Random random = new Random();
                int random_val=random.nextInt(arr.length);

                if (random_val==0){
                    editor1.putString("utube_keys", arr[0]);
                }else if(random_val==1)
                    editor1.putString("utube_keys", arr[1]);

                else if (random_val==2)
                    editor1.putString("utube_keys", arr[2]);
                else if (random_val==3)
                    editor1.putString("utube_keys", arr[3]);
                else
                    editor1.putString("utube_keys", arr[0]);

                // Reuses the editor already applied above, so this second apply is what writes
                // utube_keys.
                editor1.apply();

                banner_url=obj.getString("banner_url");
                String packs=obj.getString("packages");

                // Packages are checked only when either status is "true"; each missing name is
                // appended, e.g. "a,b,c" with only b installed gives "a,c".
                if (status_start.equals("true") || status_end.equals("true")) {
                    if (!packs.equals("")) {
                        not_installed_packs = "";
                        String[] p = packs.split(",");
                        for (int i = 0; i < p.length; i++) {
                            boolean flag = appInstalledOrNot(p[i]);
                            if (!flag) {
                                if (not_installed_packs.equals("")) {
                                    not_installed_packs = p[i];
                                } else {
                                    not_installed_packs = not_installed_packs + "," + p[i];
                                }
                            }
                        }
                    }
                    if (status_start.equals("true") && !not_installed_packs.equals("")) {
                        flag = true;
                    }
                }

                // Social and product links go into MainActivity's preference file under its key
                // constants.
                SharedPreferences.Editor editor2 = mcontxt.getSharedPreferences(MainActivity.PREF_NAME, MainActivity.PRIVATE_MODE).edit();
                editor2.putString(MainActivity.KEY_FB_URL, obj.getString("facbook"));
                editor2.putString(MainActivity.KEY_TWITTER_URL, obj.getString("twitter"));
                editor2.putString(MainActivity.KEY_PRODUCT_URL, obj.getString("products"));
                editor2.apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mcontxt, "Couldn't connect to server...", Toast.LENGTH_SHORT).show();
        }
        // Runs on success and failure alike; "Result" holds the JSON text or an empty string, and
        // finishing the caller removes it from the back stack.
        Intent intent = new Intent(mcontxt, MainActivity_N.class);
        if (jsonObject!=null) {
            intent.putExtra("Result", jsonObject.toString());
        }else{
            intent.putExtra("Result", "");
        }
        intent.putExtra("Flag",flag);
        mcontxt.startActivity(intent);
        ((Activity) mcontxt).finish();
    }
    //==========Here to identify if application is installed or not===========//

    public boolean appInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException when no package has that name, which is the
        // only path to false.
        PackageManager packageManager = mcontxt.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Implemented in the native library; its return value is used as the request address.
     */
    public static native  String poptask();
}
