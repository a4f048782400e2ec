/*
 * A splash screen that saves the package name and version code in static fields for other classes
 * to read. It then starts one of two background tasks, depending on whether a country code is
 * already saved.
 */
package islam.bayan.lecture.audio.video.molana;

import android.app.Activity;
import android.os.Bundle;

import islam.naats.helper_s3.AdMob;
import islam.naats.helper_s3.GetCountryCode;
import islam.naats.helper_s3.PopUpTask;
import islam.naats.helper_s3.SharedPreference;

public class Splash_n extends Activity {

    public static String package_name, CountryCode = "", imei_no = "";
    public static int versionCode;
    AdMob ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ad = new AdMob();
        package_name = getApplicationContext().getPackageName();
        getVersionCode();

        CountryCode = SharedPreference.getValue("CountryCode", Splash_n.this);

        // An empty saved value means no country code is stored yet, so GetCountryCode runs.
        // Otherwise PopUpTask runs directly.
        if (CountryCode.equals("")) {
            new GetCountryCode(Splash_n.this).execute();
        } else {
            new PopUpTask(Splash_n.this).execute();
        }

    }

    public int getVersionCode() {
        // If the lookup throws, the error is ignored and the method returns the previous static
        // value, which is 0 by default.
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

}
