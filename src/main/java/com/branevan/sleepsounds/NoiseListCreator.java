/*
 * Builds fixed, hard-coded catalogues of Noise entries, one category per static factory method,
 * each entry pairing a label string with two drawable resource ids and one raw resource id from
 * the generated R class. The methods share no state, so they can be called in any order and any
 * number of times. Each call allocates a fresh ArrayList, so a caller may add, remove or reorder
 * entries without affecting the list returned by a later call. Entries appear in the list in the
 * order they are added here, and that order is the only ordering the lists carry.
 */
package com.branevan.sleepsounds;

import com.branevan.sleepsounds.model.Noise;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factories; the catalogue content lives entirely in the method bodies, so
 * adding or removing a sound means editing the matching method and adding its resources.
 */
public class NoiseListCreator {

	/**
	 * Returns nine rain entries whose selector drawables run from noise_item_1 to noise_item_9 in
	 * step with their position, so entry at index 0 uses selector 1 and index 8 uses selector 9.
	 */
	public static List<Noise> createRainList() {

		// The list is created here rather than cached in a field, which is why every call returns
		// an independent, mutable list.
		List<Noise> rainNoises = new ArrayList<Noise>();

		rainNoises.add(new Noise("Morning rain",
				R.drawable.icon_rain_morning, R.raw.rain_morning_rain,
				R.drawable.noise_item_1_selector));

		rainNoises.add(new Noise("Umbrella",
				R.drawable.icon_rain_umbrella, R.raw.rain_umbrella,
				R.drawable.noise_item_2_selector));

		rainNoises.add(new Noise("Thunder",
				R.drawable.icon_rain_thunders, R.raw.rain_thunders,
				R.drawable.noise_item_3_selector));

		rainNoises.add(new Noise("Light rain",
				R.drawable.icon_rain_light, R.raw.rain_light,
				R.drawable.noise_item_4_selector));

		rainNoises.add(new Noise("Heavy rain",
				R.drawable.icon_rain_heavy, R.raw.rain_heavy,
				R.drawable.noise_item_5_selector));

		rainNoises.add(new Noise("Distant thunder",
				R.drawable.icon_rain_distant_thunder, R.raw.rain_distant_thunder,
				R.drawable.noise_item_6_selector));

		rainNoises.add(new Noise("Tent",
				R.drawable.icon_rain_tent, R.raw.rain_tent,
				R.drawable.noise_item_7_selector));

		rainNoises.add(new Noise("Window",
				R.drawable.icon_rain_window, R.raw.rain_window,
				R.drawable.noise_item_8_selector));

		rainNoises.add(new Noise("Roof",
				R.drawable.icon_rain_roof, R.raw.rain_roof,
				R.drawable.noise_item_9_selector));

		return rainNoises;
	}
	
	/**
	 * Returns seven ocean entries, with selectors numbered 1 through 7 matching their positions.
	 */
	public static List<Noise> createOceanList () {
		
		List<Noise> noises= new ArrayList<Noise>();
		
		noises.add(new Noise("Calm waves",
				R.drawable.icon_ocean_gentle_waves, R.raw.ocean_calm_waves,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Waves", 
				R.drawable.icon_ocean_waves, R.raw.ocean_waves,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Seagulls", 
				R.drawable.icon_ocean_seagulls, R.raw.ocean_seagulls,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Scuba diver", 
				R.drawable.icon_ocean_scuba_diver, R.raw.ocean_diver,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Dolphins", 
				R.drawable.icon_ocean_dolphin, R.raw.ocean_dolphins,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Sailboart", 
				R.drawable.icon_ocean_sailboat, R.raw.ocean_sailboat,
				R.drawable.noise_item_6_selector));
		noises.add(new Noise("Whale", 
				R.drawable.icon_ocean_whale, R.raw.ocean_whale,
				R.drawable.noise_item_7_selector));
		return noises;
	}
	
	/**
	 * Returns four water entries that all pass noise_item_1_selector, so within this list the
	 * selector does not distinguish one entry from another.
	 */
	public static List<Noise> createRiverList(){
		List<Noise> noises = new ArrayList<Noise>();
		
		noises.add(new Noise("River", 
				R.drawable.icon_water_river, R.raw.water_river,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Brook", 
				R.drawable.icon_water_brook, R.raw.water_brook,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Creek", 
				R.drawable.icon_water_creek, R.raw.water_creek,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Waterfall", 
				R.drawable.icon_water_waterfall, R.raw.water_waterfall,
				R.drawable.noise_item_1_selector));
		
		return noises;
	}
	
	/**
	 * Returns eight city entries, but only seven distinct selectors are used, so selector number
	 * and position diverge from the third entry on.
	 */
	public static List<Noise> createCityList(){
		List<Noise> noises = new ArrayList<Noise>();
		
		noises.add(new Noise("Musician", 
				R.drawable.icon_city_musician, R.raw.city_musician,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Coffee shop", 
				R.drawable.icon_city_coffee_shop, R.raw.city_coffee_shop,
				R.drawable.noise_item_2_selector));
		// Reuses noise_item_2_selector from the previous entry, shifting every later selector one
		// below its position; for example the last entry at index 7 gets selector 7, not 8.
		noises.add(new Noise("Fountain", 
				R.drawable.icon_city_fountain, R.raw.city_fountain,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Children", 
				R.drawable.icon_city_children, R.raw.city_children,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Traffict", 
				R.drawable.icon_city_traffic, R.raw.city_traffic,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Subway", 
				R.drawable.icon_city_subway, R.raw.city_subway,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Road work", 
				R.drawable.icon_city_road_work, R.raw.city_works,
				R.drawable.noise_item_6_selector));
		// Passes icon_city_traffic, the same icon drawable as the traffic entry above, while its
		// raw resource differs, so the two entries share an icon but play different audio.
		noises.add(new Noise("Train station", 
				R.drawable.icon_city_traffic, R.raw.city_train_station,
				R.drawable.noise_item_7_selector));
		return noises;
	}
	
	/**
	 * Returns ten home entries, one more than the nine numbered selectors used anywhere in this
	 * class.
	 */
	public static List<Noise> createHomeList(){
		List<Noise> noises = new ArrayList<Noise>();
		
		noises.add(new Noise("Fan", 
				R.drawable.icon_home_fan, R.raw.home_fan,
				R.drawable.noise_item_1_selector));
		
		noises.add(new Noise("Air Conditioner", 
				R.drawable.icon_home_air_conditioner, R.raw.home_air_conditioner,
				R.drawable.noise_item_2_selector));
		
		noises.add(new Noise("Hairdryer", 
				R.drawable.icon_home_hairdryer, R.raw.home_hairdryer,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Vacuum cleane", 
				R.drawable.icon_home_vacuum_cleaner, R.raw.home_vacuum_cleaner,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Cat purring", 
				R.drawable.icon_home_cat_purring, R.raw.home_cat_purring,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Shower", 
				R.drawable.icon_home_shower, R.raw.home_shower,
				R.drawable.noise_item_6_selector));
		noises.add(new Noise("Washing machin", 
				R.drawable.icon_home_washing_machine, R.raw.home_washing_machine,
				R.drawable.noise_item_7_selector));
		noises.add(new Noise("Jacuzzi", 
				R.drawable.icon_home_jacuzzi, R.raw.home_jacuzzi,
				R.drawable.noise_item_8_selector));
		// From here the last two entries both pass noise_item_9_selector, because selectors stop
		// at 9 while this list has ten items.
		noises.add(new Noise("Fridge", 
				R.drawable.icon_home_fridge, R.raw.home_fridge,
				R.drawable.noise_item_9_selector));
		noises.add(new Noise("Vintage Clock", 
				R.drawable.icon_home_clock, R.raw.home_clock,
				R.drawable.noise_item_9_selector));
		
		return noises;
	}
	
	/**
	 * Returns seven music entries; the first five use selectors 1 to 5 by position and the last
	 * three all use selector 5.
	 */
	public static List<Noise> createRelaxingList(){
		List<Noise> noises = new ArrayList<Noise>();
		// The label "Flute" is also used in createOrientalList with a different icon and raw
		// resource, so labels are not unique across lists and cannot be used alone to identify a
		// sound.
		noises.add(new Noise("Piano", 
				R.drawable.icon_music_piano, R.raw.music_piano,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Guitar", 
				R.drawable.icon_music_guitar, R.raw.music_guitar,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Violin", 
				R.drawable.icon_music_violin, R.raw.music_violin,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Harp", 
				R.drawable.icon_music_harp, R.raw.music_harp,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Flute", 
				R.drawable.icon_music_flute, R.raw.music_flute,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Sax", 
				R.drawable.icon_music_sax, R.raw.music_sax,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Native Am.", 
				R.drawable.icon_music_native, R.raw.music_native,
				R.drawable.noise_item_5_selector));
		return noises;
	}
	
	/**
	 * Returns ten daytime nature entries, following the same pattern as createHomeList: selectors
	 * 1 to 9 by position, with the tenth entry reusing selector 9.
	 */
	public static List<Noise> createCountrysideList(){
		List<Noise> noises = new ArrayList<Noise>();
		noises.add(new Noise("Blackbirds", 
				R.drawable.icon_nature_day_birds, R.raw.nature_day_blackbirds,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Crows", 
				R.drawable.icon_nature_day_crow, R.raw.nature_day_crows,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Farm", 
				R.drawable.icon_nature_day_farm, R.raw.nature_day_farm,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Cowbells", 
				R.drawable.icon_nature_day_cowbells, R.raw.nature_day_cowbells,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Sheep", 
				R.drawable.icon_nature_day_sheep, R.raw.nature_day_sheep,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Horse", 
				R.drawable.icon_nature_day_horse, R.raw.nature_day_horse,
				R.drawable.noise_item_6_selector));
		noises.add(new Noise("Eagle", 
				R.drawable.icon_nature_day_eagle, R.raw.nature_day_eagle,
				R.drawable.noise_item_7_selector));
		noises.add(new Noise("Turtledove", 
				R.drawable.icon_nature_day_turtledove, R.raw.nature_day_turtledove,
				R.drawable.noise_item_8_selector));
		noises.add(new Noise("Cicadas", 
				R.drawable.icon_nature_day_cicadas, R.raw.nature_day_cicadas,
				R.drawable.noise_item_9_selector));
		// Shares noise_item_9_selector with the previous entry, which is what lets a ten-item list
		// fit within nine selectors.
		noises.add(new Noise("Train horn", 
				R.drawable.icon_nature_day_train, R.raw.nature_day_train_horn,
				R.drawable.noise_item_9_selector));
		return noises;
	}
	
	/**
	 * Returns eight night nature entries with selectors 1 to 8, one per position and no repeats.
	 */
	public static List<Noise> createNightList(){
		List<Noise> noises = new ArrayList<Noise>();
		noises.add(new Noise("Crickets", 
				R.drawable.icon_nature_night_cricket, R.raw.nature_night_crickets,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Grasshoppers", 
				R.drawable.icon_nature_night_grasshoppers, R.raw.nature_night_grasshoppers,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Owls", 
				R.drawable.icon_nature_night_owl, R.raw.nature_night_owls,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Wolves", 
				R.drawable.icon_nature_night_wolf, R.raw.nature_night_wolves,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Loon", 
				R.drawable.icon_nature_night_loons, R.raw.nature_night_loons,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Coyote", 
				R.drawable.icon_nature_night_coyote, R.raw.nature_night_coyote,
				R.drawable.noise_item_6_selector));
		noises.add(new Noise("Coqui", 
				R.drawable.icon_nature_night_coqui, R.raw.nature_night_coqui,
				R.drawable.noise_item_7_selector));
		noises.add(new Noise("Frogs", 
				R.drawable.icon_nature_night_frog, R.raw.nature_night_frogs,
				R.drawable.noise_item_8_selector));
		
		
		return noises;
	}
	
	/**
	 * Returns eight entries with selectors 1 to 8 in positional order.
	 */
	public static List<Noise> createOrientalList(){
		List<Noise> noises = new ArrayList<Noise>();
		noises.add(new Noise("Bowls", 
				R.drawable.icon_oriental_bowl, R.raw.oriental_bowls,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Gong", 
				R.drawable.icon_oriental_gong, R.raw.oriental_gong,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Bells", 
				R.drawable.icon_oriental_bell, R.raw.oriental_bells,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Om", 
				R.drawable.icon_oriental_om, R.raw.oriental_om,
				R.drawable.noise_item_4_selector));
		noises.add(new Noise("Flute", 
				R.drawable.icon_oriental_flute, R.raw.oriental_flute,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Didgeridoo", 
				R.drawable.icon_oriental_didgeridoo, R.raw.oriental_didgeridoo,
				R.drawable.noise_item_6_selector));
		noises.add(new Noise("Chimes", 
				R.drawable.icon_oriental_chimes, R.raw.oriental_chimes,
				R.drawable.noise_item_7_selector));
		// The label here differs from the resource names it passes, which are icon_oriental_string
		// and oriental_string, so searching by label will not find these resources.
		noises.add(new Noise("Guzheng", 
				R.drawable.icon_oriental_string, R.raw.oriental_string,
				R.drawable.noise_item_8_selector));
		return noises;
	}
	
	/**
	 * Returns six entries mixing two resource families, four with air_ prefixes followed by two
	 * with fire_ prefixes, using selectors 1 to 6 by position.
	 */
	public static List<Noise> createWindAndFireList(){
		List<Noise> noises = new ArrayList<Noise>();
		noises.add(new Noise("Light wind", 
				R.drawable.icon_air_light_wind, R.raw.air_light_wind,
				R.drawable.noise_item_1_selector));
		noises.add(new Noise("Strong wind", 
				R.drawable.icon_air_strong_wind, R.raw.air_strong_wind,
				R.drawable.noise_item_2_selector));
		noises.add(new Noise("Mountain wind", 
				R.drawable.icon_air_wind_mountain, R.raw.air_wind_mountain,
				R.drawable.noise_item_3_selector));
		noises.add(new Noise("Under the door", 
				R.drawable.icon_air_wind_door, R.raw.air_wind_door,
				R.drawable.noise_item_4_selector));
		// From this entry on, both the icon and the raw resource switch from the air_ family to
		// the fire_ family, while the selector numbering continues unbroken from the wind entries.
		noises.add(new Noise("Campfire", 
				R.drawable.icon_fire_campfire, R.raw.fire_campfire,
				R.drawable.noise_item_5_selector));
		noises.add(new Noise("Fireplace", 
				R.drawable.icon_fire_fireplace, R.raw.fire_fireplace,
				R.drawable.noise_item_6_selector));
		// The returned list always holds exactly six entries; nothing here reads configuration, so
		// its size and contents are fixed at build time.
		return noises;
	}
	
}
