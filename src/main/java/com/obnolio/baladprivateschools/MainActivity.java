/*
 * Screen where the user registers this device with a phone number and passcode, and from which the
 * e-learning, e-report and disconnect options are reached. onCreate wires three buttons and opens
 * a cursor on the local database through DatabaseHelper. The menu handlers use that cursor's row
 * count to decide what to show or where to go. Registration runs submitPasscode, then
 * authenticateCode, which posts the two fields through the Volley queue from MySingleton and
 * stores the reply text with addData unless it is one of three known failure messages. Each
 * outcome of the request starts a fresh MainActivity, whose onCreate then re-reads the database.
 */
package com.obnolio.baladprivateschools;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    Intent intent;
    TextView text1,textView3,textView4;
    EditText editText1,editText2;


    /**
     * Static, so other classes read it through getStoredCode without holding this activity; it is
     * assigned only when onCreate finds a row, so it stays null until then.
     */
    private static String storedCode;

    DatabaseHelper mDatabaseHelper;
    /**
     * Opened once in onCreate and kept open; every count check below uses it, so a row added or
     * deleted later is seen only after a new MainActivity is created.
     */
    Cursor cursor;

    Button button1,button2,button3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDatabaseHelper = new DatabaseHelper(this);
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        text1 = findViewById(R.id.text1);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        button1 = findViewById(R.id.button);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        text1.setMovementMethod(LinkMovementMethod.getInstance());

        // The hint appears on both gaining and losing focus whenever the phone field holds fewer
        // than 9 characters, while submitPasscode accepts 8; for example an 8-character entry
        // shows the hint but still submits.
        editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(editText1.length() < 9) {
                    editText1.setError("No passcode? Call\n+2340000000000.");
                }

            }
        });

        //To check if there are data on this database
        cursor=mDatabaseHelper.getData();
        // A count of 0 leaves storedCode as it was.
        if(cursor.getCount()!=0){

            //Keep the first stored value
            cursor.moveToFirst();
            // Column 0 of the first row is the value that addData stored from the server reply.
            storedCode=cursor.getString(0);
        }
    }

    @Override
    public void onClick(View w) {
        switch (w.getId()) {
            case R.id.button:
                submitPasscode();
                break;

            case R.id.button2:
                // ACTION_VIEW hands the store page to whatever app handles the link.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.b2b"));
                startActivity(intent);

                break;

            case R.id.button3:
                // After the row is deleted, the new MainActivity's onCreate reads an empty
                // database, so every menu gate below treats the device as unregistered; this
                // instance is not finished and stays under it.
                mDatabaseHelper.deleteCode();
                toastMessage("App successfully disconnected. ");
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // All five menus are always inflated, and access is gated per item in
        // onOptionsItemSelected instead.
        inflater.inflate(R.menu.register, menu);
        inflater.inflate(R.menu.e_report, menu);
        inflater.inflate(R.menu.e_learning_menu, menu);
        inflater.inflate(R.menu.e_platform, menu);
        inflater.inflate(R.menu.delete_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Three view groups share the screen: registration (editText1, editText2, button1),
        // platform (button2, textView3) and disconnect (button3, textView4); each case hides the
        // groups it does not show.
        switch (item.getItemId()) {

            case R.id.register:
                button3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                if (cursor.getCount() == 0) {

                    editText1.setVisibility(View.VISIBLE);
                    editText2.setVisibility(View.VISIBLE);
                    button1.setVisibility(View.VISIBLE);
                    toastMessage("Register with the issued passcode.");

                }else{

                    toastMessage("This phone has been registered.\n Disconnect to re-register.");
                }

                return true;

            case R.id.elearning:

                if (cursor.getCount() == 0) {
                    toastMessage("Kindly request for passcode!");
                    // Without a stored row, a new MainActivity is started on top of this one
                    // instead of EClassLink.
                    intent = new Intent(MainActivity.this, MainActivity.class);
                }else{
                    intent = new Intent(MainActivity.this, EClassLink.class);
                }
                startActivity(intent);

                return true;
            case R.id.platform:
                button2.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
                button3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                editText1.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);
                button1.setVisibility(View.GONE);

                return true;

            case R.id.report:

                // Same gate as the report item in EditDataActivityProgbr: with no row it returns
                // to MainActivity, otherwise it opens EReport.
                if (cursor.getCount() == 0) {
                    toastMessage("You must use passcode first\n and submit phone no with us");
                    intent = new Intent(MainActivity.this, MainActivity.class);
                }else{
                    intent = new Intent(MainActivity.this, EReport.class);
                    toastMessage("Please be patient for e-Report. ");
                }
                startActivity(intent);

                return true;

            case R.id.delete:
                button2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                editText1.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);
                button1.setVisibility(View.GONE);
                if (cursor.getCount() > 0) {

                    toastMessage("You are about to disconnect your app.");
                    button3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);

                }else {
                    toastMessage("You are already disconnected.");
                }

                return true;
            default:
                return false;
        }
    }

    private void submitPasscode() {
        // The phone field needs at least 8 characters and the passcode at least 4; for example
        // "0801234567" with "1234" passes, while "123" as passcode fails. When a row already
        // exists, nothing happens and no message is shown.
        if (editText1.length() > 7 && editText2.length() > 3){
            if(cursor.getCount()==0){
                toastMessage("Be patient for authentication..");

                authenticateCode();
            }
        }else{
            toastMessage("You must fill the text fields.");
        }
    }

    //This method used to do display messages through out the app
    private void toastMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
    /**
     * Returns null when no MainActivity has yet found a stored row.
     */
    public static String getStoredCode() {
        return storedCode;
    }
    /**
     * Shows a failure toast only when DatabaseHelper.addData returns false; success is silent.
     */
    public void addData(String newEntry) {
        if (!mDatabaseHelper.addData(newEntry)) {
            toastMessage("Authentication failed,try again.");
        }
    }
    //To authenticate the code typed with the one saved in the server under the same number
    private void authenticateCode(){

        // Cancelling is blocked, so the dialog closes only through the response listener, the
        // error listener or the thread below.
        final ProgressDialog progressDialog  = new ProgressDialog(MainActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Code Authentication:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Progress is never advanced, so the condition holds on the first check: the
                    // thread sleeps 20 seconds once, dismisses the dialog and ends.
                    while(progressDialog.getProgress() <= progressDialog.getMax()){
                        Thread.sleep(20000);
                        if(progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }

                }catch (Exception e){
                    progressDialog.dismiss();
                }
            }
        }).start();

        final String apiKey="YOUR_API_KEY";
        // Trimmed and captured as finals so getParams can read them later, when Volley builds the
        // request body.
        final String phone=editText1.getText().toString().trim();
        final String passcode=editText2.getText().toString().trim();
        final String j3s4s="2021-2021-2021";
        // Volley delivers the reply to one of the two listeners below, which then touch the views
        // and start activities.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/chann8/index3b.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // A reply that is not a JSON object, or lacks the expected key, throws
                            // JSONException and ends in the "Device not responding" toast.
                            JSONObject object = new JSONObject(response);

                            if(object.getString("resp0ns3").equals("Your Phone is not registered.")||
                                    object.getString("resp0ns3").equals("Passcode is invalid!")||
                                    object.getString("resp0ns3").equals("Action failed try again.")){

                                // Of the three failure replies, the first gets its own message and
                                // the other two share one; no failure reply writes to the
                                // database.
                                if(object.getString("resp0ns3").equals("Your Phone is not registered.")){
                                    toastMessage("NORTHFIELD DOES NOT HAVE YOUR NUMBER");
                                }
                                else{
                                    toastMessage("NAME WAS NOT CAPTURED,RETRY IT.");
                                }
                            }
                            else{

                                // A new cursor is queried here instead of using the field, so a
                                // row added after onCreate is seen. The reply is stored only if
                                // the table is still empty, and this cursor is closed afterwards.
                                Cursor data = mDatabaseHelper.getData();
                                if (data.getCount() == 0) {
                                    addData(object.getString("resp0ns3"));
                                }else{
                                    toastMessage("Phone linked. Click e-Report for record");
                                }
                                data.close();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            toastMessage("Device not responding");
                        }
                        // Runs after both a parsed reply and a JSON failure, so the next screen is
                        // built from the database as it is now.
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                toastMessage("Network problem please retry.");
                startActivity(new Intent(MainActivity.this, MainActivity.class));
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("Nam32",apiKey);
                params.put("j3s4s",j3s4s);
                params.put("d0y1n",phone);
                params.put("d0y1n1",passcode);
                params.put("d0y1n2","BALAD");
                return params;

            }
        };

        // Requests are queued on the instance held by MySingleton, not on a queue made per call.
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }
}
