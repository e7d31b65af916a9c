package com.obnolio.baladprivateschools;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

public class EditDataActivityProgbr extends AppCompatActivity {

    private WebView webView;
    private String productId, url,titleValue,teacherName,secondValue;
    private FrameLayout frameLayout;
    private ProgressBar mprogressBar;
    private Intent receivedIntent;
    DatabaseHelper mDatabaseHelper;
    Cursor cursor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_data_layout_progbr);
        if (!DetectConnection.checkInternetConnection(this)) {
            toastMessage("No internet connection!");
            Intent intent = new Intent(EditDataActivityProgbr.this, MainActivity.class);
            startActivity(intent);
        }

        mDatabaseHelper = new DatabaseHelper(this);
        cursor = mDatabaseHelper.getData();

        //Receive an intent object from whatever called on this activity
        receivedIntent = getIntent();

        //Read the title, the id and the base url passed by the caller
        titleValue = receivedIntent.getStringExtra("val1");

        productId = receivedIntent.getStringExtra("pr0id");

        url=receivedIntent.getStringExtra("url");

        frameLayout = findViewById(R.id.frameLayout);
        mprogressBar =  findViewById(R.id.progressBar);
        mprogressBar.setMax(100);

        if (!DetectConnection.checkInternetConnection(this)) {
            toastMessage("No internet connection!");
        }else{

            //Call webview from layout and assign it to a variable using the id
            webView = findViewById(R.id.webView);
            webView.setWebViewClient(new HelpClient());

            //Show the loading progress and set the title once the page is loaded
            webView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int progress)
                {
                    frameLayout.setVisibility(View.VISIBLE);
                    mprogressBar.setProgress(progress);
                    setTitle("Loading...");
                    if (progress ==100){
                        frameLayout.setVisibility(View.GONE);
                        setTitle(titleValue+"\n");
                    }
                    super.onProgressChanged(view, progress);

                }
            });

            WebSettings webSettings= webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webSettings.setLoadsImagesAutomatically(true);
            //disable scroll bar from loaded page
            webView.setVerticalScrollBarEnabled(false);
            //To allow page to be zoomed in and out
            webView.getSettings().setBuiltInZoomControls(true);

            webView.getSettings().setUseWideViewPort(true);

            //Load the requested page into the webview
            mprogressBar.setProgress(0);
            if (receivedIntent.getStringExtra("d3tM").equals("4")){
                webView.loadUrl(url + productId+"&J3s4s1sL0rd="+titleValue);
            }else if(receivedIntent.getStringExtra("d3tM").equals("3")){
                teacherName = receivedIntent.getStringExtra("tea0");
                secondValue = receivedIntent.getStringExtra("val2");
                webView.loadUrl(url + productId+"&Fr1="+ secondValue+"&Fr19="+ teacherName);
            }else{
                toastMessage("Invalid operation.");
            }
        }
    }

    //Intercept keyboard buttons using onkey down method
    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
        {
            //Navigate to inside the web pages it self
            webView.goBack();

            return true;
        }

        //allow it to navigate outside its pages if this happends
        return super.onKeyDown(keyCode, event);
    }

    //Customize the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        cursor.close();
        cursor = mDatabaseHelper.getData();
        if (cursor.getCount() > 0) {

            inflater.inflate(R.menu.e_report, menu);
        }
        return true;
    }

    //Handle menu item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        int id = item.getItemId();
        switch (id){
            case R.id.home:
                intent = new Intent(EditDataActivityProgbr.this, MainActivity.class);
                startActivity(intent);

                return true;
            case R.id.report:

                if (cursor.getCount() == 0) {
                    toastMessage("You must use passcode first\n and submit phone no with us");
                    intent = new Intent(EditDataActivityProgbr.this, MainActivity.class);
                }else{
                    intent = new Intent(EditDataActivityProgbr.this, EReport.class);
                    toastMessage("Please be patient for e-Report. ");
                }
                startActivity(intent);

                return true;

            default:
                return false;

        }
    }

    //This method used to do display messages through out the app
    private void toastMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    public void addData(String newEntry) {
        if (!mDatabaseHelper.addData(newEntry)) {
            toastMessage("Authentication failed,try again.");
        }
    }

    //Create web view client class which is used to enable only opening of link in the web view
    private class HelpClient extends WebViewClient{
        @Override
        //This method is called when a new page is going to be loaded
        public boolean shouldOverrideUrlLoading(WebView view,String Url){
            //Load a new page to the webview
            view.loadUrl(Url);
            //Show a progress bar indictor to indicate that there is a new page has been loaded
            frameLayout.setVisibility(View.VISIBLE);
            //return true meaning that the handle already has been handled
            return true;
        }
        //This method is called when error orcur in loading the webs page
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            view.stopLoading();
            view.loadData("<html>Network Issues,try later.</html>", "text/html", "utf-8");

        }
    }

}
