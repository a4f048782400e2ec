/*
 * Sends an HTTP POST to a URL with Apache HttpClient, reads the whole response body as text and
 * parses it as one JSON object. Both overloads build a fresh DefaultHttpClient for each call and
 * shut its connection manager down in finally, so no connection state carries over between calls.
 * Any failure is printed and returns null, so callers must check for null. That covers network
 * errors and a body that is not a JSON object, such as a top-level array.
 */
package islam.naats.audiocategory;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

	Context context;
	public JSONParser(Context context) {
	    
		this.context = context;
	
	} 

	// function get json from url
	// by making HTTP POST request
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		// Making HTTP request
		// defaultHttpClient
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			// With null params the POST is sent with no body; otherwise the pairs are
			// form-url-encoded into the body.
			if(params!=null)
				httpPost.setEntity(new UrlEncodedFormEntity(params)); 

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String json=EntityUtils.toString(httpEntity);
			System.out.println("Response: "+json);
			// parsing the response into a JSONObject
			JSONObject jObj = new JSONObject(json);
			

			return jObj;
		} catch (Exception e) {
			// writing exception to log
			e.printStackTrace();
			return null;

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	} 
	/**
	 * Sends the same request as the method above but never attaches a body.
	 */
	public JSONObject getJSONFromUrl(String url) {
		// Making HTTP request
		// defaultHttpClient
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String json=EntityUtils.toString(httpEntity);
			System.out.println("Response: "+json);
			// parsing the response into a JSONObject
			JSONObject jObj = new JSONObject(json);


			return jObj;
		} catch (Exception e) {
			// writing exception to log
			e.printStackTrace();
			return null;

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}

}
