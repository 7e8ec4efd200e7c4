/*
 * Downloads a JSON array of stories over HTTP with Volley and turns it into Cl_Post objects handed
 * to a callback the caller supplies. getPostApi builds the request, and its listener parses every
 * element. The request joins one static queue, created lazily from the application context, so all
 * ApiService instances share it. Results arrive asynchronously. When the request itself fails,
 * only a log line is written and the callback is not called.
 */
package ir.zalvirel.dastan;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {
    private static RequestQueue requestQueue;
    private Context context;


    public ApiService(Context context) {
        this.context = context;
    }


    /**
     * Receives the parsed posts once per successful response; the list can be empty when the array
     * is empty or every element failed to parse.
     */
    public interface OnDastanReceived{
        void onReceived(List<Cl_Post> posts);
    }


    public void getPostApi(final OnDastanReceived onDastanReceived){

        Log.i("test","add_db_dastan: ");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "http://content.example/public/book.txt", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.i("test","ttttttt ");

                List<Cl_Post> dastanSingleList = new ArrayList<>();

                // A JSONException on one element drops just that element, because the catch sits
                // inside the loop and the next index still runs.
                for (int i = 0; i < response.length(); i++) {
                    Cl_Post dastanSingle = new Cl_Post();

                    try {

                        JSONObject jsonObject =response.getJSONObject(i);

                        dastanSingle.setListId(jsonObject.getInt("id_add"));
                        dastanSingle.setIdsub(jsonObject.getInt("id_sub"));
                        dastanSingle.setListDastanText(jsonObject.getString("dastan_title"));
                        dastanSingle.setTextDastam(jsonObject.getString("dastan_text"));
                        // Downloaded posts always start unread and unliked, whatever the server
                        // sends.
                        dastanSingle.setRead(0);
                        dastanSingle.setLike(0);

                        dastanSingleList.add(dastanSingle);
                    } catch (JSONException e) {
                        Log.i("test","catch ");
                        e.printStackTrace();
                    }

                }

                onDastanReceived.onReceived(dastanSingleList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    Log.i("test","reeor :" + error );
            }
        });

        // The initial timeout is 30 * 600 = 18000 ms with one retry, so a slow server gets two
        // attempts before onErrorResponse runs.
        DefaultRetryPolicy socketPolicy = new DefaultRetryPolicy(30 * 600, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(socketPolicy);
        // One queue for the whole app, so its threads start once and hold no screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(jsonArrayRequest);
    }

}
