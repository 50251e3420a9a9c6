/*
 * Defines callbacks for a tap or a long press on an item at a given position.
 */
package com.example.nft.nftongapp.Interface;

import android.view.View;

public interface OnItemClickLitener
{
    void onItemClick(View view, int position);
    void onItemLongClick(View view , int position);
}
