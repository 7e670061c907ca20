/*
 * RecyclerView adapter over two parallel lists, where row i shows picture i and name i in
 * item_menu. Each holder registers itself as its row's click listener and passes the adapter
 * position to the OnItemClickListener set on the adapter.
 */
package com.fenbetor.sxmsy.app.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.listener.OnItemClickListener;

import java.util.List;

/**
 * 收藏菜单列表：每行一张图片和名称
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private List<String> names;
    private List<Integer> pictures;
    private OnItemClickListener onItemClickListener;

    /**
     * The lists are kept by reference, so outside changes show after a notify call. pictures must
     * be at least as long as names, because the item count comes from names alone.
     */
    public MenuAdapter(List<String> names, List<Integer> pictures) {
        this.names = names;
        this.pictures = pictures;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.ivPic.setImageResource(pictures.get(position));
        holder.tvName.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivPic;
        TextView tvName;

        MenuViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_menu_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_menu_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, not bind time, so the index stays right after inserts or
            // removals; a click during a pending layout change reports NO_POSITION and is ignored.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        }
    }
}
