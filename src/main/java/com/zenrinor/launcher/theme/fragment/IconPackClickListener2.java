/*
 * Opens IconPackDetailActivity for one favorite pack, passing its package name and detailFrom set
 * to 1, using the context of the fragment that owns the adapter.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.iconpack.IconPackDetailActivity;

class IconPackClickListener2 implements View.OnClickListener {
    final FavoriteIconPackAdapter owner;
    
    final  IconPackBean iconPack;
    
    IconPackClickListener2(FavoriteIconPackAdapter adapter, IconPackBean iconPackBean) {
        this.owner = adapter;
        this.iconPack = iconPackBean;
    }
    
    @Override
    public void onClick(View v) {
        // owner.owner is the adapter's IconPackTabFragment, so the fragment must be attached for
        // getContext to give a context.
        Intent intent = new Intent(this.owner.owner.getContext(),IconPackDetailActivity.class);
        intent.putExtra("detailFrom", 1);
        intent.putExtra("pkgName", this.iconPack.pkgName);
        this.owner.owner.getContext().startActivity(intent);
    }
}
