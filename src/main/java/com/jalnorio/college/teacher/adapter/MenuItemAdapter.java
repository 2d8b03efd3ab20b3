/*
 * Lists navigation menu entries and draws each row as selected or not from a Boolean list that
 * runs parallel to the items. The view type comes from each LvMenuItem's type field, and rows of
 * TYPE_NORMAL get the icon layout. onBindViewHolder collapses the first row's content and gives
 * every other row its name, icon and colours.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.LvMenuItem;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuViewHolder> {
    private Context mContext;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NO_ICON = 1;
    public static final int TYPE_SEPARATOR = 2;
    private LayoutInflater mInflater;
    private List<LvMenuItem> mItems;
    /**
     * Indexed by adapter position alongside mItems, so it needs an entry for every position above
     * zero; a null entry fails when it is unboxed in the selection test.
     */
    private List<Boolean> isClicks;

    public MenuItemAdapter(Context context, List<LvMenuItem> items, List<Boolean> isClicks) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItems = items;
        this.isClicks = isClicks;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuViewHolder viewHolder = null;
        if (viewType == TYPE_NORMAL) {
            // Inflates menu_item_icon for TYPE_NORMAL, whose value is 0.
            View view = mInflater.inflate(R.layout.menu_item_icon, parent, false);
            viewHolder = new MenuViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            // Position 0 keeps its row but collapses the content with GONE. A holder recycled from
            // position 0 to another position gets its content back through the VISIBLE call in the
            // else branch.
            if(position == 0){
                holder.menuLayout.setVisibility(View.GONE);
            }else{
                holder.menuLayout.setVisibility(View.VISIBLE);
                LvMenuItem item = mItems.get(position);
                holder.menuTittle.setText(item.name);
                // Selected rows use item.img, green text and a visible marker. Other rows use
                // item.icon and white text, and their marker goes INVISIBLE rather than GONE, so
                // it keeps its space and the row layout does not shift.
                if (isClicks.get(position)) {//点击状态
                    holder.menuIcon.setImageResource(item.img);
                    holder.menuTittle.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor_green));
                    holder.menuColor.setVisibility(View.VISIBLE);
                } else {//非点击状态
                    holder.menuIcon.setImageResource(item.icon);
                    holder.menuTittle.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor_white));
                    holder.menuColor.setVisibility(View.INVISIBLE);
                }

            }


        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is stored on each item, so the list alone decides which layout each row gets.
        return mItems.get(position).type;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.menu_icon)
        ImageView menuIcon;
        @Bind(R.id.menu_tittle)
        TextView menuTittle;
        @Bind(R.id.menu_color)
        TextView menuColor;
        @Bind(R.id.menu_layout)
        LinearLayout menuLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
