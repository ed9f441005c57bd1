/*
 * Holds a favorites grid cell's thumbnail and title views, looked up once per inflated cell so
 * that each bind reuses them.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class IconPackViewHolder2 extends RecyclerView.ViewHolder {

  public ImageView icon;
  public TextView title;

  public IconPackViewHolder2(View itemView) {
    super(itemView);
    icon = (ImageView) itemView.findViewById(R.id.niv_one);
    title = (TextView) itemView.findViewById(R.id.title);
  }
}
