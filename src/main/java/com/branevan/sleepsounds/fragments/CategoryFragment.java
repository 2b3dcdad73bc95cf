/*
 * Shows one category of noises as a three-column grid of tiles and keeps each tile's highlighted,
 * spinning look in step with what is playing. The "position" argument picks both the category list
 * and the spacing pattern. onCreateView builds the RecyclerView and its ListAdapter, then fills
 * three column-position lists that the adapter reads when binding to stagger tile spacing. A local
 * broadcast receiver, registered in onViewCreated and removed in onDestroy, makes the adapter
 * rebind every tile when playback changes elsewhere. Tapping a tile asks MainActivity to toggle
 * that sound and restyles the tile from the result.
 */
package com.branevan.sleepsounds.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.sleepsounds.NoiseListCreator;
import com.branevan.sleepsounds.R;
import com.branevan.sleepsounds.activities.MainActivity;
import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.utils.mediaplayer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    public ListAdapter adapter;
    private GridLayoutManager lLayout;
    public RecyclerView recNoises;

    List<Integer> firstColumnList = new ArrayList<>();
    /**
     * Grid positions of the first column. The three arrays cover positions 0 to 11, so tiles at
     * index 12 or beyond fall in no column and get no extra spacing.
     */
    int[] firstPosArr = new int[]{0, 3, 6, 9};

    /**
     * Registered for four actions in onViewCreated; each of them triggers the same full refresh.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A full rebind makes every tile ask MainActivity again whether its sound is playing.
            // Tiles started or stopped from another screen or the notification then show the right
            // look.
            adapter.notifyDataSetChanged();
        }
    };

    List<Integer> secondColumnList = new ArrayList<>();
    int[] secondPosArr = new int[]{1, 4, 7, 10};
    List<Integer> thirdColumnList = new ArrayList<>();
    int[] thirdPosArr = new int[]{2, 5, 8, 11};

    public CategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        setupView(view);

        // The lists must be filled before rows are bound, which happens after the view is
        // returned. If the view is created again, the same numbers are appended a second time, and
        // contains() still answers the same.
        createPosArrList(firstColumnList, firstPosArr);
        createPosArrList(secondColumnList, secondPosArr);
        createPosArrList(thirdColumnList, thirdPosArr);

        return view;
    }

    private void createPosArrList(List<Integer> list, int[] posArr) {
        for (int pos : posArr) {
            list.add(pos);
        }
    }

    private void setupView(View view) {
        recNoises = (RecyclerView) view.findViewById(R.id.rec_noise);
        // Three spans per row match the three column lists, so position p sits in column p % 3.
        lLayout = new GridLayoutManager(getActivity(), 3);
        recNoises.setHasFixedSize(true);
        recNoises.setLayoutManager(lLayout);

        // Requires a non-null arguments bundle holding a "position" int. The same value picks the
        // noise list and the spacing parity in the adapter.
        adapter = new ListAdapter(getNoiseList(getArguments().getInt("position")), getArguments().getInt("position"));

        recNoises.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_all");
        intentFilter.addAction("volume_changed");
        intentFilter.addAction("sound_stoped");
        intentFilter.addAction("favorite_play");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, intentFilter);
    }

    /**
     * Positions 0 to 9 map to the ten category lists. Any other value falls back to the rain list.
     */
    private List<Noise> getNoiseList(int position) {
        switch (position) {
            case 0: {
                return NoiseListCreator.createRainList();
            }
            case 1: {
                return NoiseListCreator.createOceanList();
            }
            case 2: {
                return NoiseListCreator.createWindAndFireList();
            }
            case 3: {
                return NoiseListCreator.createCountrysideList();
            }
            case 4: {
                return NoiseListCreator.createOrientalList();
            }
            case 5: {
                return NoiseListCreator.createNightList();
            }
            case 6: {
                return NoiseListCreator.createCityList();
            }
            case 7: {
                return NoiseListCreator.createHomeList();
            }
            case 8: {
                return NoiseListCreator.createRelaxingList();
            }
            case 9: {
                return NoiseListCreator.createRiverList();
            }
            default: {
                return NoiseListCreator.createRainList();
            }
        }
    }


    @Override
    public void onDestroy() {
        // The receiver is removed here rather than when the view goes, so it stays registered for
        // the fragment's whole life.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);

        super.onDestroy();
    }


    /**
     * Binds one category's noises to tiles. Each tile's selected state comes from MainActivity,
     * and taps go back to it.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private List<Noise> mData;
        int fragPos;
        public Animation animation;
        /**
         * Read while the adapter is built inside onCreateView, when the fragment is attached. The
         * cast requires the host activity to be MainActivity.
         */
        public MainActivity mainActivity = (MainActivity) getActivity();

        public ListAdapter(List<Noise> data, int fragPos) {
            mData = data;
            this.fragPos = fragPos;
            // One Animation instance is shared by every playing tile, so all of them rotate
            // together.
            animation = AnimationUtils.loadAnimation(mainActivity, R.anim.rotate_sound);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_noise, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            final Noise noise = mData.get(position);

            setTopBottomSpace(viewHolder, position);
            // A recycled holder may still show another sound's state, so both branches set the
            // background and the animation explicitly.
            if (mainActivity.isSoundPlaying(noise)) {
                viewHolder.imvIcon.setBackgroundResource(R.drawable.box_selected_bg_new);
                viewHolder.iconTextAnimated.startAnimation(animation);
            } else {
                viewHolder.imvIcon.setBackgroundResource(R.drawable.box_bg_new);
                viewHolder.iconTextAnimated.clearAnimation();
            }
            viewHolder.tvName.setText(noise.name);
            viewHolder.imvIcon.setImageResource(noise.iconResId);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PLAY highlights the tile and STOP clears it. Any other result leaves the
                    // tile unchanged.
                    MediaPlayerController.PlayResult result = mainActivity.play(noise);
                    if (result == MediaPlayerController.PlayResult.PLAY) {
                        viewHolder.imvIcon.setBackgroundResource(R.drawable.box_selected_bg_new);
                        viewHolder.iconTextAnimated.startAnimation(animation);
                    } else if (result == MediaPlayerController.PlayResult.STOP) {
                        viewHolder.imvIcon.setBackgroundResource(R.drawable.box_bg_new);
                        viewHolder.iconTextAnimated.clearAnimation();
                    }
                }
            });
        }

        /**
         * Hides all three spacers, then shows some according to the tile's column and the
         * category's parity, giving a staggered layout. On even categories the first and third
         * columns get topSpace1 and the middle column gets topSpace2; odd categories swap this.
         * Example with 12 noises and fragPos 0: position 3 is in the first column, so topSpace1
         * shows and bottomSpace shows because 3 < 9. Position 9 shows topSpace1 but no
         * bottomSpace.
         */
        private void setTopBottomSpace(ViewHolder viewHolder, int position) {
            viewHolder.topSpace1.setVisibility(View.GONE);
            viewHolder.topSpace2.setVisibility(View.GONE);
            viewHolder.bottomSpace.setVisibility(View.GONE);
            if (firstColumnList.contains(position)) {
                if (fragPos % 2 == 0) {
                    viewHolder.topSpace1.setVisibility(View.VISIBLE);
                    // The bottom spacer shows only for tiles outside the last three positions.
                    // With 12 items, positions below 9 qualify.
                    viewHolder.bottomSpace.setVisibility(position < mData.size() - 3 ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.topSpace2.setVisibility(View.VISIBLE);
                }
            } else if (secondColumnList.contains(position)) {
                // The middle column uses the opposite top spacer from the outer columns, so it
                // sits offset from them.
                if (fragPos % 2 == 0) {
                    viewHolder.topSpace2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.topSpace1.setVisibility(View.VISIBLE);
                    viewHolder.bottomSpace.setVisibility(position < mData.size() - 3 ? View.VISIBLE : View.GONE);
                }
            } else if (thirdColumnList.contains(position)) {
                if (fragPos % 2 == 0) {
                    viewHolder.topSpace1.setVisibility(View.VISIBLE);
                    viewHolder.bottomSpace.setVisibility(position < mData.size() - 3 ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.topSpace2.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.mData.size();
        }

        /**
         * Caches the tile's views once, so binding avoids repeated findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout iconTextAnimated;
            public ImageView imvIcon;
            public TextView tvName;
            public View topSpace1, topSpace2, bottomSpace;

            public ViewHolder(View v) {
                super(v);
                iconTextAnimated = (LinearLayout)v.findViewById(R.id.iconTextAnimated);
                imvIcon = (ImageView) v.findViewById(R.id.imv_icon);
                tvName = (TextView) v.findViewById(R.id.tv_name);
                topSpace1 = v.findViewById(R.id.topSpace1);
                topSpace2 = v.findViewById(R.id.topSpace2);
                bottomSpace = v.findViewById(R.id.bottomSpace);
            }

        }
    }

}
