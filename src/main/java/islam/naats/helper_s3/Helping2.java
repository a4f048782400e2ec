package islam.naats.helper_s3;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Helping2 {

	/**
	 * convert returns its input unchanged while developer_id, with spaces removed, is shorter than
	 * 8 characters.
	 */
	public static String developer_id = "YOUR_DEVELOPER_ID";
	public  static String admob_id = "YOUR_ADMOB_ID";
	public  static  String start_app_id = "YOUR_STARTAPP_APP_ID";
	
	String servicePath;
	Context context;
	/**
	 * Static list reset by every constructor, so all instances share it and a new Helping2
	 * discards earlier results. Each getCurl2 call appends exactly one entry, and "{i}" refers to
	 * the i-th entry.
	 */
	public   static ArrayList<String> result;

	OutputStreamWriter wr;

	// class constructor
	public Helping2(Context con) {
		this.context = con;
		result = new ArrayList<String>();

	}

	// fetches the url and appends the part of the response between the two
	// markers to result; "{i}" placeholders are filled from earlier results
	public String getCurl2(String url, String preg_match, String preg_match2,
			String host, String refrer) {
		String postText = host;
		String header_url = refrer;
		String returnVal = "";
		String url2 = url;
		String preg=preg_match;
		String preg2=preg_match2;
		try {

			// Fills each "{i}" in url, both markers, post text and headers. When url or post text
			// is exactly "{i}", the value goes in raw; inside a longer string it is URL-encoded.
			// For example, result 0 = "a b" with "?q={0}" gives "?q=a+b".
			for (int i = 0; i < result.size(); i++) {
				if (url2.equals("{" + i + "}")) {
					// The value passes through replaceAll as replacement text, so a "$" or "\" in
					// it is read as a group reference or escape.
					url2 = url2.replaceAll(Pattern.quote("{" + i + "}"),
							result.get(i));
				} else {
					// encode the URL parameter before sending it to the server
					url2 = url2.replaceAll(Pattern.quote("{" + i + "}"),
							URLEncoder.encode(result.get(i), "UTF-8"));
				}

				preg = preg.replaceAll(Pattern.quote("{" + i + "}"),
						result.get(i));
				preg2 = preg2.replaceAll(Pattern.quote("{" + i + "}"),
						result.get(i));

				if (postText.equals("{" + i + "}")) {
					postText = postText.replaceAll(Pattern.quote("{" + i + "}"),
							result.get(i));
				} else {
					postText = postText.replaceAll(Pattern.quote("{" + i + "}"),
							URLEncoder.encode(result.get(i), "UTF-8"));
				}

				header_url = header_url.replaceAll(
						Pattern.quote("{" + i + "}"), result.get(i));

			}
			String url3 = "";

			DefaultHttpClient client = new DefaultHttpClient();

			// credentials embedded as user:pass@host
			if (url2.contains("@")) {
				String[] split = url2.split("@");
				String v2 = split[1];
				if (url2.contains("http://")) {
					url3 = "http://" + v2;
					split[0] = split[0].replace("http://", "");
				} else if (url2.contains("https://")) {
					url3 = "https://" + v2;
					split[0] = split[0].replace("https://", "");
				} else
					url3 = v2;

				String[] split2 = split[0].split(":");
				String pass = split2[1], user = split2[0];
				client.getCredentialsProvider().setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(user, pass));
				url2 = url3;
			}

			HttpRequestBase httpRequestBase;

			// A non-empty host argument makes this a POST with form pairs "a=1&b=2"; each pair
			// needs an "=". Otherwise the request is a GET.
			if (!postText.equals("")) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				String[] split = postText.split("&");
				for (int i = 0; i < split.length; i++) {
					String[] split2 = split[i].split("=", 2);
					nvps.add(new BasicNameValuePair(split2[0], split2[1]));
				}
				// Set the server to read from with the post parameters

				HttpPost httpost = new HttpPost(url2);
				httpost.setEntity(new UrlEncodedFormEntity(nvps));
				httpRequestBase = httpost;
			} else {
				HttpGet httpGet = new HttpGet(url2);
				httpRequestBase = httpGet;
			}

			// Headers are given as "Name=Value|Name2=Value2", and each part needs an "=".
			if (!header_url.equals("")) {
				String[] split = header_url.split("\\|");
				for (int i = 0; i < split.length; i++) {
					String[] split2 = split[i].split("=", 2);
					// An Authorization value "Basic <base64>" is not sent as a header. The decoded
					// "user:pass" becomes client credentials instead.
					if (split2[0].contains("Authorization")) {
						String encodedBytes = split2[1].split(" ")[1];
						byte[] decodedBytes = Base64.decode(encodedBytes,
								Base64.DEFAULT);
						String[] creds = new String(decodedBytes, "UTF-8")
								.split(":");
						client.getCredentialsProvider().setCredentials(
								AuthScope.ANY,
								new UsernamePasswordCredentials(creds[0],
										creds[1]));
					} else {
						httpRequestBase.setHeader(split2[0], split2[1]);
					}
				}
			}
			// Execute the request, call the server, and get a callback
			HttpResponse response = client.execute(httpRequestBase);
			// Read in the optional callback from the server.
			returnVal = EntityUtils.toString(response.getEntity());

			// Keeps the text after the first preg up to the next preg2. For example, the body
			// "a[x]b" with "[" and "]" gives "x". An empty preg starts at 0 and an empty preg2
			// runs to the end. If either marker is missing, the whole body is kept.
			int start = 0;
			int end = returnVal.length();
			if (!preg.equals(""))
				start = returnVal.indexOf(preg) < 0 ? -1 : returnVal.indexOf(preg) + preg.length();
			if (!preg2.equals("") && start >= 0)
				end = returnVal.indexOf(preg2, start);
			
			if (start >= 0 && end >= 0) {
				result.add(returnVal.substring(start, end));
			} else {
				result.add(returnVal);
			}
			System.out.println("Result= "+result);
		} catch (Exception e) {
			// One entry is still appended on failure: the body read so far, or "". Later "{i}"
			// indices therefore still count calls.
			result.add(returnVal);
			System.out.println("Result= "+result);
			e.printStackTrace();
		}
		// Always null; output is read from result.
		return null;

	}

	// xors each character with the low bits of the developer id characters
	public static String convert(String text) {
		// Each character with any bit of mask 224 set is XORed with the low 5 bits of key
		// character index mod n, where n = min(key length, 32). The index advances for every
		// character. Since the XOR leaves the masked bits alone, a second pass restores the text.
		// For example, key 'A' (65 & 31 = 1) turns 'b' (98) into 'c' (99).
		if (developer_id.equals("")) {
			return text;
		}
		if (text == null)
			return "";
		char[] chars = text.toCharArray();
		int n = 32;
		// Spaces are removed from the static field itself, so the change persists for later calls.
		developer_id=developer_id.replace(String.valueOf(' '),"");
		if (developer_id.length() < 8) {
			return text;
		} else if (developer_id.length() < 32) {
			n = developer_id.length();
		}
		ArrayList<Integer> xorData = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			xorData.add((int) (developer_id.charAt(i)) & 31);
		}
		int index = 0;
		

		String string_return = "";
		for (int i = 0; i < text.length(); i++) {
			int string_char = text.charAt(i);
			if ((string_char & 224) >= 1)
				string_char ^= xorData.get(index);

			chars[i] = (char) string_char;
			string_return += String.valueOf(chars[i]);
			index = index + 1;
			if (index == n)
				index = 0;

		}

		return string_return;

	}
	
	/**
	 * Reads and decodes only the first line of the body. Any exception gives null.
	 */
	public  String getXMLFromEncodedUrl(String url) {
		// Making HTTP request
		
		String xml=null;
		try {
			 
			// defaultHttpClient
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
	 
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			 if (is != null) 
			 {
			      //Reads the first line of the response
			      BufferedReader reader = new BufferedReader(
			      new InputStreamReader(is));
			      String inputLine = reader.readLine();
			      reader.close();
			      //Decode the encoded text
			      xml=convert(inputLine); 
			 }
			 
		} catch (Exception e) {}
		return xml;
	}

	/**
	 * Each reserved character becomes "u0025" plus its two-digit hex code. For example, "a:b"
	 * becomes "au00253Ab".
	 */
	public  String encodeUrl(String url) {
		String colonEncoded = url.replace(":", "u00253A");
		String slashEncoded = colonEncoded.replace("/", "u00252F");
		String questionEncoded = slashEncoded.replace("?", "u00253F");
		String equalsEncoded = questionEncoded.replace("=", "u00253D");
		String ampersandEncoded = equalsEncoded.replace("&", "u002526");
		String percentEncoded = ampersandEncoded.replace("%", "u002525");
		return percentEncoded;
	}

	public List<String> extractUrls(String input) {
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE)
				.matcher(input);	
		while (m.find()) {			
			String urlStr = input.substring(m.start(0), m.end(0));
			if (urlStr.contains(".mp4")||urlStr.contains(".m3u8")) {
				list.add(urlStr.replaceAll("\\\\/", "/"));
			}
			
		}
		
		return list;
	}
	
	
	
	 
	
	/**
	 * This function cut a string from within other string
	 * 
	 * @param pattern1: beginning of the selection string eg: if the text between some word 'begin' and another "end' is selected this variable
	 * holds the 'begin' string part
	 * @param pattern2: end of the selection string eg: if the text between some word 'begin' and another "end' is selected this variable
	 * holds the 'end' string part

	 * @return the extracted string
	 */
	public String TextBetween(String pattern1, String pattern2,String response1) {
	    // Returns the text between the first pattern1 and the next pattern2. "." does not cross
	    // line breaks, and no match gives "". For example, ("<b>", "</b>", "x<b>hi</b>") gives
	    // "hi".
	    String regexString = Pattern.quote(pattern1) + "(.*?)" + Pattern.quote(pattern2);

	    Matcher m = Pattern.compile(regexString).matcher(response1);
	    while (m.find()) {
	        return m.group(1);
	    }
		return "";
	}

}
