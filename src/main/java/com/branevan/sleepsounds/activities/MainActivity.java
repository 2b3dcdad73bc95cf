/*
 * The main screen starts and binds to a background playback service and, once bound, builds the
 * category tabs, banner ad and toolbar buttons that act on it. play and isSoundPlaying forward to
 * the service only while bound and return STOP or false before then. The service reports back
 * through the CountdownListener callbacks, which update the timer label, the play/pause icon and
 * the playing-count badge. The sleep-timer, custom-timer and playing-list dialogs each act
 * directly on the bound service. The playing-list dialog also drives the system music volume, and
 * a volume receiver keeps its slider in step while it shows.
 */
package com.branevan.sleepsounds.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.branevan.sleepsounds.R;
import com.branevan.sleepsounds.fragments.CategoryFragment;
import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.services.MediaPlayerService;
import com.branevan.sleepsounds.utils.CommonUtils;
import com.branevan.sleepsounds.utils.InterstitialAdController;
import com.branevan.sleepsounds.utils.LogUtils;
import com.branevan.sleepsounds.utils.Pref;
import com.branevan.sleepsounds.utils.customTabLayout.SmartTabLayout;
import com.branevan.sleepsounds.utils.mediaplayer.MediaPlayerController;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the service as its CountdownListener in setupViews, so the service can
 * push timer ticks and pause, resume, stop and playlist changes back to this screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MediaPlayerService.CountdownListener {

    /**
     * Null until onServiceConnected runs. Click handlers are attached only in setupViews, after
     * binding, so they use it without checking mBound.
     */
    MediaPlayerService mService;
    boolean mBound = false;
    PagerAdapter adapter;
    ImageView imvPlay, imvCollections, imvMore, imvPlayingList;
    ViewPager viewPager;
    TextView tvTimer, tvPlayingCount;
    View timeIcon;
    SmartTabLayout tabs;
    private int noiseSpacing;
    private int noiseH;
    AdView mAdView;
    View layoutTimer;
    AudioManager audioManager;
    SeekBar seekVolume;
    /**
     * Holds the most recently opened playing-list dialog and stays null until the list is first
     * shown. seekVolume is assigned only after this field, so a non-null seekVolume means this is
     * set too.
     */
    AlertDialog playListDialog;

    /**
     * All UI wiring depends on the bind completing, because setupViews runs from the connect
     * callback. A disconnect only clears mBound and keeps the last mService reference.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to MediaPlayerService, cast the IBinder and get the service instance
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            setupViews();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * The array order fixes each tab's index. getItem passes that index to the fragment as
     * "position", and the saved PREF_PAGE_SELECTED value refers to it. Its length sets both the
     * page count and the offscreen limit.
     */
    String[] titles = new String[] {"Rain","Ocean","Wind & fire","Countryside","Oriental","Night","City","Home","Relaxing","River" };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imvCollections = (ImageView) findViewById(R.id.imv_collections);
        imvPlay = (ImageView) findViewById(R.id.imv_play);
        viewPager = (ViewPager) findViewById(R.id.pager_category);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tvPlayingCount= (TextView) findViewById(R.id.tv_playing_count);
timeIcon = findViewById(R.id.imv_timer);
        tabs = (SmartTabLayout) findViewById(R.id.tabs);
        mAdView = (AdView) findViewById(R.id.adView);

        layoutTimer = findViewById(R.id.layout_timer);
        imvMore = (ImageView) findViewById(R.id.imv_more);
        imvPlayingList = (ImageView) findViewById(R.id.imv_playing_list);

        // The service is started as well as bound, so it keeps running after unbindService in
        // onDestroy. BIND_AUTO_CREATE creates it if it is not already running.
        Intent i = new Intent(this, MediaPlayerService.class);
        startService(i);
        bindService(i, mConnection, Context.BIND_AUTO_CREATE);
        // Initialises the mobile ads SDK with the app id from resources before loadAds issues any
        // request.
        MobileAds.initialize(MainActivity.this, getString(R.string.ad_app_id));
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    }

    /**
     * Returns STOP without touching the service when unbound. When bound, PLAY switches the main
     * icon to pause and asks the interstitial controller to show an ad, and OUT_OF_POOL shows a
     * toast. Every bound call then refreshes the badge, whatever the result.
     */
    public MediaPlayerController.PlayResult play(Noise noise) {
        MediaPlayerController.PlayResult result=MediaPlayerController.PlayResult.STOP;
        if (mBound) {
            result= mService.play(noise);
            if (result==MediaPlayerController.PlayResult.PLAY) {
                imvPlay.setImageResource(R.drawable.nav_pause);
                InterstitialAdController.getInstance(this).showAds();
            } else if(result==MediaPlayerController.PlayResult.OUT_OF_POOL){
                Toast.makeText(this,"10 sounds can be played at a time",Toast.LENGTH_LONG).show();
            }
            updatePlayingCount();
        }
        return result;
    }

    public boolean isSoundPlaying(Noise noise) {
        // False until the service is bound, so pages can ask before the connection is ready.
        return mBound ? mService.isPlaying(noise) : false;
    }


    @Override
    public void onDestroy() {
        LogUtils.d("__activity", "onDestroy");
        // The started service outlives this screen, so it must stop calling back into it.
        if (mBound && mService.listener == this) {
            mService.setCountdownListener(null);
        }
        // Unbinds and clears mBound, so any later play call returns STOP instead of reaching the
        // service.
        unbindService(mConnection);
        mBound = false;
        super.onDestroy();
    }

    /**
     * Picks one of three cases. At 0 the badge fades out; this runs on every call at 0, even when
     * the badge is already hidden. When the count is 1 and the badge is GONE, it fades in, as on
     * the first sound after none. In any other case the text is simply replaced, so going from 2
     * to 3 shows "3" with no animation.
     */
    private void updatePlayingCount() {
        if(mService.getPlayingCount()==0){
            startCounterFadeoutAnimation();
        }else if(mService.getPlayingCount()==1 && tvPlayingCount.getVisibility()==View.GONE){
            startCounterFadeInAnimation();
        }else{
            tvPlayingCount.setText(""+mService.getPlayingCount());
        }
    }


    /**
     * The text is set and the badge made visible at the start of the animation, so it shows the
     * count as it stands when the fade begins.
     */
    public void startCounterFadeInAnimation() {
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                int playingCount=mService.getPlayingCount();
                tvPlayingCount.setText(""+playingCount);
                tvPlayingCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPlayingCount.startAnimation(fadeIn);
    }

    /**
     * The badge is hidden and reset only when the animation ends, so the fade stays visible before
     * it disappears.
     */
    public void startCounterFadeoutAnimation() {
        Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvPlayingCount.setText("0");
                tvPlayingCount.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPlayingCount.startAnimation(fadeout);
    }

    /**
     * Preloads the interstitial through its controller, then requests a banner ad. The banner's
     * size and margin are changed only once an ad has loaded.
     */
    private void loadAds() {
        InterstitialAdController.getInstance(this).loadAds(this);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9D633AFB1C64929DE012DD427533ADFE").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The cast assumes the banner's parent is a RelativeLayout. The height becomes
                // WRAP_CONTENT and the top margin comes from ads_margin_height.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView
                        .getLayoutParams();
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.topMargin = getResources().getDimensionPixelSize(
                        R.dimen.ads_margin_height);
                mAdView.setLayoutParams(params);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load leaves the layout params unchanged.
                super.onAdFailedToLoad(i);
            }
        });


    }

    /**
     * Created once with the activity and registered and unregistered in step with onStart and
     * onStop.
     */
    VolumeChangeReceiver receiver = new VolumeChangeReceiver();

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the platform's volume-change broadcast, so the playing-list slider follows
        // volume changes from any source, such as the volume keys.
        registerReceiver(receiver,new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public void onStop() {
        // onStart registers the receiver whether or not the service is bound yet.
        unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Updates the slider only while the playing-list dialog is showing. It reads STREAM_MUSIC, the
     * same stream the slider sets.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
         @Override
         public void onReceive(Context context, Intent intent) {
           if(seekVolume!=null && playListDialog.isShowing()) {
             seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
           }
     
         }
	}

    /**
     * Runs from onServiceConnected once the service is available. Besides wiring the buttons and
     * tabs, it syncs the badge and the play/pause icon with the service, which may already be
     * playing from an earlier session.
     */
    public void setupViews() {

        loadAds();
        imvPlay.setOnClickListener(this);
        layoutTimer.setOnClickListener(this);
        imvCollections.setOnClickListener(this);
        imvPlayingList.setOnClickListener(this);
        imvMore.setOnClickListener(this);
        adapter = new PagerAdapter(getSupportFragmentManager(), this);
        // Keeps every category page alive. With the 10 titles, all 10 fragments stay created, not
        // just the neighbours of the current page.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        mService.setCountdownListener(this);
        updatePlayingCount();
        if(mService.isPaused()){
            imvPlay.setImageResource(R.drawable.nav_play);
        }else {
            imvPlay.setImageResource(R.drawable.nav_pause);
        }
        // Posted so the saved page is restored after the adapter and tabs are attached. false
        // jumps straight to the page without a scroll animation.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(Pref.getInt(MainActivity.this, "PREF_PAGE_SELECTED",0),false);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved on every selection, so the next setupViews reopens the last page viewed.
                Pref.setInt(MainActivity.this, "PREF_PAGE_SELECTED",position);
            }
        });

    }

    /**
     * The play button acts by the service's paused state, not by the icon. If resumeAll or
     * pauseAll returns false, the icon stays as it is and a toast says no sounds are selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imv_play:
                if(mService.isPaused()){
                    if(mService.resumeAll(false)){
                        imvPlay.setImageResource(R.drawable.nav_pause);
                    }else{
                        Toast.makeText(this,"No sounds selected",Toast.LENGTH_LONG).show();
                    }
                } else{
                    if(mService.pauseAll(false)) {
                        imvPlay.setImageResource(R.drawable.nav_play);
                    }else{
                        Toast.makeText(this,"No sounds selected",Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.layout_timer:
                showTimePicker();
                break;
            case R.id.imv_collections:
                // Opens the app's store page through ACTION_VIEW, so any app that can handle the
                // URI may take it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.branevan.sleepsounds"));
                startActivity(browserIntent);
                break;

            case R.id.imv_playing_list:
                showPlayingList();
                break;
            case R.id.imv_more:
                FavoritesActivity.startActivity(this);
                break;
        }
    }

    /**
     * Does not check mBound. Its callers, the playlist seek bars, only exist after binding.
     */
    public void setVolume(Noise noise,int volume) {
        mService.setVolume(noise,volume);
    }


    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for an index. Each page
     * therefore gets one CategoryFragment, told its tab index through the "position" argument.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        Context mContext;

        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }



        @Override
        public Fragment getItem(int i) {
            // create a new fragment instance to display your view
            Fragment fragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array as the count, so every valid position has a title.
            return titles[position];
        }


    }

    /**
     * Checks the radio button saved under PREF_TIME_PICKER_POS, or rad_off if none was saved. A
     * choice is passed to the service in seconds; for example, min_30 gives 30*60 = 1800. Only
     * rad_off changes the label here, hiding the timer text at once. Every other choice leaves the
     * label to onTick.
     */
    private void showTimePicker(){

final AlertDialog.Builder builder = new AlertDialog.Builder(this);

builder.setView(R.layout.dialog_time_picker2);
        AlertDialog dialog1 = builder.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature runs before show, while the window can still take it.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.show();
        RadioGroup radioGroup= (RadioGroup) dialog1.findViewById(R.id.rad_group_time);
        radioGroup.check(Pref.getInt(this,"PREF_TIME_PICKER_POS",R.id.rad_off));

        // Each RadioButton gets an OnClickListener rather than the group getting a change
        // listener. Tapping the option that is already selected still fires, so it applies that
        // choice again and closes the dialog.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View v = radioGroup.getChildAt(i);
            if (v instanceof RadioButton) {

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton radio = (RadioButton) v;
                        if(radio.isChecked()){
                            Pref.setInt(MainActivity.this,"PREF_TIME_PICKER_POS",v.getId());
                            switch (v.getId()){
                                case R.id.rad_off:
                                    mService.setCountDownTime(0);
                                    tvTimer.setVisibility(View.GONE);
                                    timeIcon.setVisibility(View.VISIBLE);
                                    break;
                                case R.id.min_5:
                                    mService.setCountDownTime(5*60);
                                    break;
                                case R.id.min_10:
                                    mService.setCountDownTime(10*60);
                                    break;
                                case R.id.min_15:
                                    mService.setCountDownTime(15*60);
                                    break;
                                case R.id.min_30:
                                    mService.setCountDownTime(30*60);
                                    break;

                                case R.id.min_1hour:
                                    mService.setCountDownTime(60*60);
                                    break;
                                case R.id.min_2hour:
                                    mService.setCountDownTime(2*60*60);
                                    break;
                                case R.id.min_3hour:
                                    mService.setCountDownTime(3*60*60);
                                    break;
                            }
                            dialog1.dismiss();
                        }
                    }
                });
            }
        }

        dialog1.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        // Opens the custom-timer dialog first, then closes this one.
        dialog1.findViewById(R.id.tv_custom_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomTimer();
                dialog1.dismiss();
            }
        });
    }

    /**
     * The hour and minute pickers come from the dialog layout. Their ranges are set there, not
     * here.
     */
    public void showCustomTimer(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_custom_time_picker);
        AlertDialog dialog1 = builder.create();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.show();

        final NumberPicker hourPicker= (NumberPicker) dialog1.findViewById(R.id.hour_picker);
        final NumberPicker minPicker= (NumberPicker) dialog1.findViewById(R.id.min_picker);

        dialog1.findViewById(R.id.imv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Converts to seconds; for example, 1 hour and 30 minutes gives 1*3600 + 30*60 =
               // 5400. With both pickers at 0 it passes 0, the same value rad_off sends.
               mService.setCountDownTime(hourPicker.getValue()*3600+minPicker.getValue()*60);
                dialog1.dismiss();
            }
        });
        dialog1.findViewById(R.id.imv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Builds a new dialog on each call and stores it in playListDialog. With no sounds playing, it
     * shows the empty message and leaves the list unset. The slider always appears, since it
     * controls the whole music stream.
     */
    private void showPlayingList(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_playing_list);
        playListDialog = builder.create();
        playListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playListDialog.show();
        if(mService.getPlayingCount()==0){
            playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
        }else {
            RecyclerView recyclerView = (RecyclerView) playListDialog.findViewById(R.id.rec_playing);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new PlaylistAdapter());
        }

        seekVolume = (SeekBar) playListDialog.findViewById(R.id.seek_volume);
        // The slider runs from 0 to the stream's maximum index, as AudioManager reports it, so
        // each step is one volume step.
        seekVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flags of 0 set the volume without showing the system volume panel. This also
                // runs when the receiver moves the slider, which writes the same level back to the
                // stream.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * countdown is the number of seconds left. At 0 the label goes and the clock icon returns.
     * Otherwise the formatted time shows and the icon becomes INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    @Override
    public void onTick(int countdown) {
        if(countdown==0){
            tvTimer.setVisibility(View.GONE);
            timeIcon.setVisibility(View.VISIBLE);
        }else {
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText(CommonUtils.secondsToTimeString(countdown));
            timeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPauseAll() {
        // Keeps the icon in step when the service pauses everything by itself rather than through
        // the play button.
        imvPlay.setImageResource(R.drawable.nav_play);
    }

    @Override
    public void onResumeAll() {
        imvPlay.setImageResource(R.drawable.nav_pause);
    }

    @Override
    public void onStopAll() {
        // Stops initiated by the service also refresh the badge, which can fade it out at 0.
        updatePlayingCount();
    }

    @Override
    public void onPlayListChanged() {
        updatePlayingCount();
    }


    /**
     * Copies the service playlist when it is constructed and works only on that copy. Later
     * changes in the service do not reach an open list.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

        List<Noise> mData = new ArrayList<>();

        public PlaylistAdapter(){
            mData.addAll(mService.getPlaylist());
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playing, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Noise noise = mData.get(position);
            // Each row shows the sound's icon beside its own volume bar and stop button.
            holder.imvIcon.setImageResource(noise.iconResId);
            // The bar starts from the stored volume for this sound, or 50 (what play() uses) if none
            // was stored.
            holder.seekVolume.setProgress(Pref.getInt(MainActivity.this,"volume_" + noise.soundResId,50));
            // Set on every bind, as a stop clears it and the holder may be recycled.
            holder.imvStop.setOnClickListener(holder.stopListener);
        }

        @Override
        public int getItemCount() {
            // The count comes from the snapshot, which only the removals below change, even when
            // the service stops sounds meanwhile (e.g. the sleep timer).
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imvIcon,imvStop;
            public SeekBar seekVolume;
            public View.OnClickListener stopListener;
            public ViewHolder(View view) {
                super(view);
                imvIcon = (ImageView) view.findViewById(R.id.imv_icon);
                imvStop = (ImageView) view.findViewById(R.id.imv_stop);
                seekVolume = (SeekBar) view.findViewById(R.id.seek_volume);
                seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Changes the volume of the row's noise, found by layout position, then
                        // sends a local "volume_changed" broadcast to receivers in this process.
                        // Any change of the value fires it, including a setProgress made during
                        // binding that alters it.
                        setVolume(mData.get(getLayoutPosition()), seekBar.getProgress());
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("volume_changed"));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                stopListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses play() on the row's noise. Only a STOP result removes the row.
                        if (play(mData.get(getLayoutPosition())) == MediaPlayerController.PlayResult.STOP) {
                            // The listener is cleared because a second tap during removal would
                            // act on the row's old position; a rebind sets it again.
                            v.setOnClickListener(null);
                            // The item is removed from the snapshot before notifyItemRemoved, so
                            // the adapter's data already matches the notice when the list
                            // animates.
                            mData.remove(getLayoutPosition());
                            notifyItemRemoved(getLayoutPosition());
                            // The empty message appears once the service reports no sounds left
                            // and the dialog is still showing.
                            if (mService.getPlayingCount() == 0 && playListDialog !=null && playListDialog.isShowing()){
                                playListDialog.findViewById(R.id.tv_no_sounds_selected).setVisibility(View.VISIBLE);
                            }
                            // A local "sound_stoped" broadcast tells other in-process receivers
                            // that a sound was stopped from this list.
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("sound_stoped"));
                        }
                    }
                };

            }
        }
    }

}
