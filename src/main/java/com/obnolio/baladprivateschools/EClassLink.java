/*
 * Fetches the rows for the stored code from the portal with one Volley POST, turns each JSON row
 * into a Product and shows the list in a RecyclerView. onCreate sets up the list and then
 * loadProducts queues the request. The list fills only when the answer arrives on the main thread.
 * A failed request or an unreadable answer ends in a toast instead.
 */
package com.obnolio.baladprivateschools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Lists the classes and lessons that the portal holds for the stored code
public class EClassLink extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * onResponse fills this list and then hands it to the adapter. Nothing clears it, so every
     * answer adds its rows to the ones already there.
     */
    List<Product> proList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eclass_link);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadProducts();
    }

    //Each row of the answer holds the ten fields of a Product, in the order of its constructor
    private void loadProducts() {
        // The code is read once, before the request is built, so getParams sends the code as it
        // was when loading began.
        final String storedCode = MainActivity.getStoredCode();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/chann8/index3c.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray row = array.getJSONArray(i);
                                proList.add(new Product(row.getString(0), row.getString(1), row.getString(2),
                                        row.getString(3), row.getString(4), row.getString(5),
                                        row.getString(6), row.getString(7), row.getString(8), row.getString(9)));
                            }
                            // The adapter is set only after every row has parsed. An empty array
                            // still gives an adapter with no rows.
                            recyclerView.setAdapter(new RecyclerViewAdapterEClassLink(proList, EClassLink.this));
                        } catch (JSONException e) {
                            // A row that is not an array, or has fewer than ten entries, throws
                            // here. Rows already added stay in proList, but no adapter is set.
                            toastMessage("Device not responding");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toastMessage("Network problem please retry.");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                // The stored code goes into the POST form under the key t0m1sn.
                params.put("t0m1sn",storedCode);
                return params;
            }
        };

        MySingleton.getInstance(EClassLink.this).addToRequestQueue(stringRequest);
    }

    //This method used to do display messages through out the app
    private void toastMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
}
