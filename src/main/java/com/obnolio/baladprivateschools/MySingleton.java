package com.obnolio.baladprivateschools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

//The one Volley request queue of the app
public class MySingleton {

    private static MySingleton mInstance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            //The system property "portal" (e.g. http://127.0.0.1:8080), when set, takes the place of a URL's scheme and host
            @Override
            public String rewriteUrl(String originalUrl) {
                String portal = System.getProperty("portal");
                return portal == null ? originalUrl : originalUrl.replaceFirst("^[a-z]+://[^/]+", portal);
            }
        }));
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
