/*
 * Serves two screens from one Fragment class, chosen by the layout id in its arguments. The home
 * screen loads an interstitial and, on a play click, replaces itself with a new instance that
 * shows the ayat screen. The ayat screen lists MainActivity.ayatsList, plays a raw audio resource
 * through a MediaPlayer, and lights ayat rows one after another from a Runnable that reposts
 * itself on the main looper. That loop times each row from the ayat's text length, not from the
 * playback position, and shares count, playing, oneTime, firstRun, ayatIndex and the timing fields
 * with the click handler and the completion listener.
 */
package com.example.surahrehmanradientappsbyfahad.Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.example.surahrehmanradientappsbyfahad.Activities.MainActivity;
import com.example.surahrehmanradientappsbyfahad.Adsmanager.Admob;
import com.example.surahrehmanradientappsbyfahad.R;

public class fragmentAdapterHandler extends Fragment  implements View.OnClickListener{

    /**
     * Also stored in the arguments, and onCreateView reads it back from there, so a recreated
     * fragment gets the same layout.
     */
    private int layout;
    private ImageView imageView;
    private ImageView play_pause_btn,stop_btn,repeat_btn,share_btn,info_btn;
    private int audioResource;
    private RecyclerView recyclerView;
    private customAdapterRecyclerView customAdapterRecyclerView;

    private Admob admob;
    /**
     * This player is released and replaced by MediaPlayer.create whenever play is pressed while
     * count is 0; the new one gets the same completion listener.
     */
    private MediaPlayer mp = new MediaPlayer();
    /**
     * Kept in a field so each player created on play gets this same listener.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private Animation animation;

    /** Used when the framework recreates the fragment; the layout comes back in its arguments. */
    public fragmentAdapterHandler(){
    }

    public fragmentAdapterHandler(int layout){
        this.layout = layout;
        Bundle arguments = new Bundle();
        arguments.putInt("layout", layout);
        setArguments(arguments);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_press);
        layout = requireArguments().getInt("layout");

        View view = inflater.inflate(this.layout,container,false);
        // Any other layout is inflated with no listeners attached.
        switch (layout){
            case R.layout.ayat_fargment:
                initAyatFragment(view);
                break;
            case R.layout.home_fragment:
                initHomeFragment(view);
                break;
        }

        return view;
    }
/*  initialization Stuff
 * */

/*
HomeFragment------------------------------------------------------------------------------------
----------------------------------------------------------------------------------------------
 */
    private void initHomeFragment(View view){
        imageView = view.findViewById(R.id.play_btn);
        imageView.setOnClickListener(this);

        // The interstitial is loaded when the home screen is built so it can be shown after the
        // play click; admob is created only here.
        admob =  new Admob(getActivity());
        admob.intersitial_id = getResources().getString(R.string.intersitial2);
        admob.loadIntersitial();

    }
/*
AyatFragment-----------------------------------------------------------------------------------------
----------------------------------------------------------------------------------------------
 */


    private void initAyatFragment(View view) {

        initRecyclerView(view);
        initAudioPlayer(view);
    }



    /**
     * When count is 0, the next play creates a new player. Otherwise it counts play and pause
     * presses since then. ayatIndex is the index the highlight loop shows next.
     */
    private int count = 0;
    private int ayatIndex = 0;
    private String reference_info;

    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * playing is true while the audio plays and drives the loop forward. oneTime is set on pause so
     * the loop relights the current ayat once. firstRun triggers the initial seek and starts the
     * loop.
     */
    private boolean playing = false;
    private boolean firstRun = true;
    private boolean oneTime = false;

    private void initAudioPlayer(View view){
        reference_info = "Surah Mulk";
        play_pause_btn = view.findViewById(R.id.play_pause);
        stop_btn = view.findViewById(R.id.stop);
        repeat_btn = view.findViewById(R.id.repeat);
        share_btn =  view.findViewById(R.id.share);
        info_btn = view.findViewById(R.id.info);


        play_pause_btn.setOnClickListener(this);
        stop_btn.setOnClickListener(this);
        repeat_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        info_btn.setOnClickListener(this);


        audioResource = R.raw.surah_rehman;
        // Assigned to the field in the same expression so the play branch can reattach it to each
        // new player.
        mp.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_pause_btn.setImageResource(R.drawable.play_button);
                // Resetting count, ayatIndex, playing and firstRun makes the next play create a
                // new player, seek again and start a new highlight loop from the first row.
                count = 0;

                // clearHighlight reads ayatIndex, so it must run before ayatIndex is reset to 0.
                clearHighlight();
                ayatIndex = 0;
                playing = false;
                firstRun=true;
                // Stops the highlight loop; without this it would keep polling every 2 ms with
                // playing and oneTime both false.
                mHandler.removeCallbacks(mRunnable);

                // The player is released here, and the field keeps pointing at it until the next
                // play, with count 0, replaces it.
                mp.stop();
                mp.reset();
                mp.release();
            }
        });

    }


    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.ayat_rv);
        // The adapter is given MainActivity.ayatsList itself, so the color flags the highlight
        // code sets on it show after notifyDataSetChanged.
        customAdapterRecyclerView = new customAdapterRecyclerView(getContext(), MainActivity.ayatsList,R.layout.ayat_row);
        recyclerView.setAdapter(customAdapterRecyclerView);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.play_btn:{
                view.startAnimation(animation);
                // The back callback is registered with this fragment as its lifecycle owner and
                // pops every back stack entry down to and including the one named AllFragment.
                initBackPressForFragment();

                // The swap and the interstitial run 110 ms after the click, once the press
                // animation has started.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initFragment(R.layout.ayat_fargment);
                        admob.showIntersitial(getActivity());

                    }
                }, 110);
                break;
            }
            case R.id.play_pause:{
                view.startAnimation(animation);
                try {
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // follow at once; looping starts off and ayatIndex restarts at the first row.
                    if(count == 0){
                        mp.release();
                        mp = MediaPlayer.create(getActivity(),audioResource);
                        mp.setLooping(false);
                        mp.setOnCompletionListener(completionListener);

                        ayatIndex = 0;
                    }

                    if (mp.isPlaying()){
                        //pause
                        play_pause_btn.setImageResource(R.drawable.play_button);
                        mp.pause();
                        // Time since the loop last lit a row; the loop later waits only the rest
                        // of that row's delay.
                        executedTime =   System.currentTimeMillis() - startTime  ;
                        playing =false;
                        oneTime = true;
                        // Every play or pause press raises count, so it stays above 0 from the
                        // first play until stop or completion resets it.
                        count++;

                    }else{
                        //start

                        play_pause_btn.setImageResource(R.drawable.pause_button);
                        mp.start();
                        playing = true;
                        oneTime = false;
                        // On the first start only, playback jumps to 5000 ms and the highlight
                        // loop is posted. Later starts reuse that loop through playing.
                        if (firstRun){
                            mp.seekTo(5000);
                            performActionOfHighlight();
                            firstRun = false;
                        }
                        count++;
                    }

                }catch (Exception e){
                    Log.d("Tag", "onCreate: "+e.getMessage());
                }
                break;
            }
            case R.id.repeat:{

                view.startAnimation(animation);
                if (count == 0) break; // the next play makes a new player with looping off
                // Toggles looping on the current player; while it is on, the player restarts at
                // the end instead of calling the completion listener, so the reset there does not
                // run.
                if (mp.isLooping()){
                    mp.setLooping(false);

                }else {
                    mp.setLooping(true);

                }
                break;
            }
            case R.id.share:{

                view.startAnimation(animation);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares the app's package name as plain text through a chooser.
                share.putExtra(Intent.EXTRA_TEXT, getActivity().getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(share, "Share"));
                break;
            }
            case R.id.stop:{

                view.startAnimation(animation);
                if (count == 0) break; // nothing has played since the last stop or end
                // The highlight is cleared only while audio is playing; after a pause, the row
                // last lit stays drawn until the next redraw.
                if(mp.isPlaying()){
                    clearHighlight();

                }
                // The loop is removed before its state is reset, so no pending run lights a row
                // after the stop.
                mHandler.removeCallbacks(mRunnable);

                ayatIndex = 0;
                playing = false;
                firstRun = true;

                // stop then reset leaves the player idle but not released; the next play, with
                // count 0, releases it and creates a new one.
                mp.stop();
                mp.reset();
                play_pause_btn.setImageResource(R.drawable.play_button);
                count = 0;
                break;
            }
            case R.id.info:{

                view.startAnimation(animation);
                showDialogBox("References:", reference_info, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },true);
                break;
            }

        }
    }

    /**
     * The new instance carries its layout in its arguments, and the transaction goes on the back
     * stack under AllFragment, the name the back callback pops to.
     */
    private void initFragment(int resId) {
        fragmentAdapterHandler fragment = new fragmentAdapterHandler(resId);
        FragmentTransaction ft =getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack("AllFragment");
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }


    private void initBackPressForFragment() {
        getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().getSupportFragmentManager().popBackStack("AllFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHandler is null until the first play starts the loop.
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
        mp.release();
    }

    public AlertDialog showDialogBox(String title,String message,String buttonPositiveText, DialogInterface.OnClickListener ok_onClicklistener,boolean cancellable)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancellable);
        builder.setPositiveButton(buttonPositiveText, ok_onClicklistener);
        AlertDialog alertDialog =  builder.create();
        alertDialog.show();

        return alertDialog;
    }


    /**
     * Sets the row's color flag and notifies the adapter, while a task posted for 1 ms later
     * smooth scrolls to the row and clears the flag without notifying. The row therefore stays
     * drawn highlighted until the next highlight or clearHighlight redraws the list.
     */
    private void highLightAndItemViewControllerMethod( int position){

        recyclerView.scrollToPosition(position +1);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);
                MainActivity.ayatsList.get(position).setColor(false);
            }
        }, 1);
        MainActivity.ayatsList.get(position).setColor(true);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    public void clearHighlight(){

        // ayatIndex must be at least 1 here. The loop advances ayatIndex after each highlight, so
        // ayatIndex-1 is the row lit last.
        MainActivity.ayatsList.get(ayatIndex-1).setColor(false);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * startTime is set each time the loop lights a row while playing; executedTime is the time
     * from then to the pause.
     */
    private  long startTime = 0;
    private long executedTime = 0;
    /**
     * Gives 170 ms per character of the ayat text, with a floor of 3500 ms: 10 characters give
     * max(1700, 3500) = 3500 ms, and 30 characters give 5100 ms.
     */
    private int calculateLengthDelay(int index){
        return Math.max (MainActivity.ayatsList.get(index).getAyat().length() * 170, 3500);
    }


    /**
     * This loop reschedules itself on the main thread. While playing, it lights the ayat at
     * ayatIndex, waits that ayat's delay, and advances ayatIndex, stopping at the last index. After
     * a pause, it relights the current ayat and waits only the remaining time. Otherwise it polls
     * every 2 ms.
     */
    private void  performActionOfHighlight(){

        // Each call makes a new Handler and Runnable; it runs only on a first start, and stop and
        // completion remove the old Runnable before firstRun is set again.
        mHandler = new Handler(Looper.getMainLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {

                if(playing){

                    startTime = System.currentTimeMillis();

                    highLightAndItemViewControllerMethod(ayatIndex);
                    mHandler.postDelayed(this,calculateLengthDelay(ayatIndex) );
                    // ayatIndex stops at the last index, so the last ayat is lit again after each
                    // delay until the audio ends or stop is pressed.
                    if(ayatIndex < MainActivity.ayatsList.size()-1)
                        ayatIndex++;

                }else if (oneTime){

                    // Step back, because ayatIndex was already advanced past the ayat that was
                    // showing at the pause.
                    if (ayatIndex > 0 )ayatIndex--;
                    highLightAndItemViewControllerMethod(ayatIndex);
                    // Example: a 30-character ayat has a 5100 ms delay, so if the pause came 2000
                    // ms after it was lit, the next run comes 3100 ms later.
                    mHandler.postDelayed(this,calculateLengthDelay(ayatIndex) - executedTime );

                    oneTime = false;

                }else {
                    // Keeps the loop alive while paused, so it goes back to lighting rows as soon
                    // as playing is set again.
                    mHandler.postDelayed(this, 2);
                }

            }
        };
        // The first run is immediate and lights the first row as playback starts.
        mHandler.post(mRunnable);

    }
}
