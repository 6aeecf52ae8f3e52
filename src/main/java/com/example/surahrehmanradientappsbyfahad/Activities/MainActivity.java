/*
 * Builds the shared ayat list from three string arrays and, on a first creation, puts the home
 * screen into the fragment container.
 */
package com.example.surahrehmanradientappsbyfahad.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.surahrehmanradientappsbyfahad.Adapter.fragmentAdapterHandler;
import com.example.surahrehmanradientappsbyfahad.Model.ayatModel;
import com.example.surahrehmanradientappsbyfahad.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /** The ayat in order, shared by the home and ayat screens. */
    public static ArrayList<ayatModel> ayatsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The three arrays are read by the same index. urdu and english need at least as many
        // entries as ayat, or the loop throws ArrayIndexOutOfBoundsException. Any extra
        // translation entries are ignored.
        String[] ayat = getResources().getStringArray(R.array.ayat);
        String[] urdu = getResources().getStringArray(R.array.urdu_trans);
        String[] english = getResources().getStringArray(R.array.english_trans);
        // A new list replaces the static one on every onCreate, including after rotation.
        ayatsList = new ArrayList<>();
        for (int i = 0; i < ayat.length; i++) {
            ayatsList.add(new ayatModel(ayat[i], urdu[i], english[i]));
        }

        // After a recreation the fragment manager restores the screen that was showing. Adding
        // home again here would replace the ayat screen that the rotation test expects to keep.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new fragmentAdapterHandler(R.layout.home_fragment))
                .commit();
    }
}
