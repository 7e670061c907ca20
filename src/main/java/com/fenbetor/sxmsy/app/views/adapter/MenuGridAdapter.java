/*
 * BaseAdapter for a grid. The count and the items come from texts, each cell shows icon i above
 * text i from item_menu_grid, and the item ids are the positions.
 */
package com.fenbetor.sxmsy.app.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.sxmsy.R;

/**
 * 首页九宫格：图标在上，文字在下
 */
public class MenuGridAdapter extends BaseAdapter {
    private Context context;
    private String[] texts;
    private int[] icons;

    /**
     * icons must have at least as many entries as texts, or getView throws when it indexes past
     * the end.
     */
    public MenuGridAdapter(Context context, String[] texts, int[] icons) {
        this.context = context;
        this.texts = texts;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given and only rebinds its icon and text, looking the
        // two views up again on each call.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
        }
        ((ImageView) view.findViewById(R.id.iv_grid_icon)).setImageResource(icons[position]);
        ((TextView) view.findViewById(R.id.tv_grid_text)).setText(texts[position]);
        return view;
    }
}
