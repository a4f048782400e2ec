package islam.naats.helper_s3;

import android.content.Context;
import android.os.AsyncTask;

import islam.bayan.lecture.audio.video.molana.Splash_n;

import java.util.Locale;

import org.json.JSONObject;

/**
 *
 * This class  starts the new Asynctask to get the country code from http://ip-api.com/json
 *
 */
public class GetCountryCode extends AsyncTask<String, Void, JSONObject>{
	
	Context mcontext;
	/**
	 * The response's "countryCode" field is read in onPostExecute.
	 */
	String url ="http://ip-api.com/json";

	 public GetCountryCode(Context c) 
	    {  
		 mcontext=c;
	     
	    } 

	@Override
	protected void onPreExecute(){
	
	}
	
	@Override
	protected JSONObject doInBackground(String... s) {
      // 15 is passed unchanged as Cache's timesize. Any failure yields null.
      return   new JsonClass().Getresponse2(url, mcontext,15);   
    }
	
	

	/**
	 * Every path starts PopUpTask exactly once, so the next step runs whether the lookup works or
	 * not.
	 */
	@Override
	protected void onPostExecute(JSONObject json){
		super.onPostExecute(json);
		
		// If the JSON lacks countryCode, getString throws before anything is assigned, so the old
		// code and preference stay. A null result falls back to the device locale's country.
		if(json!=null){
			// this url gives the country code based on the current ip  address.
		try {
			Splash_n.CountryCode=json.getString("countryCode");
			//save countrycode in the preference
			SharedPreference.SaveString("CountryCode",Splash_n.CountryCode,mcontext);
			//then run the pop-up task
			new PopUpTask(mcontext).execute();
		} catch (Exception e) {
			 //then run the pop-up task
			new PopUpTask(mcontext).execute();
		}
		}
		else
		{
			//if json result returns null, use the device locale
			Splash_n.CountryCode=Locale.getDefault().getCountry();
			//save countrycode in the preference
			SharedPreference.SaveString("CountryCode",Splash_n.CountryCode,mcontext);
			//then run the pop-up task
			new PopUpTask(mcontext).execute();
		}
		
 		
	}
}
