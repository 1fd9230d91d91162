/*
 * Displays the terms of use and the privacy policy as two sections whose bodies expand and
 * collapse. init wires the views and starts loading both pages at once, so each body's content
 * loads before it is opened. onClick handles the back button and works the two headers as an
 * accordion. Opening one section hides the other, and each header's background colour and " + " /
 * " - " marker follow which section is open.
 */
package com.galnolia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import dravalix.Comman_url;
import android.widget.TextView;

public class Privacy_Policy_Activity extends ActionBarActivity implements View.OnClickListener {
    ImageView img_back;
    /**
     * The txt_plus_minus fields are the " + " / " - " markers beside each header; onClick keeps
     * them in step with whether the matching body is shown.
     */
    TextView txt_privacy,txt_term_of_use,txt_privacy_policy,txt_term_description,txt_policy_description,txt_plus_minus_terms,txt_plus_minus_policy;
    RelativeLayout relative_policy,relative_terms;
    /**
     * These layouts hold the web views; their visibility, not that of the web views, is what
     * onClick switches.
     */
    LinearLayout linear_term_description,linear_policy_description;
    WebView webView_term,webView_privacy;

    //  Shows the terms of use and the privacy policy to the user.
    //  No API is used here; each section is a collapsible web view
    //  loading its page from the given url.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
        init();

    }

    private void init() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_privacy=(TextView)findViewById(R.id.txt_privacy);
        txt_term_of_use=(TextView)findViewById(R.id.txt_term_of_use);
        txt_privacy_policy=(TextView)findViewById(R.id.txt_privacy_policy);
        txt_plus_minus_terms=(TextView)findViewById(R.id.txt_plus_minus_terms);
        txt_plus_minus_policy=(TextView)findViewById(R.id.txt_plus_minus_policy);
        relative_policy=(RelativeLayout)findViewById(R.id.relative_policy);
        relative_terms=(RelativeLayout)findViewById(R.id.relative_terms);

        relative_policy.setOnClickListener(this);
        relative_terms.setOnClickListener(this);

        linear_term_description=(LinearLayout)findViewById(R.id.linear_term_description);
        linear_policy_description=(LinearLayout)findViewById(R.id.linear_policy_description);

        webView_term=(WebView)findViewById(R.id.webView_term);
        webView_privacy=(WebView)findViewById(R.id.webView_privacy);

        // JavaScript is enabled before loadUrl so the page's scripts run from its first load.
        webView_term.getSettings().setJavaScriptEnabled(true);
        // The page address is the shared web base URL followed by a fixed path, so changing the
        // base URL moves both pages.
        webView_term.loadUrl(Comman_url.Galnolia_url_web + "front/index/terms");

        webView_privacy.getSettings().setJavaScriptEnabled(true);
        webView_privacy.loadUrl(Comman_url.Galnolia_url_web + "front/index/privacy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_back:
                    finish();
                break;
            case R.id.relative_terms:
                // Whether the terms body is open is read from its current visibility; the state at
                // start comes from the layout.
                if(linear_term_description.getVisibility()== View.VISIBLE)
                {
                    linear_term_description.setVisibility(View.GONE);
                    // Collapsing leaves this header blue and only flips its marker back to " + ".
                    relative_terms.setBackgroundColor(getResources().getColor(R.color.blue_sky));
                    txt_plus_minus_terms.setText(" + ");

                }else {
                    linear_term_description.setVisibility(View.VISIBLE);
                    // Opening terms always closes policy, so at most one body is visible after a
                    // header tap; the policy header goes back to grey with " + ".
                    linear_policy_description.setVisibility(View.GONE);
                    relative_terms.setBackgroundColor(getResources().getColor(R.color.blue_sky));
                    relative_policy.setBackgroundColor(getResources().getColor(R.color.light_dark_grey));
                    txt_plus_minus_terms.setText(" - ");
                    txt_plus_minus_policy.setText(" + ");

                }
                break;
            case R.id.relative_policy:
                // Mirror of the terms case: the policy body's visibility decides whether this tap
                // closes it or opens it.
                if(linear_policy_description.getVisibility()== View.VISIBLE)
                {
                    linear_policy_description.setVisibility(View.GONE);
                    relative_policy.setBackgroundColor(getResources().getColor(R.color.blue_sky));
                    txt_plus_minus_policy.setText(" + ");

                }else {
                    // Opening policy closes terms and resets the terms header to grey with a " + "
                    // marker.
                    linear_term_description.setVisibility(View.GONE);
                    linear_policy_description.setVisibility(View.VISIBLE);
                    relative_terms.setBackgroundColor(getResources().getColor(R.color.light_dark_grey));
                    relative_policy.setBackgroundColor(getResources().getColor(R.color.blue_sky));
                    txt_plus_minus_terms.setText(" + ");
                    txt_plus_minus_policy.setText(" - ");

                }
                break;
        }
    }
}
