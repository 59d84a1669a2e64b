/*
 * Runs one form-encoded HTTP request on an AsyncTask worker thread. The constructor shows the
 * optional progress dialog and then calls execute, so it must run on the main thread, and each
 * instance sends its request only once. doInBackground builds and sends the request. onPostExecute
 * closes the dialog and then reports back through the String overload of ApiCallback, passing the
 * id the caller chose.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the video API, started by the constructor. The map's "url" is the address and
 * its other entries are the form fields: the body of a POST, or appended to the url of a GET.
 * The callback gets the body on the main thread, or null when the request fails.
 */
public class ApiTask extends AsyncTask<Void, Void, String> {
    private HashMap<String, String> map;
    private int id;
    private String method;
    private ApiCallback callback;
    private ProgressDialog progressDialog;

    public ApiTask(Context context, HashMap<String, String> map, boolean showProgress, int id, String method, ApiCallback callback) {
        this.map = map;
        this.id = id;
        this.method = method;
        this.callback = callback;
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, "Loading...");
        }
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder fields = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The "url" entry is the address itself, so it is never sent as a field.
                if (!entry.getKey().equals("url")) {
                    // '&' goes only between pairs: one entry gives "cat=5", two give "a=1&b=2", in
                    // HashMap order.
                    if (fields.length() > 0) {
                        fields.append('&');
                    }
                    // URLEncoder turns a space into '+', so "Stage Shows" is sent as
                    // "Stage+Shows".
                    fields.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            String url = map.get("url");
            if (method.equals("GET")) {
                // The fields are appended with no separator, so the url entry must carry its own
                // trailing '?'.
                url += fields;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(fields.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, yields null, which the
            // callback sees as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1, in chunks of up to 4096 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Every failure, such as a bad address, no server or a broken stream, collapses into
            // null after one log line.
            Logger.log("ApiTask " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // isSucceed is just response != null. The argument's static type String selects this
        // overload over the Object one.
        callback.onResponse(response, response != null, id);
    }
}
