/*
 * Holds the static catalogue as parallel tables indexed by [genre][audio]. For one index pair,
 * audio_display gives the title's string resource, audio_save_name the local file name and
 * audio_links the download URL. Only row 0 has entries, 17 in each table, and rows 1 to 5 are
 * empty, so any audio index into them throws. getDomain builds the base URL once, during class
 * initialization.
 */
package com.selnevo.msr;

public class Lists {

	/**
	 * Must stay above audio_links: static fields initialize in text order, so a later declaration
	 * would still be null when the links are concatenated, giving URLs that start with "null".
	 */
	static String domain_name = getDomain();
	
	static int gList[] = {};

	
	/**
	 * Row 0 holds one title resource per song, in the same order as audio_save_name and
	 * audio_links.
	 */
	static int[][] audio_display = {
			{
			R.string.song1,
			R.string.song2,
			R.string.song3,
			R.string.song4,
			R.string.song5,
			R.string.song6,
			R.string.song7,
			R.string.song8,
			R.string.song9,
			R.string.song10,
			R.string.song11,
			R.string.song12,
			R.string.song13,
			R.string.song14,
			R.string.song15,
			R.string.song16,
			R.string.song17
			},{},{},{},{},{}
			};
	
	
	static String[][] audio_save_name = {
		{
			"1_MAHASHIVRATRI_KATHA.mp3",
			"CHAL_RE_KANWARIYA_SH.mp3",
			"DAMROO_WALE.mp3",
			"HEY_SHAMBHU_BABA_MERE.mp3",
			"MERE_DEVON_KE_DEV.mp3",
			"SHIV_SHANKAR_KO_JISNE.mp3",
			"JAI_BHOLE_JAI.mp3",
			"JAI_SHIV.mp3",
			"BHOLE_TERI_KRIPA_HAI.mp3",
			"DAM_DAM_DAMROO_BAJAA.mp3",
			"DAMROO_WALE_BABA_BHOLE.mp3",
			"JAI_HO_BHOLE.mp3",
			"KANWARIYA_KANWAR.mp3",
			"LEKE_KANWAR_MAN.mp3",
			"SHIV_KA_NAAM.mp3",
			"10_BHOLA_BHANG_TUMHARI.mp3",
			"1_RUDRA_PANCHSUTRAM.mp3",
		},{},{},{},{},{}
		};
	

	/**
	 * Each entry is domain_name plus a path, and position i must match position i in
	 * audio_save_name and audio_display.
	 */
	static String[][] audio_links ={{
		domain_name +"/bhjn/Mahashivratri_katha/1_MAHASHIVRATRI_KATHA.mp3",
		domain_name +"/bhjn/Mahashivratri_katha/CHAL_RE_KANWARIYA_SH.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans/DAMROO_WALE.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans/HEY_SHAMBHU_BABA_MERE.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans/MERE_DEVON_KE_DEV.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans/SHIV_SHANKAR_KO_JISNE.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans/JAI_BHOLE_JAI.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans/JAI_SHIV.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans_top_50/BHOLE_TERI_KRIPA_HAI.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans_top_50/DAM_DAM_DAMROO_BAJAA.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans_top_50/DAMROO_WALE_BABA_BHOLE.mp3",
		domain_name +"/bhjn/Mahashivratri_bhajans_top_50/JAI_HO_BHOLE.mp3",
		domain_name +"/bhjn/Mahashivratri_katha/KANWARIYA_KANWAR.mp3",
		domain_name +"/bhjn/Mahashivratri_katha/LEKE_KANWAR_MAN.mp3",
		domain_name +"/bhjn/Mahashivratri_katha/SHIV_KA_NAAM.mp3",
		domain_name +"/bhjn/Mahashivratri_ki_bhente/10_BHOLA_BHANG_TUMHARI.mp3",
		domain_name +"/bhjn/Mahashivratri_ki_bhente/1_RUDRA_PANCHSUTRAM.mp3"
		},{},{},{},{},{}
		};
	
	/**
	 * Single-entry tables, so only genre index 0 has an image.
	 */
	static Integer[] genre_images = 
		{
		R.drawable.genre1_75
		};

	static Integer[] audio_images_512 = 
		{
		R.drawable.genre1
		};
	

	static Integer[] mThumbIds = {};
	
	static Integer[] images_full = {};
	
	

	
	/**
	 * Builds the base URL by moving every character from 'a' to 'z' down one code point and
	 * leaving the others as they are. The result sits between the protocol prefix and the suffix.
	 * There is no wraparound, so an 'a' would become '`'.
	 */
	public static String getDomain()
	{
		String proto = "http://";
		
		
		String name = "boespnbujd";
		String domain = ".in";
		
		
		char ch;

		String name_final = "";

		// shift every lowercase letter of the encoded name back by one
		for (int i =0 ; i < name.length() ; i++)
		{
			ch = name.charAt(i);
			
			if(ch>=97 && ch<=122)
			ch = (char) (ch -1);
			
			name_final = name_final + ch;	
		}

		return proto + name_final + domain;
		
	}
	
}
