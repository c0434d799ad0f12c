/*
 * Shows the start list, and on a tap starts the gallery activity at the same position in
 * GALLERIES, through ActivityLauncher. The base class's defaults apply, so the toolbar is shown
 * with no Up arrow.
 */
package com.nortaro.cr7wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The start screen: lists the galleries by their titles (main_gallery_titles) and opens the one
 * chosen.
 */
public class MainActivity extends AndromoActivity {

    // in the order of main_gallery_titles
    private static final Class<?>[] GALLERIES = {Gallery130477.class, Gallery130479.class, Gallery130482.class,
            Gallery130483.class, Gallery130484.class, Gallery163836.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView list = findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 starts Gallery130482. The list and GALLERIES must stay
                // equal in length, because a longer list throws ArrayIndexOutOfBoundsException on
                // its extra rows.
                ActivityLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_list);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }
}
