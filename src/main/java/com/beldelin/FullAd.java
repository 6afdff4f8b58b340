/*
 * Displays a single offer page in a WebView and lets the user share its link. onCreate reads the
 * link and description from the launching intent's extras, resolves the link against a fixed base
 * address, and loads it with JavaScript on, reporting load progress through the window's progress
 * feature. The url field is shared by the page loader, the menu and sharing: each finished page
 * overwrites it, so sharing sends the last page actually reached. The share menu is offered only
 * when a link was resolved.
 */
package com.beldelin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows selected offer and gives option to share this offer
 */
public class FullAd extends ActionBarActivity {
    public static final String AD_URL = "ad_url";
    public static final String AD_DESCRIPTION = "ad_description";

    private WebView webView;
    private String url;
    private String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.show_full_offer);

        //Get selected offer's url
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(AD_URL);
            title = extras.getString(AD_DESCRIPTION);
            try {
                // A relative link is appended to the base, so "deal/7" becomes the base followed
                // by "deal/7", while an absolute link replaces the base entirely.
                url = new URL(new URL("http://offers.example/"), url).toString();
            } catch (MalformedURLException e) {
                // With no usable link, the screen stays empty and onCreateOptionsMenu shows no
                // menu.
                url = null;
                e.printStackTrace();
            }

            if (url != null) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(title);

                webView = (WebView) findViewById(R.id.webview);

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        // WebChromeClient reports 0 to 100, while the window progress bar runs
                        // from 0 to 10000, so 50 percent becomes 5000.
                        FullAd.this.setProgress(progress * 100);
                    }
                });
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Keeps the address reached after redirects or in-page navigation, so
                        // share() sends the page being shown.
                        FullAd.this.url = url;
                        super.onPageFinished(view, url);
                    }
                });
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // webView stays null when no link was resolved.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu hidden, so share() never runs without a link.
        boolean returnValue = false;
        if (url != null) {
            getMenuInflater().inflate(R.menu.full_ad_actions, menu);
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Creates implicit {@code intent} to share offers link on any app which can handle {@code intent} ACTION_SEND
     * with MIME_TYPE text/plain.
     * @return if there are application on system which can handle described {@code intent}
     */
    private boolean share() {
        boolean returnValue = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        Intent chooserIntent = Intent.createChooser(shareIntent, "Podeli");
        // The chooser starts only if some app handles the plain-text send intent; otherwise the
        // method reports false.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooserIntent);
            returnValue = true;
        }

        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                returnValue = share();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
}
