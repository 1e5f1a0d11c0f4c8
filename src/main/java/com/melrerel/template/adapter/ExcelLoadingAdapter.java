/*
 * Shows a list of Excel file records, one row each with the file's name, formatted date and
 * source. A click on a row hands the record's path, stored as the row view's tag, to the listener
 * set through setOnItemClickListener.
 */
package com.melrerel.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.template.R;
import com.melrerel.template.controller.excel.ExcelFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExcelLoadingAdapter extends RecyclerView.Adapter<ExcelLoadingAdapter.CustomViewHolder> {

    private Context mContext;
    private List<ExcelFile> list;
    private OnRecyclerItemClickListener mOnItemClickListener;
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One formatter per adapter, built from TIME_FORMAT with the device's default locale and time
     * zone.
     */
    private SimpleDateFormat mFormat;

    public ExcelLoadingAdapter(Context context, List<ExcelFile> list){
        this.mContext = context;
        this.list = list;
        this.mFormat = new SimpleDateFormat(TIME_FORMAT);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_excelloading,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final ExcelFile excelFile = list.get(position);
        holder.tvName.setText(excelFile.getName());
        // getDate() is taken as epoch milliseconds; for example, 0 renders as 1970-01-01 00:00:00
        // when the time zone is UTC.
        holder.tvDate.setText(mFormat.format(new Date(excelFile.getDate())));
        holder.tvSource.setText(excelFile.getFrom());
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            // The tag is rewritten on every bind, so a recycled row reports the path of the record
            // it now shows.
            holder.getView().setTag(excelFile.getPath());
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, view.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, not copied, so changes the caller makes to it appear once
        // the adapter is notified.
        return list.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView ivIcon;
        TextView tvName;
        TextView tvDate;
        TextView tvSource;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.ivIcon = itemView.findViewById(R.id.excel_iv_icon);
            this.tvName = itemView.findViewById(R.id.excel_tv_name);
            this.tvDate = itemView.findViewById(R.id.excel_tv_date);
            this.tvSource = itemView.findViewById(R.id.excel_tv_source);
        }

        public View getView() {
            return view;
        }
    }

    /**
     * 点击事件监听接口
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, Object obj);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
