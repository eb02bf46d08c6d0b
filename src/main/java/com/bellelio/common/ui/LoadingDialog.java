/*
 * Wraps an Android Dialog around an inflated loading layout that shows a message and an animated
 * ring. show displays the dialog and then starts the ring; dismiss stops the ring and then closes
 * the dialog.
 */
package com.bellelio.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelio.penguin.run.R;

public final class LoadingDialog {

	private LVCircularRing ring;
	private Dialog dialog;

	public LoadingDialog(Context activity, String message) {
		View view = LayoutInflater.from(activity).inflate(R.layout.common_loading_dialog, null);
		LinearLayout layout = view.findViewById(R.id.common_ly_loading);
		ring = view.findViewById(R.id.common_ring_loading);
		TextView tv = view.findViewById(R.id.common_tv_loading);
		tv.setText(message);
		
		dialog = new Dialog(activity, R.style.Widget_AppCompat_ListView_DropDown);
		// Because the dialog cannot be cancelled, the back key and outside touches do not close
		// it, so only dismiss removes it.
		dialog.setCancelable(false);
		// Only the inner LinearLayout found by id becomes the content, stretched to fill the
		// dialog window.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	public final void show() {
		dialog.show();
		ring.startAnim();
	}
	
	public final void dismiss(){
		if (dialog != null) {
			ring.stopAnim();
			dialog.dismiss();
		}
	}

}
