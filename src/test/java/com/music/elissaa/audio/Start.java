/*
 * Prints each list row as number, English title and Arabic title, read through the adapter's
 * getters from the list MainActivity fills.
 */
package com.music.elissaa.audio;

import android.widget.ListView;

import com.music.elissaa.audio.Activities.MainActivity;
import com.music.elissaa.audio.Adapters.SurahListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start here (README): launches MainActivity under Robolectric, its host, and prints the
// list it shows. Not a test: surefire runs it only when asked by name.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SurahListAdapter adapter = (SurahListAdapter) ((ListView) main.findViewById(R.id.surahs_list)).getAdapter();
        // Row 3 prints as "4. Zakaria | زكريا".
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println(adapter.getSurahTotalVersus()[i] + ". " + adapter.getSurahNameEng()[i] + " | " + adapter.getSurahNamesArb()[i]);
        }
    }
}
