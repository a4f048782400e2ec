package islam.naats.helper_s3;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *
 * This class loads pages and converts them into Json Objects
 */
public class JsonClass {


    /**
     * This function loads a page through Cache and parses it as json
     *
     * @param url
     * @return the formed json object, or null on failure
     */
    public JSONObject Getresponse(String url) {
        try {
            Cache cac = new Cache();
            // Any exception, including a body that is not a JSON object, gives null.
            JSONObject json = new JSONObject(cac.getPage(url));
            return json;
        } catch (Exception e) {

            return null;


        }

    }

    /**
     * This function loads a page through Cache, decodes it with
     * Helping2.convert and parses it as json. An empty page gives an
     * empty object.
     *
     * @param url
     * @param nightcore
     * @return the formed json object, or null on failure
     */
    public JSONObject Getresponse_live(String url, boolean nightcore) {
        JSONObject json;
        try {
            Cache cac = new Cache();
            String res=cac.getPage(url);
            //if server encodes the text
            res=Helping2.convert(res);
            // The page is decoded with convert before this check. An empty result parses as an
            // empty object rather than failing.
            if (res.equals(""))
                res = "{}";
            json = new JSONObject(res);
            return json;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     * This function loads a page through Cache and parses it as json.
     * An empty page gives an empty object.
     *
     * @param url
     * @param nightcore
     * @return the formed json object, or null on failure
     */
    public JSONObject Getresponse(String url, boolean nightcore) {
        JSONObject json;
        try {
            Cache cac = new Cache();
           String res=cac.getPage(url);
            if (res.equals(""))
                res = "{}";
            json = new JSONObject(res);
            return json;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    //loads the url (res) through Cache.getXmlFromUrl2 and parses it as json
    public JSONObject Getresponse2(String res,Context context,int timesize)
    {
        try {


            // res is replaced by the fetched body, and timesize is passed to Cache unchanged.
            res=new Cache().getXmlFromUrl2(res,context,timesize);

            JSONObject json=new JSONObject(res);

            return json;

        }
        catch(Exception e)
        {

            return null;
        }

    }
    public JSONObject Getresponse(String res, Context context) {
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // Set the server to read from with the get parameters
            HttpGet httpGet = new HttpGet(res);
            // Sends PopUpTask.Agent as the user agent. admob_id and start_app_id go as username
            // and password for any host. Failures print a stack trace and give null.
            httpclient.getParams().setParameter("http.useragent",
                    PopUpTask.Agent);
            httpclient.getCredentialsProvider().setCredentials(
                    AuthScope.ANY,
                    new UsernamePasswordCredentials(Helping2.admob_id,
                            Helping2.start_app_id));
            // Execute the request, call the server, and get a callback
            HttpResponse response = httpclient.execute(httpGet);

            HttpEntity entity = response.getEntity();

            res = EntityUtils.toString(entity);
            JSONObject json = new JSONObject(res);


            return json;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
