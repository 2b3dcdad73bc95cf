/*
 * Lists saved sound presets (favorites) and lets the user play, rename, save or delete them
 * through a bound MediaPlayerService. On first launch a background task stores nine default
 * presets and sets a preference flag. The service is bound only once that flag is true, either in
 * onStart or when the task finishes. Each connection builds a new adapter that reads favorites
 * from SugarRecord storage, so the list is always read after the presets exist. When the service
 * plays a mix that is not a saved favorite, the adapter puts an unsaved row named after that mix
 * first, for the user to name and save.
 */
package com.branevan.sleepsounds.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.branevan.sleepsounds.R;
import com.branevan.sleepsounds.model.Favorite;
import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.services.MediaPlayerService;
import com.branevan.sleepsounds.utils.CommonUtils;
import com.branevan.sleepsounds.utils.Pref;

import java.util.Collections;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements View.OnClickListener {

  public View imvBack;
  public RecyclerView recFavorite;
  public View progress;
  private FavoriteAdapter adapter;
  /**
   * Set only in onServiceConnected; the adapter dereferences it throughout, so it must be created
   * after the connection.
   */
  MediaPlayerService mService;
  boolean mBound = false;
  /**
   * Mirrors the stored preference and gates both binding in onStart and leaving the screen with
   * back.
   */
  private boolean isGeneratedFavorite;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorites);

    initView();
    // Read before onStart runs, because onStart uses it to decide whether to bind now or leave
    // binding to the task.
    isGeneratedFavorite = Pref.getBoolean(this, "PREF_IS_GENERATED_FAVORITE", false);
    if (!isGeneratedFavorite) {
      new AsyncTask<Void, Void, Void>() {
        @Override
        public void onPreExecute() {
          super.onPreExecute();
          // Shown while the presets are written and hidden again in onPostExecute.
          progress.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
          // Runs off the main thread, so it only writes to the database and touches no views.
          // Tasks run one at a time, so the task of a screen recreated meanwhile (a rotation)
          // finds the flag that the first one stored and generates nothing.
          if (!Pref.getBoolean(FavoritesActivity.this, "PREF_IS_GENERATED_FAVORITE", false)) {
            createDefaultFavorites();
            Pref.setBoolean(FavoritesActivity.this, "PREF_IS_GENERATED_FAVORITE", true);
          }
          return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
          progress.setVisibility(View.GONE);
          // doInBackground has already stored the flag.
          isGeneratedFavorite = true;
          // Bind to MediaPlayerService
          Intent intent = new Intent(FavoritesActivity.this, MediaPlayerService.class);
          // On first launch onStart ran while the flag was still false and did not bind, so
          // binding happens here once the presets exist, unless this screen was destroyed
          // meanwhile, for then nothing would unbind it.
          if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
          }
          super.onPostExecute(aVoid);
        }
      }.execute();
    }
  }

  public static void startActivity(MainActivity activity) {
    Intent intent = new Intent(activity, FavoritesActivity.class);
    activity.startActivity(intent);
  }

  private void initView() {
    imvBack = findViewById(R.id.imv_back);
    progress = findViewById(R.id.progress);
    recFavorite = (RecyclerView) findViewById(R.id.rec_favorite);
    imvBack.setOnClickListener(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (isGeneratedFavorite) {
      // Bind to MediaPlayerService
      Intent intent = new Intent(this, MediaPlayerService.class);
      bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
  }

  @Override
  public void onStop() {
    // Undoes the bind made in onStart or onPostExecute when the screen leaves the foreground.
    if (mBound) {
      unbindService(mConnection);
    }
    super.onStop();
  }

  private ServiceConnection mConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName className,
        IBinder service) {
      // Bound to MediaPlayerService, cast the IBinder and get the service instance
      MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
      // The cast works only for the in-process LocalBinder that MediaPlayerService returns.
      mService = binder.getService();
      mBound = true;
      // Runs on every connection, so each return to the screen rebuilds the adapter and reloads
      // favorites from the database.
      fillData();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      mBound = false;
    }
  };

  public void fillData() {
    recFavorite.setLayoutManager(new LinearLayoutManager(this));
    adapter = new FavoriteAdapter();
    recFavorite.setAdapter(adapter);
  }

  /**
   * Joins playlist names with commas, then drops the trailing comma: "Rain" and "Piano" give
   * "Rain,Piano," and then "Rain,Piano". It expects at least one noise, since deleteCharAt(-1) on
   * an empty builder throws.
   */
  public String getPlaylistName() {
    StringBuilder sb = new StringBuilder();
    List<Noise> playlist = mService.getPlaylist();
    for (Noise noise : playlist) {
      sb.append(noise.name).append(",");
    }
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.imv_back:
        onBackPressed();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Back, from the system or from imvBack, is ignored until the presets exist, so the screen
    // stays open during generation.
    if (isGeneratedFavorite) {
      super.onBackPressed();
    }
  }

  public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    /**
     * Loaded once, when the adapter is built; after construction, edits change only this in-memory
     * list and the database.
     */
    List<Favorite> mData = SugarRecord.listAll(Favorite.class);
    /**
     * Stays false only when an unsaved row was put first, so that row's first bind asks for focus
     * to invite naming.
     */
    boolean requestedFocus;


    public FavoriteAdapter() {
      Collections.reverse(mData);
      // A live mix that came from no saved favorite gets an unsaved row (no id yet) at position 0;
      // otherwise no row is focused.
      if (mService.isPlaying() && mService.favoritePlaying == null) {
        mData.add(0, new Favorite(getPlaylistName()));
      } else {
        requestedFocus = true;
      }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
      final Favorite favorite = mData.get(position);
      // Set data
      viewHolder.edtName.setText(favorite.name);
      // Puts the cursor after the last character so editing continues at the end of the name.
      viewHolder.edtName.setSelection(viewHolder.edtName.getText().length());
      // The favorite the service is currently playing gets the stop icon, every other row play.
      if (mService.favoritePlaying != null && favorite.uniqueId.equals(mService.favoritePlaying)) {
        viewHolder.imvStatus.setImageResource(R.drawable.nav_stop);
      } else {
        viewHolder.imvStatus.setImageResource(R.drawable.nav_play);
      }
      final View.OnClickListener playToggle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Noises are looked up by the favorite's uniqueId; a null or empty result leaves
          // playback and the list unchanged.
          List<Noise> playlist = Noise.getFavoriteNoise(favorite.uniqueId);
          if (playlist != null && !playlist.isEmpty()) {
            mService.playFavorite(favorite.uniqueId, playlist);
            // Rebinds every row so the stop icon moves to the newly playing favorite.
            notifyDataSetChanged();
          }
        }
      };
      viewHolder.imvStatus.setOnClickListener(playToggle);
      viewHolder.edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          // While the name has focus the status button stops toggling playback and instead saves
          // the edited name; losing focus restores the play toggle.
          if (hasFocus) {
            viewHolder.edtName.setCursorVisible(true);
            viewHolder.imvStatus.setImageResource(0);
            viewHolder.edtName.setTextColor(ContextCompat.getColor(FavoritesActivity.this, R.color.hint));
            viewHolder.imvStatus.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(FavoritesActivity.this);
                viewHolder.edtName.setTextColor(ContextCompat.getColor(FavoritesActivity.this, R.color.text_dark));
                viewHolder.edtName.clearFocus();
                // The name is taken from the field before saving, so the stored record carries the
                // edited text.
                favorite.name = viewHolder.edtName.getText().toString();
                saveFavorite(favorite);
                // With no favorite marked playing, saving row 0 marks it as playing; when an
                // unsaved row was put first, that row is the live mix just saved.
                if (mService.favoritePlaying == null && position == 0) {
                  mService.favoritePlaying = favorite.uniqueId;
                }
                notifyDataSetChanged();
              }
            });
          } else {
            viewHolder.imvStatus.setImageResource(0);
            viewHolder.edtName
                .setTextColor(ContextCompat.getColor(FavoritesActivity.this, R.color.text_dark));
            viewHolder.edtName.setCursorVisible(false);
            viewHolder.imvStatus.setOnClickListener(playToggle);
          }
        }
      });
      // Focus is requested at most once per adapter, not on each rebind of row 0.
      if (!requestedFocus && position == 0) {
        viewHolder.edtName.requestFocus();
        requestedFocus = true;
      }
      viewHolder.imvRemove.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Remove favorite from database
          if (favorite.getId() != null) {
            favorite.deleteFavorite();
          }
          CommonUtils.hideSoftKeyboard(FavoritesActivity.this);
          viewHolder.edtName.clearFocus();
          mData.remove(favorite);
          notifyItemRemoved(position);
          // position was captured when the row was bound, so rows after it are rebound to pick up
          // their new positions.
          notifyItemRangeChanged(position, getItemCount());
        }
      });
    }
    @Override
    public int getItemCount() {
      return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      public ImageView imvStatus;
      public EditText edtName;
      public ImageView imvRemove;

      public ViewHolder(View itemView) {
        super(itemView);
        edtName = (EditText) itemView.findViewById(R.id.tv_name);
        imvStatus = (ImageView) itemView.findViewById(R.id.imv_status);
        imvRemove = (ImageView) itemView.findViewById(R.id.imv_remove);
      }
    }
  }

  /**
   * On first save (no id yet) every noise of the current service playlist is copied into a new
   * Noise row tied to the favorite by uniqueId; later saves update only the favorite itself.
   */
  public void saveFavorite(Favorite favorite) {
    if (favorite.getId() == null) {

      // Save Noise obj
      List<Noise> playlist = mService.getPlaylist();
      for (Noise noise : playlist) {
        Noise noiseDb = new Noise(noise.name, noise.iconResId, noise.soundResId, noise.volume,
            favorite.uniqueId);
        noiseDb.save();
      }
    }
    // Save Favorite
    favorite.save();
  }

  /**
   * Runs on the background thread and stores nine presets of two or three noises each, every noise
   * at volume 50.
   */
  private void createDefaultFavorites() {
    // "A relaxing coffee": sound: "Musician", "Coffee shop"
    Favorite favorite1 = new Favorite("A relaxing coffee");
    saveGenerateFavorite(favorite1,
        new Noise("Musician", R.drawable.icon_city_musician, R.raw.city_musician,
            50, favorite1.uniqueId),
        new Noise("Coffee shop", R.drawable.icon_city_coffee_shop, R.raw.city_coffee_shop,
            50, favorite1.uniqueId));

    // "Peace fo the night": sound: "Violin", "Crickets", "Owls"
    Favorite favorite2 = new Favorite("Peace fo the night");
    saveGenerateFavorite(favorite2,
        new Noise("Violin", R.drawable.icon_music_violin, R.raw.music_violin,
            50, favorite2.uniqueId),
        new Noise("Crickets", R.drawable.icon_nature_night_cricket, R.raw.nature_night_crickets,
            50, favorite2.uniqueId),
        new Noise("Owls", R.drawable.icon_nature_night_owl, R.raw.nature_night_owls,
            50, favorite2.uniqueId));

    // "Marine dream": sound: "Calm waves", "Campfire", "Piano"
    Favorite favorite3 = new Favorite("Marine dream");
    saveGenerateFavorite(favorite3,
        new Noise("Calm waves", R.drawable.icon_ocean_gentle_waves, R.raw.ocean_calm_waves,
            50, favorite3.uniqueId),
        new Noise("Campfire", R.drawable.icon_fire_campfire, R.raw.fire_campfire,
            50, favorite3.uniqueId),
        new Noise("Piano", R.drawable.icon_music_piano, R.raw.music_piano,
            50, favorite3.uniqueId));

    // "Contact with nature": sound: "Creek", "Blackbirds", "Harp"
    Favorite favorite4 = new Favorite("Contact with nature");
    saveGenerateFavorite(favorite4,
        new Noise("Creek", R.drawable.icon_water_creek, R.raw.water_creek,
            50, favorite4.uniqueId),
        new Noise("Blackbirds", R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds,
            50, favorite4.uniqueId),
        new Noise("Harp", R.drawable.icon_music_harp, R.raw.music_harp, 50,
            favorite4.uniqueId));

    // "Asian journey": sound: "Guzheng", "Brook", "Blackbirds"
    Favorite favorite5 = new Favorite("Asian journey");
    saveGenerateFavorite(favorite5,
        new Noise("Guzheng", R.drawable.icon_oriental_string, R.raw.oriental_string,
            50, favorite5.uniqueId),
        new Noise("Brook", R.drawable.icon_water_brook, R.raw.water_brook,
            50, favorite5.uniqueId),
        new Noise("Blackbirds", R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds,
            50, favorite5.uniqueId));

    // "Surfing among dolphins": sound: "Dolphins", "Saiboart"
    Favorite favorite6 = new Favorite("Surfing among dolphins");
    saveGenerateFavorite(favorite6,
        new Noise("Dolphins", R.drawable.icon_ocean_dolphin, R.raw.ocean_dolphins,
            50, favorite6.uniqueId),
        new Noise("Saiboart", R.drawable.icon_ocean_sailboat, R.raw.ocean_sailboat,
            50, favorite6.uniqueId));

    // "Relaxation on the beach": sound: "Waves", "Seagulls"
    Favorite favorite7 = new Favorite("Relaxation on the beach");
    saveGenerateFavorite(favorite7,
        new Noise("Waves", R.drawable.icon_ocean_waves, R.raw.ocean_waves,
            50, favorite7.uniqueId),
        new Noise("Seagulls", R.drawable.icon_ocean_seagulls, R.raw.ocean_seagulls,
            50, favorite7.uniqueId));

    // "Rainy day": sound: "Morning rain", "Thunder"
    Favorite favorite8 = new Favorite("Rainy day");
    saveGenerateFavorite(favorite8,
        new Noise("Morning rain", R.drawable.icon_rain_morning, R.raw.rain_morning_rain,
            50, favorite8.uniqueId),
        new Noise("Thunder", R.drawable.icon_rain_thunders, R.raw.rain_thunders,
            50, favorite8.uniqueId));

    // "Relaxing rain": sound: "Light rain", "Piano"
    Favorite favorite9 = new Favorite("Relaxing rain");
    saveGenerateFavorite(favorite9,
        new Noise("Light rain", R.drawable.icon_rain_light, R.raw.rain_light,
            50, favorite9.uniqueId),
        new Noise("Piano", R.drawable.icon_music_piano, R.raw.music_piano, 50,
            favorite9.uniqueId));
  }

  /**
   * The favorite is saved before its noises; each noise already carries the favorite's uniqueId,
   * which is what links them.
   */
  private void saveGenerateFavorite(Favorite favorite, Noise... noises) {
    // Save Favorite
    favorite.save();
    // Save Noise
    for (Noise noise : noises) {
      noise.save();
    }
  }
}
