/*
 * Shows the columns parsed from a spreadsheet as a list. The user can enable each column and pick
 * whether it prints as text or as one of several barcode or 2D code types. The fragment owns the
 * titles list and the views, while an ExcelImportPresenter does the loading, content checks and
 * import and calls back into loadExcelContent, startEditActivity and the dialog methods. That
 * presenter must be set through setPresenter before onCreateView. Editing a column opens a bottom
 * panel whose radio buttons are kept exclusive by hand, and confirming writes the chosen category
 * into the selected title. In import type 1 the bulk import bar is hidden.
 */
package com.melrerel.template.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melrerel.base.BaseFragment;
import com.melrerel.base.utils.MLog;
import com.melrerel.template.R;
import com.melrerel.template.adapter.RecyclerViewAdapterForExeclImport;
import com.melrerel.template.controller.data.CustomApplication;
import com.melrerel.template.controller.data.EnumMBD;
import com.melrerel.template.controller.excel.ExcelColumnElement;
import com.melrerel.template.controller.excel.ExcelTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel解析显示列表
 */
public class ExcelImportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Position of the column last opened for editing; radio button checks read that column's
     * content through the presenter.
     */
    private int index;
    /**
     * Column titles shown in the list; getTitles hands this same list to the presenter, and
     * importTemplate reads it.
     */
    private List<ExcelTitle> titles;
    RecyclerViewAdapterForExeclImport adapterImport;
    private RecyclerView recyclerView;
    private View view;
    private ExcelImportPresenter mPresenter;
    private OnFragmentInteractionListener mListener;

    private TextView tvImport;
    private LinearLayout llImport;
    private RelativeLayout llBottom;
    private ImageView ivBottomOk;
    private TextView tvColumnName;
    private RadioButton rbText;
    private RadioButton rbCode128;
    private RadioButton rbCodeBar;
    private RadioButton rbCode39;
    private RadioButton rbQrCode;
    private RadioButton rbPdf417;
    private RadioButton rbDataMatrix;

    /**
     * Title being edited in the bottom panel; it stays set after the panel closes until another
     * column is edited.
     */
    private ExcelTitle title;
    /**
     * True while the bottom panel is open; list clicks for editing and enabling are ignored then.
     */
    private boolean isShowBottom = false;

    /**
     * Kept in the same order as radioButtonIds, so one index links a button to its id.
     */
    private RadioButton[] radioButtons;
    private int[] radioButtonIds;
    /**
     * Id of the radio button accepted last; confirmType maps it back to a print category.
     */
    private int checkedRadioId;

    /**
     * 0 表示导入全部列
     * 1 表示导入到单个控件，隐藏导入栏
     */
    private int importType = 0;

    public ExcelImportFragment() {
    }

    public static ExcelImportFragment newInstance() {
        return new ExcelImportFragment();
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_execl_import, container, false);
        initView(view);
        // The presenter must already be set, and so must importType, because initView reads it.
        // initView runs first because the load started here ends in loadExcelContent, which needs
        // the adapter.
        mPresenter.start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the single-column list on titles and wires the bottom panel; importType is read only
     * here, so changing it later has no effect on this view.
     */
    void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.execl_rv_import);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        titles = new ArrayList<>();
        adapterImport = new RecyclerViewAdapterForExeclImport(getActivity(), titles);
        adapterImport.initImportType(importType);
        recyclerView.setAdapter(adapterImport);
        adapterImport.setOnItemClickListener(new RecyclerViewAdapterForExeclImport.OnRecyclerItemClickListener() {
            @Override public void onImportClick(View view, int position) {
            }

            @Override public void onEditClick(View view, int position) {
                // Ignored while the panel is open, so the title being edited cannot change under
                // it.
                if (!isShowBottom) {
                    index = position;
                    title = titles.get(index);
                    tvColumnName.setText(mContext.getString(com.melrerel.base.R.string.toast_template_column_name) + "：" + title.getName());
                    isShowBottom(true);
                }
            }

            @Override public void onStatusClick(View view, int position) {
                if (!isShowBottom) {
                    // Copies the checkbox state into the title; importTemplate later imports only
                    // titles whose status is true. While the panel is open the click is not
                    // written into the title.
                    titles.get(position).setStatus(((CheckBox) view).isChecked());
                }
            }
        });

        tvImport = (TextView) view.findViewById(R.id.execl_tv_import_import);
        tvImport.setOnClickListener(this);
        llImport = (LinearLayout) view.findViewById(R.id.execl_ll_import_import);
        // Single-control import hides the bulk import bar.
        if (importType == 1) {
            llImport.setVisibility(View.GONE);
        }

        llBottom = (RelativeLayout) view.findViewById(R.id.execl_ll_bottom);
        ivBottomOk = (ImageView) view.findViewById(R.id.execl_iv_bottom_ok);
        tvColumnName = (TextView) view.findViewById(R.id.execl_tv_col_name);
        rbText = (RadioButton) view.findViewById(R.id.execl_rb_text);
        rbCode128 = (RadioButton) view.findViewById(R.id.execl_rb_code128);
        rbCodeBar = (RadioButton) view.findViewById(R.id.execl_rb_codebar);
        rbCode39 = (RadioButton) view.findViewById(R.id.execl_rb_code39);
        rbQrCode = (RadioButton) view.findViewById(R.id.execl_rb_qr);
        rbPdf417 = (RadioButton) view.findViewById(R.id.execl_rb_pdf417);
        rbDataMatrix = (RadioButton) view.findViewById(R.id.execl_rb_datamatrix);

        ivBottomOk.setOnClickListener(this);
        rbText.setOnClickListener(this);
        rbCode128.setOnClickListener(this);
        rbCodeBar.setOnClickListener(this);
        rbCode39.setOnClickListener(this);
        rbQrCode.setOnClickListener(this);
        rbPdf417.setOnClickListener(this);
        rbDataMatrix.setOnClickListener(this);

        radioButtons = new RadioButton[]{rbText, rbCode128, rbCodeBar,
                rbCode39, rbQrCode, rbPdf417, rbDataMatrix};
        radioButtonIds = new int[]{R.id.execl_rb_text, R.id.execl_rb_code128,
                R.id.execl_rb_codebar, R.id.execl_rb_code39, R.id.execl_rb_qr,
                R.id.execl_rb_pdf417, R.id.execl_rb_datamatrix};
        // Default selection until isShowBottom syncs it with the edited title's category.
        checkedRadioId = R.id.execl_rb_text;
    }

    /**
     * Imports one column only when its content passes the presenter's check for the preset print
     * category.
     */
    private void importClick(int position) {
        if (mPresenter.checkContent(position)) {
            mPresenter.importCustomView(titles.get(position));
        }
    }

    private void importClick() {
        CustomApplication.isShowSaveDialog = true;
        mPresenter.importTemplate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setPresenter(ExcelImportPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 加载Excel内容
     *
     * @param list
     */
    public void loadExcelContent(List<ExcelTitle> list) {
        // Cleared and refilled rather than replaced, so the list object given to the adapter in
        // initView stays the one that changes.
        titles.removeAll(titles);
        titles.addAll(list);
        adapterImport.notifyDataSetChanged();
    }

    public ExcelImportPresenter getPresenter() {
        return mPresenter;
    }

    @Override public void onClick(View view) {
        // Confirm applies the checked type to the edited title, then closes the panel.
        if (view.getId() == R.id.execl_iv_bottom_ok) {
            confirmType();
            isShowBottom(false);
        } else if (view.getId() == R.id.execl_tv_import_import) {
            importClick();
        } else if (mPresenter.checkContent(view.getId(), index)) {
            // Stores the new id first, then makes its button the only checked one.
            changeRadioButtonStatus(checkedRadioId = view.getId());
        } else {
            MLog.e(getMTag(), "表格内容与转码生成控件类型不符");
            ((RadioButton) (this.view.findViewById(view.getId()))).setChecked(false);
            toast(com.melrerel.base.R.string.toast_template_excel_type_error);
        }
    }

    /**
     * Checks the button whose id matches and unchecks all others; an id with no match leaves all
     * of them unchecked. Example: R.id.execl_rb_qr is at index 4, so only rbQrCode stays checked.
     */
    void changeRadioButtonStatus(int checkedId) {
        for (int radioButtonIndex = 0; radioButtonIndex < radioButtonIds.length; radioButtonIndex++) {
            if (radioButtonIds[radioButtonIndex] == checkedId) {
                radioButtons[radioButtonIndex].setChecked(true);
            } else {
                radioButtons[radioButtonIndex].setChecked(false);
            }
        }
    }

    /**
     * Maps checkedRadioId to a PrintCategory, the reverse of the mapping in isShowBottom, and
     * stores it on the edited title; the adapter is refreshed even when no title is set.
     */
    void confirmType() {
        if (title != null) {
            EnumMBD.PrintCategory category = null;
            if (checkedRadioId == R.id.execl_rb_text) {
                category = EnumMBD.PrintCategory.Text;
            } else if (checkedRadioId == R.id.execl_rb_code128) {
                category = EnumMBD.PrintCategory.BarCode128;
            } else if (checkedRadioId == R.id.execl_rb_codebar) {
                category = EnumMBD.PrintCategory.BarCodeBar;
            } else if (checkedRadioId == R.id.execl_rb_code39) {
                category = EnumMBD.PrintCategory.BarCode39;
            } else if (checkedRadioId == R.id.execl_rb_qr) {
                category = EnumMBD.PrintCategory.QrQr;
            } else if (checkedRadioId == R.id.execl_rb_pdf417) {
                category = EnumMBD.PrintCategory.QrPdf417;
            } else if (checkedRadioId == R.id.execl_rb_datamatrix) {
                category = EnumMBD.PrintCategory.QrDataMatrix;
            }
            title.setCategory(category);
        }
        adapterImport.notifyDataSetChanged();
    }

    /**
     * 0 表示导入全部列
     * 1 表示导入到单个控件
     *
     * @param importType
     */
    public void setImportType(int importType) {
        // Takes effect only if called before the view is created, since initView reads it; the
        // presenter's setIntentExtra calls this.
        this.importType = importType;
    }

    /**
     * Opening makes the bulk import text unclickable and preselects the radio button for the
     * edited title's current category; closing hides the panel and makes the text clickable again.
     */
    void isShowBottom(boolean showBottom) {
        isShowBottom = showBottom;
        if (isShowBottom) {
            llBottom.setVisibility(View.VISIBLE);
            tvImport.setClickable(false);
            if (title != null) {
                switch (title.getCategory()) {
                    case Text:
                        checkedRadioId = R.id.execl_rb_text;
                        break;
                    case BarCode128:
                        checkedRadioId = R.id.execl_rb_code128;
                        break;
                    case BarCodeBar:
                        checkedRadioId = R.id.execl_rb_codebar;
                        break;
                    case BarCode39:
                        checkedRadioId = R.id.execl_rb_code39;
                        break;
                    case QrQr:
                        checkedRadioId = R.id.execl_rb_qr;
                        break;
                    case QrPdf417:
                        checkedRadioId = R.id.execl_rb_pdf417;
                        break;
                    case QrDataMatrix:
                        checkedRadioId = R.id.execl_rb_datamatrix;
                        break;
                }
                changeRadioButtonStatus(checkedRadioId);
            }
        } else {
            llBottom.setVisibility(View.GONE);
            tvImport.setClickable(true);
        }
    }

    public List<ExcelTitle> getTitles() {
        return titles;
    }

    public void startEditActivity(ArrayList<ExcelColumnElement> elements) {
        // Reuses the host activity's own launching intent as the result data. With null elements
        // the activity still finishes with RESULT_OK, but without the extra.
        Intent intent = getActivity().getIntent();
        if (elements != null) {
            intent.putExtra("excel_elements", elements);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 加载弹窗
     */
    public void showLoadingDialog(String msg) {

    }

    public void dismissLoadingDialog() {
        // Hides the progress dialog through the host context held in mContext.
        mContext.hideProgressDialog();
    }

    public void showToast(String msg) {
        toast(msg);
    }

    /**
     * Activity的与Fragment的跳转接口实现类
     */
    public interface OnFragmentInteractionListener {
        /**
         * 打开加载Fragment页面
         */
        void startLoadingFragment();
    }
}
