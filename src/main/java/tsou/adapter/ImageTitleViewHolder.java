/*
 * Holds one image view and up to three text views for adapters.
 */
package tsou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTitleViewHolder {
	public ImageView logo;
	public TextView first;
	public TextView second;
	public TextView three;
}
