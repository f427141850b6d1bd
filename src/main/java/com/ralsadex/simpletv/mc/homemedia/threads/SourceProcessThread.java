/*
 * Runs a source's CallSource on the executor thread that invokes call, then passes the same source
 * to its callback's OnNotify so results are read after loading; exceptions reach the caller's
 * Future.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.util.Log;

import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.concurrent.Callable;

public class SourceProcessThread implements Callable<Object>{
    
    ISource mSource;
    public SourceProcessThread(ISource src){
        mSource = src;
    }

    @Override
    public Object call() throws Exception {
        Log.d("Isource", "=======get image thread start work!=========");
        mSource.CallSource();
        mSource.GetAppCallBack().OnNotify(mSource);
        return null;
    }

}
