/*
 * Collects helpers for a media renderer and server: persistent device identifiers, the Wi-Fi
 * address, and image scaling and saving. The three read…UDN methods share one pattern: each reads
 * "UDN" from its own private preference file. If the stored value is empty, each creates a new
 * identifier with createUDN and commits it, so the identifier stays the same across runs.
 * wifiAddress and MacAddress return null when IMPHomeMediaService.getContext() is null.
 */
package com.ralsadex.HomeMediaService;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HomeMediaUtils {

	public String readTVUDN(Context context)
	{
		// Mode 0 is MODE_PRIVATE; a missing or empty value both count as absent.
		SharedPreferences sp=context.getSharedPreferences("TVDEVICE.UDN", 0);
		String readUDN=sp.getString("UDN", "");
		if (readUDN.length()==0)
		{
			readUDN=createUDN();
			sp.edit().putString("UDN", readUDN).commit();
		}
		return readUDN;
	}

	public String readMSUDN(Context context)
	{
		SharedPreferences sp=context.getSharedPreferences("MediaServer.UDN", 0);
		String readUDN=sp.getString("UDN", "");
		if (readUDN.length()==0)
		{
			readUDN=createUDN();
			sp.edit().putString("UDN", readUDN).commit();
		}
		return readUDN;
	}

	public String wifiAddress()
	{
		Context context=IMPHomeMediaService.getContext();

		String netAddress=null;

		if (context!=null)
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipaddr=wifiInfo.getIpAddress();
			netAddress=String.format("%d.%d.%d.%d", ( ipaddr  & 0xff),( ipaddr >> 8 & 0xff),( ipaddr >> 16 & 0xff),( ipaddr >> 24 & 0xff));
		}

		return netAddress;
	}

	public String MacAddress()
	{
		Context context=IMPHomeMediaService.getContext();

		String MacAddress=null;

		if (context!=null)
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			MacAddress=wifiInfo.getMacAddress();

			if (MacAddress==null)
				MacAddress=null;
			else
			{
				int l=MacAddress.length();
				// Keeps only the last two characters; with colon-separated octets this is the
				// final octet.
				MacAddress=MacAddress.substring(l-2);
			}
		}

		return MacAddress;
	}

	public String readMRUDN(Context context)
	{
		SharedPreferences sp=context.getSharedPreferences("MediaRender.UDN", 0);
		String readUDN=sp.getString("UDN", "");
		if (readUDN.length()==0)
		{
			readUDN=createUDN();
			sp.edit().putString("UDN", readUDN).commit();
		}
		return readUDN;
	}

	// Lower 16 bits as a zero-padded 4-digit hex string
	private String toUUID(int seed)
	{
		String s;

		// Keeps the lower 16 bits and pads to four hex digits: 0x1F gives "001f", and -1 gives
		// "ffff".
		seed=seed&0x0000ffff;
		s=Integer.toString(seed,16);

		int l=s.length();

		String uuid="";

		for (int i=0;i<4-l;i++)
		{
			uuid=uuid+"0";
		}

		uuid=uuid+s;

		return uuid;
	}

	public String createUDN()
	{
		// Builds "uuid:" followed by groups of 8, 4, 4, 4 and 12 hex digits. Each group comes from
		// the low 16 bits of values derived from the clock and a random multiple of it. The 0xA000
		// and 0xE000 ORs force the top hex digit of their groups. The last group repeats timeHigh
		// and randomLow, followed by sumHigh.
		long l1=System.currentTimeMillis();

		long time,random,timeHigh,randomLow,randomHigh,sumHigh;

		time=(l1);

		long l2=(long)(System.currentTimeMillis()*Math.random());

		random=(l2);

		timeHigh=0xA000 | (time>>32) ;

		randomLow=(l2&0x0000ffff);

		randomHigh=(l2>>32)|0xE000;

		// The shift binds tighter than the OR, so this is 0xA000 OR'd with the high 32 bits of the
		// sum.
		sumHigh=0xA000|(l1+l2)>>32;

		String uuid="uuid:"+toUUID((int)(time&0x000000000000ffff))+toUUID((int)(random&0x000000000000ffff))+"-"+toUUID((int)timeHigh)+"-"+toUUID((int)randomLow)+"-"+toUUID((int)randomHigh)+"-"+toUUID((int)timeHigh)+toUUID((int)randomLow)+toUUID((int)sumHigh);

		return uuid;
	}

	public Bitmap createPlayingImageBitmap(String TAG,String filename)
	{
		Bitmap bitmap=null;
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeFile(filename);
			if(bm==null)
				return null;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "getView first BitmapFactory.decodeFile "+e.getMessage());
			return null;
		}

		int bitMapHeight= bm.getHeight();
		int bitMapWidth= bm.getWidth();

		int dmWidth = 1280;
		int dmHeight = 720;

		float scaleVSize=0,scaleHSize=0, scaleSize=0;
		scaleVSize=dmHeight/(float)bitMapHeight;
		scaleHSize=dmWidth/(float)bitMapWidth;

		// Takes the larger ratio, so the result covers a 1280x720 area. For example, 3840x1080
		// gives 0.667 and 0.333 and scales to 2560x720.
		scaleSize = scaleVSize>scaleHSize?scaleVSize:scaleHSize;

		// Never scale up
		Matrix matrix = new Matrix();
		// Never enlarges: a 640x360 image gives 2.0, which is capped to 1.
		scaleSize = scaleSize>=1?1:scaleSize;
		matrix.postScale(scaleSize, scaleSize);
		try{
			bitmap=Bitmap.createBitmap(bm, 0, 0, bitMapWidth, bitMapHeight, matrix, true);
		}catch(OutOfMemoryError e){
			Log.e(TAG, "Bitmap.createBitmap "+e.getMessage());
		}
		return bitmap;
	}

	public String saveImageFileToSdCard(String filename, Bitmap bitmap)
	{
		String filepath = null;
		if(filename!=null&&bitmap!=null)
		{
			File saveFile;
			try
			{
				//如果文件存在，会被覆盖
				saveFile=new File(filename+".png");
				// An existing file is truncated and overwritten by the stream below.
				saveFile.createNewFile();
			}
			catch(Exception e)
			{
				return filepath;
			}
			FileOutputStream fos;
			try
			{
				fos=new FileOutputStream(saveFile);
				// The output is JPEG at quality 90, written to a name ending in ".png"; the
				// returned path carries that suffix.
				if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos))
				{
					fos.flush();
					fos.close();
				}
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
				return filepath;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return filepath;
			}
			filepath = filename+".png";
		}
		return filepath;
	}
}
