/*
 * Maps a file-name extension to a type-name string constant, and maps that constant to a drawable
 * icon resource id. Callers chain the two calls: getFileTypeByExtension, then
 * getIconResourceIdByFileType. Several extensions share one constant, with AUDIO_GENERAL and
 * VIDEO_GENERAL as shared buckets. An empty or unknown extension gives GENERAL_NONE, which has no
 * icon branch, so the icon lookup then returns -1. Both methods call a method on their argument
 * first, so a null argument throws NullPointerException.
 */
package com.ElvoVia.Utils;

import com.ElvoVia.Paid.R;

public class FileUtils {

	/**
	 * Returned for an empty or unrecognised extension. No branch in getIconResourceIdByFileType
	 * matches it, so its icon id is -1.
	 */
	public static final String GENERAL_NONE		= "GENERAL_NONE";
	
	/**
	 * Each constant's value is its own name, and the icon lookup matches with case-sensitive
	 * equals, so every value must stay distinct and exactly as written.
	 */
	public static final String AUDIO_AC3		= "AUDIO_AC3";
	public static final String AUDIO_AIFF		= "AUDIO_AIFF";
	public static final String AUDIO_MP3		= "AUDIO_MP3";
	public static final String AUDIO_WAV		= "AUDIO_WAV";
	public static final String AUDIO_AU			= "AUDIO_AU";
	public static final String AUDIO_WMA		= "AUDIO_WMA";
	public static final String AUDIO_WPL		= "AUDIO_WPL";
	public static final String AUDIO_CUE		= "AUDIO_CUE";
	/**
	 * Reached from both "mid" and "midi".
	 */
	public static final String AUDIO_MID		= "AUDIO_MID";
	public static final String AUDIO_M4A		= "AUDIO_M4A";
	/**
	 * Shared by mod, s3m, stm, voc, xi, pls and m3u, which have no icon of their own.
	 */
	public static final String AUDIO_GENERAL	= "AUDIO_GENERAL";
	
	/**
	 * Shared by avi, mkv, ts, 3gp, mp2, mpv2, mpa and mpe.
	 */
	public static final String VIDEO_GENERAL	= "VIDEO_GENERAL";
	/**
	 * Reached from both "qt" and "mov", and shown with the mov icon.
	 */
	public static final String VIDEO_QT			= "VIDEO_QT";
	public static final String VIDEO_MMM		= "VIDEO_MMM";
	public static final String VIDEO_MP2V		= "VIDEO_MP2V";
	public static final String VIDEO_MP4		= "VIDEO_MP4";
	/**
	 * Reached from both "mpg" and "mpeg".
	 */
	public static final String VIDEO_MPEG		= "VIDEO_MPEG";
	public static final String VIDEO_VCR		= "VIDEO_VCR";
	public static final String VIDEO_VOB		= "VIDEO_VOB";
	public static final String VIDEO_WMV		= "VIDEO_WMV";
	
	public static final String IMAGE_BMP		= "IMAGE_BMP";
	public static final String IMAGE_GIF		= "IMAGE_GIF";
	/**
	 * Reached from both "jpg" and "jpeg".
	 */
	public static final String IMAGE_JPG		= "IMAGE_JPG";
	public static final String IMAGE_PNG		= "IMAGE_PNG";
	public static final String IMAGE_PSD		= "IMAGE_PSD";
	public static final String IMAGE_TIFF		= "IMAGE_TIFF";
	public static final String IMAGE_DWG		= "IMAGE_DWG";
	public static final String IMAGE_EMF		= "IMAGE_EMF";

	/**
	 * Every member is static, so an instance holds nothing and is not needed to call the methods.
	 */
	public FileUtils() {

	}

	//获得相应文件格式的图标资源id
	public static int getIconResourceIdByFileType(String fileType){
		
		// Stays -1 when no branch matches, for example for GENERAL_NONE or "audio_mp3" in lower
		// case, so callers must check for -1 before using the result as a drawable id.
		int iconResourceID = -1;
		
		//音频
		if (fileType.equals(AUDIO_AC3))
		{
			iconResourceID = R.drawable.filetype_audio_ac3;
		}
		else if (fileType.equals(AUDIO_AIFF))
		{
			iconResourceID = R.drawable.filetype_audio_aiff;
		}
		else if (fileType.equals(AUDIO_MP3))
		{
			iconResourceID = R.drawable.filetype_audio_mp3;
		}
		else if (fileType.equals(AUDIO_WAV))
		{
			iconResourceID = R.drawable.filetype_audio_wav;
		}
		else if (fileType.equals(AUDIO_AU))
		{
			iconResourceID = R.drawable.filetype_audio_au;
		}
		else if (fileType.equals(AUDIO_WMA))
		{
			iconResourceID = R.drawable.filetype_audio_wma;
		}
		else if (fileType.equals(AUDIO_WPL))
		{
			iconResourceID = R.drawable.filetype_audio_wpl;
		}
		else if (fileType.equals(AUDIO_CUE))
		{
			iconResourceID = R.drawable.filetype_audio_cue;
		}
		else if (fileType.equals(AUDIO_MID))
		{
			iconResourceID = R.drawable.filetype_audio_mid;
		}
		else if (fileType.equals(AUDIO_M4A))
		{
			iconResourceID = R.drawable.filetype_audio_m4a;
		}
		else if (fileType.equals(AUDIO_GENERAL))
		{
			iconResourceID = R.drawable.filetype_audio_general;
		}
		//视频
		else if (fileType.equals(VIDEO_GENERAL))
		{
			iconResourceID = R.drawable.filetype_video_general;
		}
		else if (fileType.equals(VIDEO_QT))
		{
			// VIDEO_QT has no icon named after it and uses the mov drawable.
			iconResourceID = R.drawable.filetype_video_mov;
		}
		else if (fileType.equals(VIDEO_MMM))
		{
			iconResourceID = R.drawable.filetype_video_mmm;
		}
		else if (fileType.equals(VIDEO_MP2V))
		{
			iconResourceID = R.drawable.filetype_video_mp2v;
		}
		else if (fileType.equals(VIDEO_MP4))
		{
			iconResourceID = R.drawable.filetype_video_mp4;
		}
		else if (fileType.equals(VIDEO_MPEG))
		{
			iconResourceID = R.drawable.filetype_video_mpeg;
		}
		else if (fileType.equals(VIDEO_VCR))
		{
			iconResourceID = R.drawable.filetype_video_vcr;
		}
		else if (fileType.equals(VIDEO_VOB))
		{
			iconResourceID = R.drawable.filetype_video_vob;
		}
		else if (fileType.equals(VIDEO_WMV))
		{
			iconResourceID = R.drawable.filetype_video_wmv;
		}
		//图片
		else if (fileType.equals(IMAGE_BMP))
		{
			iconResourceID = R.drawable.filetype_image_bmp;
		}
		else if (fileType.equals(IMAGE_GIF))
		{
			iconResourceID = R.drawable.filetype_image_gif;
		}
		else if (fileType.equals(IMAGE_JPG))
		{
			iconResourceID = R.drawable.filetype_image_jpg;
		}
		else if (fileType.equals(IMAGE_PNG))
		{
			iconResourceID = R.drawable.filetype_image_png;
		}
		else if (fileType.equals(IMAGE_PSD))
		{
			iconResourceID = R.drawable.filetype_image_psd;
		}
		else if (fileType.equals(IMAGE_TIFF))
		{
			iconResourceID = R.drawable.filetype_image_tiff;
		}
		else if (fileType.equals(IMAGE_DWG))
		{
			iconResourceID = R.drawable.filetype_image_dwg;
		}
		else if (fileType.equals(IMAGE_EMF))
		{
			iconResourceID = R.drawable.filetype_image_emf;
		}
		
		return iconResourceID;
	}
	
	
	/**
	 * The extension must be non-null and given without its dot, and the first matching branch
	 * wins. Matching ignores case, so "JPEG" gives IMAGE_JPG, which the icon lookup turns into
	 * filetype_image_jpg, while ".jpg" falls through to GENERAL_NONE.
	 */
	public static String getFileTypeByExtension(String extension){
		String fileType = GENERAL_NONE;
		
		// Catches the empty string before the comparisons. The result equals the default, so the
		// string is never compared against every extension.
		if (extension.equals("")) {
			fileType = GENERAL_NONE;

		//音频
		} else if (extension.equalsIgnoreCase("ac3")) {
			fileType = AUDIO_AC3;
		} else if (extension.equalsIgnoreCase("aiff")) {
			fileType = AUDIO_AIFF;
		} else if (extension.equalsIgnoreCase("midi")) {
			fileType = AUDIO_MID;
		} else if (extension.equalsIgnoreCase("mod")) {
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("mp3")) {
			fileType = AUDIO_MP3;
		} else if (extension.equalsIgnoreCase("s3m")) {
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("stm")) {
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("voc")) {
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("wav")) {
			fileType = AUDIO_WAV;
		} else if (extension.equalsIgnoreCase("xi")) {
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("wma")) {
			fileType = AUDIO_WMA;
		} else if (extension.equalsIgnoreCase("wpl")){
			fileType = AUDIO_WPL;
		} else if (extension.equalsIgnoreCase("cue")){
			fileType = AUDIO_CUE;
		} else if (extension.equalsIgnoreCase("mid")){
			fileType = AUDIO_MID;
		} else if (extension.equalsIgnoreCase("m4a")){
			fileType = AUDIO_M4A;
		} else if (extension.equalsIgnoreCase("wma")){
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("pls")){
			fileType = AUDIO_GENERAL;
		} else if (extension.equalsIgnoreCase("m3u")){
			fileType = AUDIO_GENERAL;

		//图片
		} else if (extension.equalsIgnoreCase("bmp")) {
			fileType = IMAGE_BMP;
		} else if (extension.equalsIgnoreCase("gif")) {
			fileType = IMAGE_GIF;
		} else if (extension.equalsIgnoreCase("jpg")) {
			fileType = IMAGE_JPG;
		} else if (extension.equalsIgnoreCase("jpeg")) {
			fileType = IMAGE_JPG;
		} else if (extension.equalsIgnoreCase("png")) {
			fileType = IMAGE_PNG;
		} else if (extension.equalsIgnoreCase("psd")) {
			fileType = IMAGE_PSD;
		} else if (extension.equalsIgnoreCase("tiff")) {
			fileType = IMAGE_TIFF;

		//视频
		} else if (extension.equalsIgnoreCase("qt")) {
			fileType = VIDEO_QT;
		} else if (extension.equalsIgnoreCase("avi")) {
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("mpg")) {
			fileType = VIDEO_MPEG;
		} else if (extension.equalsIgnoreCase("mpeg")) {
			fileType = VIDEO_MPEG;
		} else if (extension.equalsIgnoreCase("mp4")) {
			fileType = VIDEO_MP4;
		} else if (extension.equalsIgnoreCase("mkv")){
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("ts")){
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("3gp")){
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("mov")){
			fileType = VIDEO_QT;
		} else if (extension.equalsIgnoreCase("mp2")){
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("mpv2")){
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("mpa")){
			fileType = VIDEO_GENERAL;
		} else if (extension.equalsIgnoreCase("mpe")){
			fileType = VIDEO_GENERAL;
			
		} else if (extension.equalsIgnoreCase("au")) {
			fileType = AUDIO_AU;
			
		} else if (extension.equalsIgnoreCase("mmm")) {
			fileType = VIDEO_MMM;
			
		} else if (extension.equalsIgnoreCase("mp2v")) {
			fileType = VIDEO_MP2V;
			
		} else if (extension.equalsIgnoreCase("vcr")) {
			fileType = VIDEO_VCR;
			
		} else if (extension.equalsIgnoreCase("vob")) {
			fileType = VIDEO_VOB;
			
		} else if (extension.equalsIgnoreCase("wmv")) {
			fileType = VIDEO_WMV;
			
		} else if (extension.equalsIgnoreCase("dwg")) {
			fileType = IMAGE_DWG;
			
		} else if (extension.equalsIgnoreCase("emf")) {
			fileType = IMAGE_EMF;
			
		} else {
			// Any other extension, such as "txt" or one still carrying its dot, ends here.
			fileType = GENERAL_NONE;
		}
		
		return fileType;
	}

}
