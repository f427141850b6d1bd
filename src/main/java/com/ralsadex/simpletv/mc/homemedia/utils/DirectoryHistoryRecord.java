/*
 * Keeps a stack of visited folders, each record storing the folder along with the page and item
 * index to restore when the user goes back. Push adds a record on top and pop removes the newest
 * one, returning a copy of it, so records come back in reverse order of visiting.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.datastruct.HistoryFolder;

import java.util.ArrayList;

public class DirectoryHistoryRecord {
    /**
     * The last element is the top of the stack.
     */
    private ArrayList<HistoryFolder> dirHistoryList = new ArrayList<HistoryFolder>();

    /*
     * Push directory history record onto stack
     */
    public void pushDirectoryHistoryRecord(Folder mFodler, int pageIdx,
            int itemIdx) {
        HistoryFolder mHistoryFolder;
        TCLLog.i("pushDirectoryHistoryRecord", "pageIdx=" + pageIdx + "itemIdx=" + itemIdx);
        mHistoryFolder = new HistoryFolder();
        mHistoryFolder.setMFodler(mFodler);
        mHistoryFolder.setPageIdx(pageIdx);
        mHistoryFolder.setItemIdx(itemIdx);
        
        dirHistoryList.add(mHistoryFolder);
    }

    /*
     * Pop directory history record from stack and return
     */
    public HistoryFolder popDirectoryHistoryRecord() {
        HistoryFolder mHistoryFolder;
        int lastItemNum = dirHistoryList.size() - 1;
        // Popping an empty stack logs a message and returns null instead of throwing.
        if (lastItemNum < 0) {
            TCLLog.i("DirectoryHistoryRecord", "dirHistoryList is empty!");
            return null;
        }
        // A new HistoryFolder is filled from the top record, so the caller gets a copy rather than
        // the stored instance.
        mHistoryFolder = new HistoryFolder();
        mHistoryFolder.setMFodler(dirHistoryList.get(lastItemNum).getMFodler());
        mHistoryFolder.setPageIdx(dirHistoryList.get(lastItemNum).getPageIdx());
        mHistoryFolder.setItemIdx(dirHistoryList.get(lastItemNum).getItemIdx());

        dirHistoryList.remove(lastItemNum);

        return mHistoryFolder;
    }
    
    /*
     * Clean directory history record from stack
     */
    public void cleanDirectoryHistoryRecord() {
        dirHistoryList.clear();
    }
}
