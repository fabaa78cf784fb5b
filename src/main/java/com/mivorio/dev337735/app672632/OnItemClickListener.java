/*
 * The callback for a grid tap; MivorioRecyclerActivity passes the raw adapter position, which can
 * be NO_POSITION.
 */
package com.mivorio.dev337735.app672632;

/**
 * Told the adapter position of a tapped item.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
