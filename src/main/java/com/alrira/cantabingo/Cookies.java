/*
 * Opens a WebView on a page chosen by the string in Inicio.titulo, such as policies, help guides,
 * blogs or store listings, with JavaScript and built-in zoom on. A value matching none of the
 * checked strings loads nothing, and "app" loads whatever Inicio.URL holds. Links open inside the
 * same WebView through its client, and the options menu is inflated but its one handled item only
 * consumes the tap.
 */
package com.alrira.cantabingo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Cookies extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookies);

        WebView webView = (WebView)findViewById(R.id.webView);
        //Habilitamos Java Script
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Each recognised value of Inicio.titulo picks one page; equals is exact, so any
        // difference in case or spacing falls through to no load.
        if (Inicio.titulo.equals("")) {
            webView.loadUrl("https://bingo-shout.example/application-policies/");
        } else if (Inicio.titulo.equals("alrira")) {
            webView.loadUrl("http://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        } else if (Inicio.titulo.equals("premium")) {
            webView.loadUrl("https://play.google.com/store/apps/details?id=com.example.cantabingopremium");
        } else if (Inicio.titulo.equals("faq")) {
            webView.loadUrl("https://bingo-shout.example/faq-bingo-shout/");
        } else if (Inicio.titulo.equals("guia")) {
            webView.loadUrl("https://canta-bingo.example/guia-rapida-canta-bingo/");
        } else if (Inicio.titulo.equals("novedades")) {
            webView.loadUrl("https://canta-bingo.example/blog/");
        } else if (Inicio.titulo.equals("news")) {
            webView.loadUrl("https://bingo-shout.example/blog/");
        } else if (Inicio.titulo.equals("hipoteca")) {
            webView.loadUrl("https://play.google.com/store/apps/details?id=com.example.hipoteca");
        } else if (Inicio.titulo.equals("app")) {
            webView.loadUrl(Inicio.URL);
        } else if (Inicio.titulo.equals("guia_completa")) {
            webView.loadUrl("https://canta-bingo.example/guia-paso-a-paso-canta-bingo/");
        } else if (Inicio.titulo.equals("complete_quide")) {
            webView.loadUrl("https://bingo-shout.example/complete-guide-bingo-shout/");
        }

        //Utilizamos nuestro propio cliente para que los cambios de url que
        //se generen sea en esta actividad y no abra el navegador por defecto

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default result, false, lets the WebView load the new URL itself instead of
                // passing it to another app.
                return super.shouldOverrideUrlLoading(view, request);

            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cookies, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
