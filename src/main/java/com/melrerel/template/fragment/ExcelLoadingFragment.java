/*
 * Lists the spreadsheet files whose paths are stored through SpUtils, newest first, and passes the
 * path the user picks to the host through OnFragmentInteractionListener. Loading runs on a plain
 * background thread: loadExcels shows a progress dialog, and loadExcel builds and sorts the list.
 * The LoadExcelListener held in mLoadListener then receives the list and updates the views on the
 * UI thread. When no file is found, a scroll view with a long image is shown in place of the list.
 * The import button launches an external app when Utils.isWeixinAvilible reports it.
 */
package com.melrerel.template.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrerel.base.BaseActivity;
import com.melrerel.base.BaseFragment;
import com.melrerel.base.utils.ImageLoader;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.template.R;
import com.melrerel.template.adapter.ExcelLoadingAdapter;
import com.melrerel.template.controller.excel.ExcelFile;
import com.melrerel.template.databinding.FragmentExcelLoadBinding;
import com.melrerel.base.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 加载或导入Excel
 */
public class ExcelLoadingFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Public and cleared in onDetach; item clicks are dropped while it is null.
     */
    public OnFragmentInteractionListener mListener;
    /**
     * List given to the adapter; onLoaded refills it in place rather than replacing it.
     */
    private List<ExcelFile> excelFiles;
    private ExcelLoadingAdapter adapterLoading;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvImport;
    private ScrollView scrollView;
    private ImageView imageView;
    private FragmentExcelLoadBinding bd;
    private LoadExcelListener mLoadListener; // held here so the WeakReference keeps it until the load ends

    public ExcelLoadingFragment() {
    }

    public static ExcelLoadingFragment newInstance() {
        return new ExcelLoadingFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bd = DataBindingUtil.inflate(inflater, R.layout.fragment_excel_load, container, false);
        view = bd.getRoot();
        initView(view);
        return view;
    }

    void initView(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.excel_load_scroll_view);
        imageView = (ImageView) view.findViewById(R.id.image_excel_load);
        ImageLoader.loadLongImage(mContext, mContext.getResources().getDrawable(R.drawable.iv_wx_import), imageView);

        recyclerView = (RecyclerView) view.findViewById(R.id.excel_rv_load);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        excelFiles = new ArrayList<>();
        adapterLoading = new ExcelLoadingAdapter(getActivity(), excelFiles);
        adapterLoading.setOnItemClickListener(new ExcelLoadingAdapter.OnRecyclerItemClickListener() {
            @Override public void onItemClick(View view, Object v) {
                if (mListener != null) {
                    // The adapter's item payload is cast to String and passed on as the file path.
                    mListener.startImportFragment((String) v);
                }
            }
        });
        recyclerView.setAdapter(adapterLoading);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.excel_srl_load);
        // Pull-to-refresh is turned off; onLoaded shows or hides this layout as the list
        // container.
        refreshLayout.setEnabled(false);
        tvImport = (TextView) view.findViewById(R.id.excel_tv_import);
        tvImport.setOnClickListener(this);
        // Loading starts only after every view field used by onLoaded has been assigned.
        loadExcelFiles();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void loadExcelFiles() {
        // The callback is passed through a WeakReference and runs on the worker thread started by
        // loadExcels; the view work is posted to the UI thread.
        loadExcels(new WeakReference<LoadExcelListener>(mLoadListener = new LoadExcelListener() {
            @Override public void onLoaded(List<ExcelFile> list) {
                // Runs on the loading thread; returns without touching the views when isAlive() is
                // false.
                if (!isAlive()) {
                    return;
                }
                ((BaseActivity) getActivity()).hideProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                // An empty result shows the scroll view with the image and hides the list; any
                // file found hides the image and shows the list.
                if (list.isEmpty()) {
                    scrollView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // The list is refilled in place for the adapter.
                excelFiles.removeAll(excelFiles);
                excelFiles.addAll(list);
                        adapterLoading.notifyDataSetChanged();
                    }
                });
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.excel_tv_import) {
            // Starts a fixed external launcher activity in a new task through an explicit
            // component; when Utils.isWeixinAvilible returns false, a toast is shown instead.
            if (Utils.isWeixinAvilible(getActivity())) {
                // 进入微信
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                startActivity(intent);
            } else {
                toast(com.melrerel.base.R.string.toast_no_wx);
            }
        }
    }

    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showProgressDialog(R.string.msg_loading);
    }

    /**
     * Shows the progress dialog, then loads on a new thread. An exception there is printed and an
     * empty list is passed on.
     */
    public void loadExcels(final WeakReference<LoadExcelListener> reference) {
        // Runs on the calling thread before the worker starts, so the dialog is up while loading
        // runs.
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override public void run() {
                List<ExcelFile> excels;
                try {
                    // The context comes from getActivity(), read on the worker thread at this
                    // point.
                    excels = loadExcel(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    excels = new ArrayList<>();
                }
                try {
                    // A listener that has already been collected gives null, and the result is
                    // dropped; errors thrown by the callback are printed and not rethrown.
                    if (reference.get() != null) {
                        reference.get().onLoaded(excels);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public List<ExcelFile> loadExcel(Context context) {
        // The stored path set is the only source; files are looked up by path, and no folder is
        // scanned.
        Set<String> paths = new SpUtils(context.getApplicationContext()).getFilePaths();
        List<ExcelFile> excelFiles = new ArrayList<>();
        ExcelFile file;
        File f;
        for (String str : paths) {
            f = new File(str);
            // Paths whose file no longer exists are skipped here but stay in storage.
            if (f.exists()) {
                file = new ExcelFile();
                // The name is the text between the last separator and the last '.'. Example:
                // "/sdcard/Download/list.xlsx" gives "list". A name without a '.' after the last
                // separator is kept whole.
                String name = str.substring(str.lastIndexOf(File.separator) + 1);
                file.setName(name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf(".")));
                file.setPath(str);
                // lastModified gives milliseconds since the epoch, or 0 when it cannot be read,
                // and drives the sort below.
                file.setDate(f.lastModified());
                excelFiles.add(file);
            }
        }
        Collections.sort(excelFiles, new Comparator<ExcelFile>() {
            @Override public int compare(ExcelFile obj1, ExcelFile obj2) {
                // 降序排序
                return Long.compare(obj2.getDate(), obj1.getDate());
            }
        });
        return excelFiles;
    }

    public void dismissLoadingDialog() {
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    /**
     * 是否加载成功
     */
    interface LoadExcelListener {
        /**
         * Called on the loading thread with the sorted files, or with an empty list after a load
         * error.
         */
        void onLoaded(List<ExcelFile> list);
    }

    /**
     * Activity的与Fragment的跳转接口实现类
     */
    public interface OnFragmentInteractionListener {
        /**
         * 打开显示Fragment页面
         *
         * @param path 文件路径
         */
        void startImportFragment(String path);
    }
}
