/*
 * Builds the optimizer screen. The toolbar becomes the action bar, and a ViewPager gets the Main
 * and Stats pages through TabPagerAdapter with tab titles from string resources. The tabs are then
 * linked to the pager, the action bar is shown with its default title, and a banner ad is
 * requested.
 */
package com.selvarel.optimizer;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fragment.Main;
import fragment.Stats;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String homeTitle = "";
    private String infoTitle = "";
    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        Resources res = getResources();
        homeTitle = res.getString(R.string.home);
        infoTitle = res.getString(R.string.info);
        // Both pages must be added before setAdapter, because ViewPager takes the page count at
        // that point.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Main(), homeTitle);
        adapter.addFragment(new Stats(), infoTitle);
        viewPager.setAdapter(adapter);

        // This runs after setAdapter so that the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        getSupportActionBar().show();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
}
