/*
 * Download progress popup. The caller pushes sizes and progress through the setters, and a tap on
 * the cancel text calls the CancelListener if one is set. The cancel text is hidden when
 * isUpdataApp is true. The window ends with the pass-through key listener and outside touches off.
 */
package com.zh.carbyticket.ui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;

/**
 * 软件下载确认框
 * 
 */
public class DownloadPopup extends BasePopup{

	private CancelListener cancelListener;
	private TextView totalSizeView,currentSizeView,cancelView;
	private ProgressBar progressBar;
	private Context context;

	public DownloadPopup(Context context, View layoutView, int width,
			int height, boolean isUpdataApp) {
		super(layoutView, width, height);

		this.context = context;

		totalSizeView = contentView.findViewById(R.id.total_size_tv);
		currentSizeView = contentView.findViewById(R.id.current_size_tv);
		cancelView = contentView.findViewById(R.id.cancel_download_tv);
		cancelView.setVisibility(isUpdataApp ? View.GONE : View.VISIBLE);
		progressBar = contentView.findViewById(R.id.download_pb);
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after construction.
				if (cancelListener != null) {
					cancelListener.cancel();
				}
			}
		});
		
		initKeyListener();
	}

	public void setTotalSize(String totalSize) {
		// Adds the slash itself: "10MB" shows as "/10MB".
		totalSizeView.setText("/"+totalSize);
	}

	public void setCancelListener(
			CancelListener listener) {
		cancelListener = listener;
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void setCurrentSize(String currentSize) {
		currentSizeView.setText(currentSize);
	}

	public interface CancelListener {
		
		public void cancel();
	}
}
