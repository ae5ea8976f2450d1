package com.ralreza.namazvakti.ui.listener;

/**
 * Receives the position of a clicked item.
 */
public interface OnItemClickListener {

    /**
     * Position is the index the caller reports for the clicked item.
     */
    void onItemClick(int position);

}
