/*
 * Loads spreadsheet files on a shared worker pool and reports each result through one LiveData, as
 * a LiveDataBean whose parameter tells the observer which operation finished. loadExeclFiles lists
 * the stored spreadsheet paths that still exist on disk. loadExcelContent parses one file into
 * rows, keeps them in mapList and turns the first row into column titles. disposeExcelTitle and
 * asyncDisposeExcelTitle then read the later rows of a column from that same mapList, so they only
 * give data after a content load. mLeft and mTop are stored offsets with plain accessors.
 */
package com.melrerel.template.fragment;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melrerel.base.model.data.LiveDataBean;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.template.controller.data.EnumMBD;
import com.melrerel.template.controller.excel.ExcelColumnElement;
import com.melrerel.template.controller.excel.ExcelFile;
import com.melrerel.template.controller.excel.ExcelTitle;
import com.melrerel.template.utils.ExcelTools;
import com.melrerel.template.utils.ThreadPoolProxyFactory;
import com.melrerel.template.utils.VerifyTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExeclRepository extends ViewModel {
    /**
     * Rows of the last loaded file: each map goes from column index to cell text, and row 0 is the
     * header row.
     */
    private List<Map<Integer, String>> mapList = null;

    private MutableLiveData<LiveDataBean> mLiveData;
    private static ExeclRepository instance;
    private int mLeft, mTop;

    public ExeclRepository() {
        mLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<LiveDataBean> getLiveData() {
        return mLiveData;
    }

    /**
     * A new instance replaces the old one, so observers of the old LiveData get no further
     * results; callers must call getLiveData again and observe the new object.
     */
    public void clearLiveData() {
        mLiveData = new MutableLiveData<>();
    }

    public void loadExeclFiles(final Context mCont) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Only stored paths whose file still exists reach the list below; the rest are
                // skipped without being reported.
                Set<String> files = new SpUtils(mCont).getFilePaths();
                List<ExcelFile> fileList = new ArrayList<>();
                for (String path : files) {
                    File file = new File(path);
                    if (file.exists()) {
                        ExcelFile excelFile = new ExcelFile();
                        // The name is the file name without its extension, e.g.
                        // "/sdcard/docs/report.xlsx" gives "report"; a name without a dot is kept whole.
                        String name = path.substring(path.lastIndexOf(File.separator) + 1);
                        excelFile.setName(name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf(".")));
                        excelFile.setPath(path);
                        excelFile.setDate(file.lastModified());
                        fileList.add(excelFile);
                    }
                }
                // Newest files first
                Collections.sort(fileList, new Comparator<ExcelFile>() {
                    @Override
                    public int compare(ExcelFile fileOne, ExcelFile fileTwo) {
                        return Long.compare(fileTwo.getDate(), fileOne.getDate());
                    }
                });
                // postValue hands the list over from the worker thread; if several values are
                // posted before the main thread runs, LiveData delivers only the latest one.
                mLiveData.postValue(new LiveDataBean(LiveDataBean.LiveDataParam.loadExeclFiles, fileList));
            }
        });
    }

    public void loadExcelContent(final String path) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                InputStream excel;
                try {
                    File file = new File(path);
                    // delEnd ends true only if some row had no non-empty cell, and delIndex is
                    // then that row's position.
                    boolean delEnd = false;
                    int delIndex = 0;
                    if (file.exists()){
                        excel = new BufferedInputStream(new FileInputStream(file));
                        // mapList is shared with getMapList and disposeExcelTitle. If the file
                        // does not exist, it is cleared, and no titles are built below.
                        mapList = ExcelTools.getExcelContent(excel);
                        // Drop everything from the first completely empty row onwards
                        for (int i = 0; i < mapList.size(); i++){
                            Collection<String> values = mapList.get(i).values();
                            delEnd = true;
                            for (String item : values) {
                                // A row with no entries at all also counts as empty, because
                                // delEnd stays true. For example, with rows 0 to 4 where row 2 is
                                // blank, rows 2, 3 and 4 are removed and two rows remain.
                                if (!VerifyTools.get().isNullOrEmpty(item)) {
                                    delEnd = false;
                                    break;
                                }
                            }
                            if (delEnd){
                                delIndex = i;
                                break;
                            }
                        }
                        if (delEnd){
                            // Clearing the subList view removes the rows from mapList itself.
                            mapList.subList(delIndex, mapList.size()).clear();
                        }
                    } else {
                        mapList = null;
                    }
                    List<ExcelTitle> excelTitles = new ArrayList<>();
                    // Titles come only from the header row; a file whose first row was blank is
                    // trimmed to nothing and gives an empty title list.
                    if (mapList != null && mapList.size() > 0) {
                        Map<Integer, String> map = mapList.get(0);
                        for (Map.Entry<Integer, String> entry : map.entrySet()) {
                            ExcelTitle excelTitle = new ExcelTitle();
                            excelTitle.setIndex(entry.getKey());
                            excelTitle.setName(entry.getValue());
                            // Every column starts as a text column and is enabled; observers can
                            // change these values on the posted titles.
                            excelTitle.setCategory(EnumMBD.PrintCategory.Text);
                            excelTitle.setStatus(true);
                            excelTitles.add(excelTitle);
                        }
                    }
                    mLiveData.postValue(new LiveDataBean(LiveDataBean.LiveDataParam.loadExeclContent, excelTitles));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the stream cannot be opened, observers still get a loadExeclContent
                    // result, as an empty title list, so they need not tell a failure apart from
                    // an empty file.
                    mLiveData.postValue(new LiveDataBean(LiveDataBean.LiveDataParam.loadExeclContent, new ArrayList<ExcelTitle>()));
                }
            }
        });
    }

    public List<Map<Integer, String>> getMapList() {
        return mapList;
    }

    public void disposeExeclTitles(List<ExcelTitle> excels, Long printTemplateID, int inch) {
    }

    public void asyncDisposeExeclTitles(final List<ExcelTitle> excels, final Long printTemplateID, final int inch) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // The result carries no data; it only signals that the call has returned.
                disposeExeclTitles(excels, printTemplateID, inch);
                mLiveData.postValue(new LiveDataBean(LiveDataBean.LiveDataParam.disposeExeclContent, null));
            }
        });
    }

    public void disposeExeclTitle(ExcelTitle excel, Long printTemplateID, Long execlId, int inch) {
    }

    public void asyncDisposeExeclTitle(final ExcelTitle excel, final Long printTemplateID, final Long execlId, final int inch) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                disposeExeclTitle(excel, printTemplateID, execlId, inch);
                mLiveData.postValue(new LiveDataBean(LiveDataBean.LiveDataParam.disposeExeclContent, null));
            }
        });
    }

    public void asyncDisposeExcelTitle(ArrayList<ExcelColumnElement> excels) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
            for (ExcelColumnElement item : excels){
                // The column list is cleared and refilled in place, so the caller's objects are
                // changed on the worker thread and then posted back as the same list; it should
                // not be changed elsewhere until the result arrives.
                item.getColList().clear();
                item.getColList().addAll(disposeExcelTitle(item.getColumn()));
            }
            mLiveData.postValue(new LiveDataBean(LiveDataBean.LiveDataParam.disposeExeclContent, excels));
        });
    }

    /**
     *  获取Excel对应的列
     * @param execl
     */
    public List<String> disposeExcelTitle(ExcelTitle execl) {
        // Row 0 is skipped because it holds the titles. For example, with header {0:"Name",
        // 1:"Qty"} and a single data row {0:"Pen"}, column 1 gives [""] and column 0 gives
        // ["Pen"].
        List<String> colList = new ArrayList<>();
        // Before any content load, or after loading a missing file, mapList is null and the result
        // is an empty list.
        if (mapList != null) {
            for (int i = 0; i< mapList.size(); i++) {
                if (i != 0) {
                    String item = mapList.get(i).get(execl.getIndex());
                    // A blank cell gives an empty content, so each position stays its row's.
                    colList.add(item == null ? "" : item);
                }
            }
        }
        return colList;
    }

    /**
     *  判断Excel表头所选中的列是否可用
     * @param colList
     * @param column Excel表头
     */
    ExcelTitle isExeclTitleEnable(List<ExcelTitle> colList, int column) {
        ExcelTitle titleElement = null;
        // The loop does not stop at a match, so if several titles share the column index the last
        // one is returned; null means that no title has this index.
        for (int i = 0; i < colList.size(); i++) {
            if (colList.get(i).getIndex() == column) {
                titleElement = colList.get(i);
            }
        }
        return titleElement;
    }


    /**
     * Stored offset; this class only keeps it for callers and does not use it itself.
     */
    public int getmLeft() {
        return mLeft;
    }

    public void setmLeft(int mLeft) {
        this.mLeft = mLeft;
    }

    /**
     * Stored offset, kept like mLeft and not read inside this class.
     */
    public int getmTop() {
        return mTop;
    }

    public void setmTop(int mTop) {
        this.mTop = mTop;
    }
}
