/*
 * Lists the title row of an Excel sheet, one row per column, showing the column's number, its name
 * and the kind of output it is set to produce. Each row carries edit, select and view controls,
 * and their clicks report the row position to a single listener. Which controls appear depends on
 * the mode set through initImportType. That mode is read only when a view holder is created, so it
 * has to be set before the list is first laid out.
 */
package com.melrerel.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.template.R;
import com.melrerel.template.controller.excel.ExcelTitle;

import java.util.List;

public class RecyclerViewAdapterForExeclImport extends RecyclerView.Adapter<RecyclerViewAdapterForExeclImport.CustomViewHolder> {

    private List<ExcelTitle> list;//表格的标题行数据
    private Context mContext;//上下文
    private OnRecyclerItemClickListener mOnItemClickListener;//调用者的点击事件监听
    /**
     * Any value other than 0 or 1 hides no controls.
     */
    private int importType=0;//导入模式：0-默认模式（不显示查看按钮），1-批量选择模式（不支持编辑）

    public RecyclerViewAdapterForExeclImport(Context context,List<ExcelTitle> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_recyclerview_execlimport,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final ExcelTitle excelTitle = this.list.get(position);//显示的数据
        // Numbers are 1-based: position 0 shows 1.
        holder.tvIndex.setText(String.valueOf(position+1));
        holder.tvName.setText(this.mContext.getString(com.melrerel.base.R.string.toast_template_column_name)+"："+excelTitle.getName());

        // This is the label for a column with no category. A set category replaces it with a
        // prefix followed by the code name.
        String type=this.mContext.getString(com.melrerel.base.R.string.toast_template_transcoding_produce_text);
        if(excelTitle.getCategory() != null){
            type=this.mContext.getString(com.melrerel.base.R.string.toast_template_transcoding_produce);
            // A category with no case here leaves the label as the prefix alone.
            switch (excelTitle.getCategory()) {
                case Text:
                    type=type+this.mContext.getString(com.melrerel.base.R.string.toast_template_text);
                    break;
                case QrQr:
                    type=type+"QR Code";
                    break;
                case QrPdf417:
                    type=type+"PDF417";
                    break;
                case QrDataMatrix:
                    type=type+"Data Matrix";
                    break;
                case BarCode128:
                    type=type+"Code-128";
                    break;
                case BarCodeBar:
                    type=type+"CodeBar";
                    break;
                case BarCode39:
                    type=type+"Code-39";
                    break;
            }
        }
        holder.tvType.setText(type);
        // The box shows the stored status on each bind. Clicking it flips the box, but this
        // adapter writes nothing back to the list, so unless the listener updates the item, the
        // old state returns on the next bind.
        holder.rbStatus.setChecked(excelTitle.isStatus());
        // Position tags are rewritten on every bind, so recycled holders report the row they now
        // show; the listeners cast them back to int.
        holder.ivEdit.setTag(position);
        holder.rbStatus.setTag(position);
        holder.ivView.setTag(position);
        // Holders bound before setOnItemClickListener get no handlers until they are bound again.
        if(this.mOnItemClickListener!=null){
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onEditClick(v,(int)v.getTag());
                }
            });
            holder.rbStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onStatusClick(v,(int)v.getTag());
                }
            });
            holder.ivView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onImportClick(v,(int)v.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * 初始化导入⽅式
     */
    public void initImportType(int type){
        // View holders that already exist keep the visibility chosen when they were created.
        this.importType=type;
    }

    /**
     * 自定义ViewHolder
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvName;
        TextView tvType;
        LinearLayout ivEdit;
        CheckBox rbStatus;
        ImageView ivView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.tvIndex = itemView.findViewById(R.id.execl_tv_index_import);
            this.tvName=itemView.findViewById(R.id.execl_tv_name_import);
            this.tvType=itemView.findViewById(R.id.execl_tv_type_import);
            this.ivEdit=itemView.findViewById(R.id.execl_iv_edit_import);
            this.ivView=itemView.findViewById(R.id.execl_iv_view_import);
            this.rbStatus=itemView.findViewById(R.id.execl_rb_state_import);

            // Visibility is fixed here, not in onBindViewHolder, so a holder keeps the mode that
            // was current when it was inflated. Mode 0 hides the view button, and mode 1 hides the
            // edit area and the checkbox, leaving only the view button.
            if (importType == 0) {
                this.ivView.setVisibility(View.GONE);
            } else if (importType == 1) {
                this.ivEdit.setVisibility(View.GONE);
                this.rbStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件监听接⼝
     */
    public interface OnRecyclerItemClickListener {
        /**
         * Fired by the edit area, which is hidden in mode 1.
         */
        void onEditClick(View view, int position);

        void onStatusClick(View view, int position);

        /**
         * Fired by the view button, which is hidden in mode 0.
         */
        void onImportClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
