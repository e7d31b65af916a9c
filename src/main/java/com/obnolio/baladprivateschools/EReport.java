/*
 * Loads the portal's report page for the stored code in a WebView and shows a progress bar while
 * it loads. When offline, onCreate stops after a toast and leaves webView null. onKeyDown checks
 * for that null before using webView.
 */
package com.obnolio.baladprivateschools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

//Shows the portal's report page for the stored code
public class EReport extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_data_layout_progbr);
        if (!DetectConnection.checkInternetConnection(this)) {
            Toast.makeText(this,"No internet connection!",Toast.LENGTH_LONG).show();
            return;
        }
        final FrameLayout frameLayout = findViewById(R.id.frameLayout);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        // Without its own WebViewClient, the WebView would hand clicked links to another app
        // instead of loading them in place.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // The frame holding the bar is hidden only at 100. Any lower value shows it again,
                // as when another page starts loading.
                frameLayout.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The code is appended to the query string as it is, without URL encoding.
        webView.loadUrl("https://www.school-portal.example/chann8/report.php?t0m1sn=" + MainActivity.getStoredCode());
    }

    //The back key goes back in the page history first
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
