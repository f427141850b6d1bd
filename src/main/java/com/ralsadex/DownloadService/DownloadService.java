/*
 * Runs an Android service that keeps up to five HTTP downloads, saves their progress and exposes
 * them to other processes through the dl_call binder interface. onCreate loads the saved task list
 * from SharedPreferences, starts one downloadThread per task, then starts a saveThread that
 * rewrites that store every five seconds. Each downloadThread resumes its URL with an HTTP range
 * request from the saved position and writes into the target file in chunks. It reports size,
 * progress and state back into the shared downloadList entry whose URL matches its own. The binder
 * stub at the end forwards each remote call to the matching native_ method, which edits
 * downloadList and dThreads.
 */
package com.ralsadex.DownloadService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service{
	/**
	 * Maximum number of tasks; native_addDownload refuses a new one once downloadList holds this
	 * many.
	 */
	private final int DownloadNUM = 5;
	private final String StorePath = "/sdcard/download/";
	private final int currentDLNUM = 0;//download list num
	/**
	 * Shared by binder calls, download threads and the save thread, and matched by URL throughout.
	 * CopyOnWriteArrayList makes each for-each loop walk a snapshot, so adds and removes on other
	 * threads do not throw during iteration.
	 */
	private final List<dl_info> downloadList = new CopyOnWriteArrayList<dl_info>();
	/**
	 * Threads started by native_startDownload; an entry leaves this list only when its URL is
	 * stopped.
	 */
	private final List<downloadThread> dThreads = new ArrayList<downloadThread>();
	
	private final String TAG="*****DownloadService****";
	private Context mContext;
	private saveThread st = null;
	/**
	 * Base folder for new files; native_addDownload places every target file under it.
	 */
	private final String SdPath = Environment.getExternalStorageDirectory().getPath() + "/";
	
	/**
	 * Downloads one URL into one file from a start offset. It retries the connection until it
	 * succeeds or is stopped, then streams the body until the known total size is reached.
	 */
	public class downloadThread extends Thread{
		private String sURL;
		private String sFilename = "";
		private long dlPosition = 0;
		/**
		 * volatile so that a setStop call from a binder thread is seen by the loops in run.
		 */
		private volatile boolean bRun = true;
		private long lastTime = 0L;
		/**
		 * Collects reads before they are written to disk and is flushed once it holds 2097152
		 * bytes. One read adds at most 131072 bytes, so 2228224 bytes (2097152 + 131072) cannot
		 * overflow.
		 */
		private byte[] buffer = new byte[2228224];
		private int current_index = 0;
		
		// download thread  的构造函数
		downloadThread(String s,long i,String d){
			sFilename = s;
			dlPosition = i;
			sURL = d;
			bRun = true;
		}
		
		/**
		 * 设置 bRun 为false , 并且取消这个下载线程
		 */
		public void setStop(){
			bRun = false;
		}
		
		/**
		 * 得到下载线程的 URL
		 * @return 下载线程的URL
		 */
		public String getURL(){
			return sURL;
		}
		
		public void run(){
			File f;
			Looper.prepare();
			while(true)
			{
				HttpURLConnection http;
				try{
					do{				
						lastTime = System.currentTimeMillis();
						URL u = new URL(sURL);
						http = (HttpURLConnection)u.openConnection();
						// Asks the server only for bytes from dlPosition onward, so a resumed task
						// continues where the saved progress stopped; a fresh start sends no
						// range.
						if(dlPosition > 0) http.setRequestProperty("RANGE","bytes=" + dlPosition + "-");
						http.setConnectTimeout(10000);
						// A stop requested while connecting ends the thread before the response is
						// awaited.
						if(bRun == false) return;
						int iCode = http.getResponseCode();
						// 416 means the server rejects the requested range; the task gets state 1,
						// the same state a finished or stopped task gets, and the thread ends.
						if(iCode == 416 ){
							Log.i(TAG,"don't support this range " + dlPosition);
							for(dl_info di : downloadList)
							{
								if(di.getURL().equals(sURL))
								{
									di.setState(1);
								} //end if
							} //end for
							return;
						} //end if
						// 206 keeps the offset, so resuming at 5000 appends from byte 5000; 200
						// means the whole body is sent, so the offset is reset.
						if( iCode == 200 || iCode == 206 ){
							if(iCode == 200) dlPosition = 0; // whole body returned, restart from the beginning
							Log.i(TAG,"connect to " + sURL + "ok");
							break;
						}else{
							// Any other status waits one second, and the next pass of the loop
							// opens a fresh connection.
							Thread.sleep(1000);
							http = (HttpURLConnection)u.openConnection();
							Log.i(TAG,"connect to " + sURL + " failed, try again " + iCode );
						}//end if
					}while(true);
				}catch (Exception e){
					// connection failed, start over
					Log.i(TAG,"error msg = " + e.getMessage());
					// Exceptions while connecting or reading the status, such as timeouts, retry
					// after one second through the outer loop unless the task was stopped.
					if(bRun == false) return;
					try{ Thread.sleep(1000); }catch(InterruptedException ie){}
					continue;
				}//end try
				
				// Total size comes from the content length only on a fresh start, because a 206
				// body holds just the remainder; a resumed task reuses the stored total. If no
				// entry matches the URL, FileSize stays 0.
				long FileSize = 0L;
				for(dl_info di : downloadList)
				{
					if(di.getURL().equals(sURL))
					{
						if(dlPosition == 0)
						{
							FileSize = http.getContentLength();
							di.setTotalSize(FileSize);
						} //end if
						else
						{
							FileSize = di.getTotalSize();
						} //end else
					} //end if
				} //end for 
				
				// Nothing is left to fetch, for example when saved progress already equals the
				// total, so the thread ends without touching the file.
				if(dlPosition == FileSize) 
				{
					return;
				} //end if
	
				InputStream input = null;
				RandomAccessFile osf = null;
				Log.i(TAG,"download " + sURL + "at position " + dlPosition);
				f = new File(sFilename);
				try{
					// An existing file is reopened in place and positioned at the resume offset,
					// so earlier bytes are kept.
					if(f.exists())
					{
						osf = new RandomAccessFile(f,"rw");
						osf.seek(dlPosition);
					} //end if
					else
					{	
						// A new file is grown to the full content length by writing one byte at
						// its last position, then rewound so that writing starts at byte 0.
						osf = new RandomAccessFile(f,"rw");
						osf.seek(http.getContentLength() -1);
						osf.write(0);
						osf.seek(0);
					} //end else	 
					input = http.getInputStream();
				}catch(Exception e){
					// If opening the file or the body fails, both are released and the thread ends
					// without changing the task state.
					Log.i(TAG,"open file error: " + e.getMessage());
					closeQuietly(osf);
					http.disconnect();
					return;
				}
				byte[] readBuf = new byte[256 * 512];
				// Counts bytes already written to the file; bytes still held in buffer are not
				// included, so reported progress can lag by up to the 2 MB flush size.
				long readlength = dlPosition;
				while(readlength < FileSize && bRun == true)
				{
					long tTime = System.currentTimeMillis();
					// Progress is copied into the task entry at most once every three seconds, and
					// it is always a position that is already on disk.
					if((tTime - lastTime) > 3000){//3 seconds
						for(dl_info di : downloadList)
						{
							if(di.getURL().equals(sURL))
							{
								di.setDownloadSize(readlength);
							} //end if
						} //end for
						lastTime = tTime;
					}//end if
					try{
						int iread = input.read(readBuf,0,256*512);
						if(iread > 0)
						{
							// After a flush current_index returns to 0 and readlength grows by the
							// flushed amount.
							System.arraycopy(readBuf, 0, buffer, current_index, iread);
							current_index += iread;
							if(current_index >= 2097152)
							{
								Log.i(TAG,"read data reach 2M ");
								//write buffered data to file
								osf.write(buffer,0,current_index);
								readlength += (long)current_index;
								current_index = 0;
							} //end if	
							readBuf = new byte[256 * 512];
						} //end if
						else
						{//write left data to file
							// A read that returns no data is treated as the end of the stream:
							// whatever is buffered is written and the loop ends.
							if(current_index > 0)
							{
								Log.i(TAG,"write left " + current_index + " bytes to file");
								osf.write(buffer,0,current_index);
								readlength += (long)current_index;
								current_index = 0;
							} //end if
							break;
						} //end else
					}catch(Exception e){
						// A read or write error ends the streaming loop without a retry.
						Log.i(TAG,"read error: " + e.getMessage());
						break;
					}
				} //end while
				closeQuietly(input);
				closeQuietly(osf);
				// Completion sets progress to the exact total and state 1; a stopped or failed
				// transfer keeps its state and its last reported progress.
				if(readlength >= FileSize)
				{
					for(dl_info di : downloadList)
					{
						if(di.getURL().equals(sURL))
						{
							di.setDownloadSize(FileSize);
							di.setState(1);
						} //end if
					} //end for
				}
				http.disconnect();
				// The outer loop repeats only through the retry after a connection exception;
				// every other path ends the thread here or earlier.
				return;
			}//end while
		}
	} // end download thread
	
	/**
	 * 用于轮询的线程
	 */
	public class saveThread extends Thread{
		private boolean bRun = true;
		
		saveThread(){
			bRun = true;
		}
		
		public void setStop(){
			bRun = false;
		}
		
		/**
		 * Saves the task list every five seconds until setStop. The interrupt from onDestroy cuts
		 * the sleep short, and the swallowed exception lets the loop check bRun again.
		 */
		public void run()
		{
			Looper.prepare();
			while(bRun)
			{
				try{
					saveListSharedToXML();
					sleep(5 * 1000);
				}catch(Exception e){}
			} //end while
		}
	} //end class saveThread
	
	
	/**
	 * Rebuilds downloadList from the "downloadlist" preferences by reading keys list0 up to
	 * list(listNUM-1); empty or malformed entries are skipped.
	 */
	private void loadListFromXML()
	{
		downloadList.clear();
		String sSaveStrings = "" ;
		String[] sItems;
		Log.i(TAG,"loadListFromXML  start");		
		SharedPreferences sp = mContext.getSharedPreferences("downloadlist",Context.MODE_PRIVATE);
		int iListNUM = sp.getInt("listNUM",0);
		for(int i = 0;i < iListNUM; i++)
		{
			sSaveStrings = sp.getString("list" + i,"");
			dl_info di = new dl_info();
			if(sSaveStrings.length() != 0)
			{
				// Fields are url;file;total;downloaded;state;others. The -1 limit keeps an empty
				// last field, so such an entry still yields six parts; a URL or name containing
				// ';' yields more and the entry is skipped.
				sItems = sSaveStrings.split(";", -1);
				if(sItems.length == 6) //read all downloadlist info
				{
					di.setURL(sItems[0]);
					di.setFileName(sItems[1]);
					di.setTotalSize(Long.parseLong(sItems[2]));
					di.setDownloadSize(Long.parseLong(sItems[3]));
					di.setState(Integer.parseInt(sItems[4]));
					di.setOthers( sItems[5] );
					Log.i(TAG,"read download task: " + sItems[0] + " " + sItems[1] + " " + sItems[2] + " " + sItems[3] + " " + sItems[4] + " " + sItems[5]);
					
					downloadList.add(di);
				} //end if
			} //end if
		} //end for
	}//end loadListFromXML	
	
	/**
	 * 将正在下载的任务信息保存到 SharedPreferences 中
	 */
	private void saveListSharedToXML()
	{
		String sSaveStrings;
		SharedPreferences sp = mContext.getSharedPreferences("downloadlist",Context.MODE_PRIVATE);
		// Entries go under consecutive keys list0, list1 and so on, counting only saved tasks.
		// Tasks whose state is not 0 (finished, stopped or never started) are therefore not
		// restored after a restart.
		int iSaved = 0;
		for(int i = 0; i < downloadList.size(); i++)
		{
			if(downloadList.get(i).getState() != 0)	//only running tasks are saved
				{continue;} //end if
			sSaveStrings = downloadList.get(i).getURL() + ";" + downloadList.get(i).getFileName() + ";"
						+ downloadList.get(i).getTotalSize() + ";"  + downloadList.get(i).getDownloadSize() + ";"
						+ downloadList.get(i).getState() + ";" + downloadList.get(i).getOthers(); 							
			sp.edit().putString("list" + iSaved++,sSaveStrings).commit();
			Log.i(TAG,"save download task: " + downloadList.get(i).getURL() + " " + downloadList.get(i).getFileName() + " " + downloadList.get(i).getTotalSize() + " "
				+ downloadList.get(i).getDownloadSize() + " " + downloadList.get(i).getState() + " " + downloadList.get(i).getOthers() );
		} //end for
		// listNUM is committed after every entry it counts; keys beyond it from an earlier, longer
		// save stay in place but are never read.
		sp.edit().putInt("listNUM",iSaved).commit();
	}//end saveListSharedToXML
	
	/**
	 * 用于自启所有的地址为URL 的 download thread
	 * @return boolean
	 */
	private boolean native_startAll()
	{
		// Starts a thread for every listed task, whatever its state; onCreate calls this right
		// after loading, when only tasks saved as running are present.
		for(dl_info di : downloadList)
		{
			native_startDownload(di.getURL());
		} //end for
		return true;
	}//end native_startAll
	
	/**
	 * 用于停止/堵塞 所有的Download THreads
	 * @return
	 */
	private boolean native_stopAll()
	{
		Log.i(TAG,"kill thread of all download start");
		for(dl_info di : downloadList)
		{
			native_stopDownload(di.getURL() );
		} //end for
		return true;
	}//end native_stopAll
	
	/**
	 * 暂停/堵塞其他下载线程, 除了sURL其他
	 * @param sURL(download_address)
	 * @return boolean
	 */
	private boolean native_stopOtherDownloads(String sURL)
	{
		// Flags and unlists the threads of every other URL without interrupting them, then sets
		// state 1 on every other task; any thread for sURL keeps running.
		for(Iterator<downloadThread> it = dThreads.iterator(); it.hasNext();)
		{
			downloadThread dt = it.next();
			if( !dt.getURL().equals(sURL))
			{
				dt.setStop();
				it.remove();
			} //end if
		} //end for
		
		for(dl_info di : downloadList)
		{
			if( !di.getURL().equals(sURL) )
			{
				di.setState(1);
			} //end if
		} //end for
		return true;
	}//end native_stopOtherDownloads
	
	/**
	 * 用于停止sURL的download thread在 thread list 而根据 URL更改downloadlist种对象的状态
	 * @param sURL 
	 * @return true or false
	 */
	private boolean native_stopDownload(String sURL)
	{
		Log.i(TAG,"kill thread of download start " + sURL);
		// Every thread for sURL is flagged, interrupted to cut short a retry sleep, and removed
		// from dThreads.
		for(Iterator<downloadThread> it = dThreads.iterator(); it.hasNext();)
		{
			downloadThread dt = it.next();
			if(dt.getURL().equals(sURL)) //need stop
			{
				Log.i(TAG,"kill thread of download url: " + sURL);
				dt.setStop();
				try{
					dt.interrupt();
				}catch(Exception e){ Log.i(TAG,"thread interrupt error :" + e.getMessage() );}
				it.remove();
			} //end if
		} //end for
		
		// Returns true only when a task with this URL exists, after setting its state to 1.
		for(dl_info di : downloadList)
		{
			if( di.getURL().equals(sURL) )
			{
				di.setState(1);
				return true;
			} //end if
		} //end for
	
		return false;
	}//end native_stopDownload
	
	/**
	 * 用于根据传过来的URL 启动 download_Thread
	 * @param sURL
	 * @return
	 */
	private boolean native_startDownload(String sURL)
	{
		// Starts a thread that resumes from the entry's saved download size; returns false when no
		// task has this URL.
		for(dl_info di : downloadList)
		{
			if( di.getURL().equals( sURL))
			{
				downloadThread dt = new downloadThread(di.getFileName(),di.getDownloadSize(),di.getURL());
				dt.start();
				// State 0 marks the task as running, which is the only state saveListSharedToXML
				// stores.
				di.setState(0);
				dThreads.add(dt);
				return true;
			} //end if
		} //end for		
		return false;
	}//end native_startDownload
	
	/**
	 * 用于查看下载了的list
	 * @return List<dl_info>
	 */
	private List<dl_info> native_listDownloads()
	{
		// Returns the shared list itself; remote callers receive a copy serialized by the stub.
		return downloadList;
	}//end native_listDownloads
	
	/**
	 * 用于删除文件 并且删除list进的URL所对应的对象
	 * @param sURL
	 * @return true or false
	 */
	private boolean native_deleteDownload(String sURL)
	{
		// The thread is flagged to stop before its file is deleted.
		native_stopDownload(sURL); // stop the download task firstly 
		
		for(dl_info di : downloadList)
		{
			if(di.getURL().equals(sURL))
			{
				File f = new File(di.getFileName());
				if(f.exists()) f.delete();// if exist , then delete
				// Removing inside the for-each is allowed because the loop walks a snapshot of the
				// copy-on-write list.
				downloadList.remove(di); // remove from the download list
				return true;
			}//end if
		}//end for
		return false;
	}//end native_deleteDownload
	
	private int native_addDownload(String sURL, String name, String sOthers)
	{
		// Returns -1 for a full list, a null, duplicate or empty URL, or a name that resolves
		// outside SdPath; returns 0 after the task is appended.
		if(downloadList.size() == DownloadNUM) return -1;
		if(sURL == null) return -1;
		
		dl_info di;
		for(Iterator<dl_info> i = downloadList.iterator();i.hasNext();)
		{
			di = i.next();
			if(sURL.equals(di.getURL()))
			{
				return -1;
			} //end if
		} //end for
		
		if(sURL.length() == 0) return -1; //empty uri
		di = new dl_info();
		di.setURL(sURL);
		// Without a usable name the file gets a random numeric suffix below Integer.MAX_VALUE
		// after SdPath + "download".
		if(name == null) di.setFileName(SdPath + "download" + (long)(Math.random() * Integer.MAX_VALUE));
		else if(name.length() == 0) di.setFileName(SdPath + "download" + (long)(Math.random() * Integer.MAX_VALUE));
		else	
		{
			// A name such as "../x" resolves outside SdPath and is refused.
			if(!isInsideFolder(new File(SdPath), new File(SdPath + name))) return -1;
			di.setFileName(SdPath + name);
		} //end else
		// State -1 marks a task that is added but not started; native_startDownload changes it to
		// 0.
		di.setState(-1);
		di.setTotalSize(0L);
		di.setDownloadSize(0L);
		di.setOthers(sOthers);
		downloadList.add(di);
		return 0;
	}//end native_addDownload
	
	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
	 * check; any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target)
	{
		try{
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The trailing separator stops a sibling such as "/sdcard2/f" from matching base
			// "/sdcard", and the base folder itself does not count as inside.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		}catch(IOException e){
			return false;
		}
	}//end isInsideFolder
	
	/**
	 * Closes c and ignores both a null argument and any IOException from close.
	 */
	private static void closeQuietly(Closeable c)
	{
		if(c == null) return;
		try{
			c.close();
		}catch(IOException e){}
	}//end closeQuietly
	
	/**
	 * Order matters: the list is loaded before native_startAll starts threads for it, and the save
	 * thread starts last so that its first save cannot replace the stored list with an empty one
	 * before it is read.
	 */
	public void onCreate(){
		mContext = this;
		Log.i(TAG,"loadListFromXML  start");
		loadListFromXML();
		Log.i(TAG,"loadListFromXML  end");
		dThreads.clear();
		native_startAll();
		st = new saveThread();
		st.start();
	}//end onCreate
	
	public IBinder onBind(Intent t)
	{
		// Every client is handed the same stub instance.
		return serviceIMP;
	}//end onBind
	
	/**
	 * service 关闭后
	 */
	public void onDestroy()
	{
		Log.i(TAG,"on Destory");
		// Stops every task, which sets state 1 on each entry, then signals the save thread.
		native_stopAll();
		if(st != null)
		{
			try{
				st.setStop();
				st.interrupt();
			}catch(Exception e){ Log.i(TAG,"Exception msg : " + e.getMessage() );}
		} //end if
		super.onDestroy();
	}//end onDestroy
	
	/** Notice: the remote service IMP here*/
	private dl_call.Stub serviceIMP = new dl_call.Stub()
	{
		public boolean stopOtherDownloads(String sURL) throws RemoteException				{		return native_stopOtherDownloads(sURL);	}

		public boolean stopDownload(String sURL) throws RemoteException						{		return native_stopDownload(sURL);	}

		public boolean startDownload(String sURL) throws RemoteException					{		return native_startDownload(sURL);	}

		public List<dl_info> listDownloads() throws RemoteException							{		return native_listDownloads();			}

		public boolean deleteDownload(String sURL) throws RemoteException					{ 		return native_deleteDownload(sURL);	}
		
		public int addDownload(String sURL, String name, String sOthers) throws RemoteException{		return native_addDownload(sURL, name, sOthers);	}
	};//end dl_call.Stub

}//end DownloadService
