/*
 * Drives the spreadsheet import screen: it starts the repository's load for the path in mParams,
 * listens to the repository's LiveData and turns results into calls on ExcelImportFragment.
 * setIntentExtra chooses between importing all enabled columns and importing into one control of a
 * preset print category. The content checks join a column's cells from the repository's row maps
 * and run them through DragScaleUtils validators. Both import paths finish asynchronously: the
 * repository posts disposeExeclContent, and the observer passes the resulting elements to the
 * fragment, which returns them to the calling activity.
 */
package com.melrerel.template.fragment;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.melrerel.base.BaseActivity;
import com.melrerel.base.model.data.LiveDataBean;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.EnumMBD;
import com.melrerel.template.controller.excel.ExcelColumnElement;
import com.melrerel.template.controller.excel.ExcelTitle;
import com.melrerel.template.utils.DragScaleUtils;
import com.melrerel.template.view.DragScaleBarView;
import com.melrerel.template.view.DragScaleQrView;
import com.melrerel.template.view.DragScaleTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示列表
 */
public class ExcelImportPresenter {
    /**
     * File path passed to the repository's load; setParams can change it before start runs.
     */
    private String mParams;
    private ExcelImportFragment mView;
    private ExeclRepository mRepository;
    /**
     * Print category preset by setIntentExtra for single-control import; null when all columns are
     * imported.
     */
    private EnumMBD.PrintCategory printCategory;
    /**
     * Id passed to the repository by importCustomView; it is set only in single-control mode.
     */
    private Long excelID;

    public ExcelImportPresenter(String params, ExeclRepository repository, ExcelImportFragment view) {
        mParams = params;
        mRepository = repository;
        mView = view;
        // Registers itself on the fragment, so the fragment has its presenter before its view is
        // created.
        mView.setPresenter(this);
    }

    public void start() {
        // The observer is attached before the load is requested.
        observeLiveData();
        loadExcelFile();
    }

    /**
     * 加载
     */
    public void loadExcelFile() {
        ((BaseActivity) mView.getActivity()).showProgressDialog(R.string.msg_loading);
        // The result is not returned here; it arrives through the LiveData observer as
        // loadExeclContent.
        mRepository.loadExcelContent(mParams);
    }

    /**
     * 数据监听
     */
    public void observeLiveData() {
        // Bound to the fragment's lifecycle, so events reach it only while the fragment is active,
        // and the observer is removed when the fragment is destroyed.
        mRepository.getLiveData().observe(mView, new Observer<LiveDataBean>() {
            @Override public void onChanged(@Nullable LiveDataBean value) {
                switch (value.getId()) {
                    case loadExeclContent:
                        loadExcelContent(value);
                        break;
                    case disposeExeclContent:
                        // A null result still finishes the activity, with no elements attached.
                        if (value.getValue() == null) {
                            mView.startEditActivity(null);
                        } else {
                            try {
                                // The cast is inside the try; a failure there is printed and shown
                                // as a toast with the exception message, and the activity is not
                                // finished.
                                mView.startEditActivity((ArrayList<ExcelColumnElement>) value.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                                mView.toast(mView.getString(com.melrerel.base.R.string.toast_template_excel_error) + "，e = " + e.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 加载Excel文件
     *
     * @param value
     */
    void loadExcelContent(LiveDataBean value) {
        mView.dismissLoadingDialog();
        List<ExcelTitle> list = (List<ExcelTitle>) value.getValue();
        // In single-control mode every column is given the preset category before it reaches the
        // list.
        if (printCategory != null) {
            for (ExcelTitle title : list) {
                title.setCategory(printCategory);
            }
        }
        mView.loadExcelContent(list);
        ((BaseActivity) mView.getActivity()).hideProgressDialog();
    }

    /**
     * 设置文件路径
     *
     * @param params
     */
    public void setParams(String params) {
        this.mParams = params;
    }

    /**
     * 检测控件是否可转码
     *
     * @param position 列信息
     * @return true，检测通过 false，检测未通过
     */
    public boolean checkContent(int position) {
        // Only the BarCode128, BarCodeBar, BarCode39 and QrDataMatrix presets are validated; Text,
        // QrQr, QrPdf417 and a null preset pass.
        boolean result = true;
        if (printCategory != null) {
            switch (printCategory) {
                case BarCode128:
                    result = DragScaleUtils.checkCode128(getColumnContent(position));
                    break;
                case BarCodeBar:
                    result = DragScaleUtils.checkCodeBar(getColumnContent(position));
                    break;
                case BarCode39:
                    result = DragScaleUtils.checkCode39(getColumnContent(position));
                    break;
                case QrDataMatrix:
                    result = DragScaleUtils.checkCodeDataMatrix(getColumnContent(position));
                    break;
            }
        }
        return result;
    }

    /**
     * 检测控件是否可转码
     *
     * @param id       控件ID
     * @param position 列信息
     * @return true，检测通过 false，检测未通过
     */
    public boolean checkContent(int id, int position) {
        // Text, QR and PDF417 accept any content, and an unknown id passes as well.
        boolean result = true;
        if (id == R.id.execl_rb_text) {
            result = true;
        } else if (id == R.id.execl_rb_code128) {
            result = DragScaleUtils.checkCode128(getColumnContent(position));
        } else if (id == R.id.execl_rb_codebar) {
            result = DragScaleUtils.checkCodeBar(getColumnContent(position));
        } else if (id == R.id.execl_rb_code39) {
            result = DragScaleUtils.checkCode39(getColumnContent(position));
        } else if (id == R.id.execl_rb_qr) {
            result = true;
        } else if (id == R.id.execl_rb_pdf417) {
            result = true;
        } else if (id == R.id.execl_rb_datamatrix) {
            result = DragScaleUtils.checkCodeDataMatrix(getColumnContent(position));
        }
        return result;
    }

    /**
     * 获取列内容
     *
     * @param position
     * @return
     */
    String getColumnContent(int position) {
        // Each map in the repository's list holds one row's cells keyed by column position.
        List<Map<Integer, String>> transCodeMapList = mRepository.getMapList();
        Map<Integer, String> transCodeMap;
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < transCodeMapList.size(); i++) {
            transCodeMap = transCodeMapList.get(i);
            // The first map is skipped, empty cells are dropped and the rest are joined with no
            // separator. Example: maps {0=Code}, {0=12}, {0=}, {0=34} at position 0 give "1234",
            // which the validators check as one string.
            if (i != 0 && !TextUtils.isEmpty(transCodeMap.get(position))) {
                content.append(transCodeMap.get(position));
            }
        }
        return content.toString();
    }

    /**
     * 设置导入类型、导入的转码类型、ID
     *
     * @param className
     * @param propertyType
     * @param id
     */
    public void setIntentExtra(String className, int propertyType, Long id) {
        // A null or empty class name means all columns are imported and clears any preset.
        if (TextUtils.isEmpty(className)) {
            mView.setImportType(0);
            printCategory = null;
        } else {
            mView.setImportType(1);
            excelID = id;
            // The class name picks the control family and propertyType the code type within it: 0,
            // 1, 2 for the QR view and 10, 11, 12 for the bar view. Example: DragScaleBarView with
            // 11 gives BarCodeBar; any other value leaves printCategory as it was.
            if (className.equals(DragScaleTextView.class.getName())) {
                printCategory = EnumMBD.PrintCategory.Text;
            } else if (className.equals(DragScaleQrView.class.getName())) {
                if (propertyType == 0) {
                    printCategory = EnumMBD.PrintCategory.QrQr;
                } else if (propertyType == 1) {
                    printCategory = EnumMBD.PrintCategory.QrPdf417;
                } else if (propertyType == 2) {
                    printCategory = EnumMBD.PrintCategory.QrDataMatrix;
                }
            } else if (className.equals(DragScaleBarView.class.getName())) {
                if (propertyType == 10) {
                    printCategory = EnumMBD.PrintCategory.BarCode128;
                } else if (propertyType == 11) {
                    printCategory = EnumMBD.PrintCategory.BarCodeBar;
                } else if (propertyType == 12) {
                    printCategory = EnumMBD.PrintCategory.BarCode39;
                }
            }
        }
    }

    /**
     * excel列标题导入类
     */
    public void importTemplate() {
        // Reads the fragment's live title list; only titles whose checkbox set their status to
        // true are kept.
        List<ExcelTitle> list = mView.getTitles();
        List<ExcelTitle> filterList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isStatus()) {
                    filterList.add(list.get(i));
                }
            }
        }
        if (filterList.size() > 0) {
            ArrayList<ExcelColumnElement> elements = new ArrayList<>();
            for (ExcelTitle title : filterList) {
                elements.add(new ExcelColumnElement(title));
            }
            // The result comes back later through the observer as disposeExeclContent.
            mRepository.asyncDisposeExcelTitle(elements);
        } else {
            // With no enabled column nothing is sent, and a toast asks the user to enable one.
            mView.showToast("请启用至少列内容");
        }
    }

    /**
     * Custom View导入类
     *
     * @param title excel列标题
     */
    public void importCustomView(ExcelTitle title) {
        // Sends the single title together with the preset excelID; its result also comes back as
        // disposeExeclContent.
        mRepository.asyncDisposeExeclTitle(title, 0L, excelID, 0);
    }
}
