/*
 * Caches the two buttons, brow and add, of one child row.
 */
package com.solnevio.gamecheat.newwidget;

import android.widget.Button;

class ViewHolderChild {
	Button brow;
	Button add;
}
