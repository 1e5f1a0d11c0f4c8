/*
 * Shows icons in a RecyclerView, each decoded as a bitmap from the app's assets by its path and
 * labelled with its name. If an asset cannot be opened, a bundled default drawable is shown
 * instead. Tapping an icon image passes that icon's assets path to the listener set through
 * setOnItemClickListener.
 */
package com.melrerel.template.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.base.model.data.Ico;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.template.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class IcoRecyclerViewAdapter extends RecyclerView.Adapter<IcoRecyclerViewAdapter.CustomViewHolder> {

    private List<Ico> list;
    private double radio;
    private int width;
    private Context mContext;//上下文
    private OnRecyclerItemClickListener mOnItemClickListener;//调用者的点击事件监听

    public IcoRecyclerViewAdapter(Context context, List<Ico> list) {
        this.mContext = context;
        this.list = list;
        final SpUtils spUtils = new SpUtils(mContext);
        // Screen width is read once from stored preferences, when the adapter is built.
        this.width = spUtils.getScreenWidth();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_recyclerview_ico, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Ico ico = this.list.get(position);
        // The bitmap is decoded again on every bind; nothing is cached between rows or scrolls.
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream whether decoding succeeds or fails.
        try (InputStream in = mContext.getAssets().open(ico.getAssetsPath())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A path that cannot be opened, such as a missing asset, falls back to ico_default_qr
            // instead of leaving the image empty.
            bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.ico_default_qr);
            e.printStackTrace();
        }
        holder.mImageView.setImageBitmap(bitmap);
        holder.mName.setText(ico.getName());
        // Only the image takes clicks, not the name label. The icon is captured per bind, so the
        // reported path matches the item the row currently shows.
        if (this.mOnItemClickListener != null) {
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IcoRecyclerViewAdapter.this.mOnItemClickListener.onItemClick(view, ico.getAssetsPath());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * 自定义ViewHolder
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mName;

        public CustomViewHolder(View view) {
            super(view);
            this.mImageView = view.findViewById(R.id.ico_img);
            this.mName = view.findViewById(R.id.ico_tv);
        }
    }

    /**
     * 点击事件监听接口
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(View v, String assetsPath);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
