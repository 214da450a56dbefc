package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class DefinesTwitterCellView extends DefinesView implements
		DownloadLibraryHandler, ImageReceivedCallback {

	boolean putBackgroundBack = false;
	String title = "";
	String author = "";
	String time = "";
	int defaultIconImgRes = 0;
	String bgImg = "";
	ImageView bgIv = null;
	ImageView iconIv = null;
	TextView titleTv = null;
	TextView subtitleTv = null;
	DownloadLibrary imageLibrary = null;
	/**
	 * Holds the URL this cell is waiting on in the download library. It stays empty unless an
	 * undownloaded URL was requested, so library callbacks for other URLs are ignored.
	 */
	String url = "";
	String iconImg = "";

	public DefinesTwitterCellView(Context context) {
		super(context);
	}

	protected String GetCellBackground() {
		return bgImg;
	}

	public void SetBgImg(String bgImgName) {
		bgImg = bgImgName;
	}

	/**
	 * text must be non-null because it is trimmed directly, unlike author and time, which turn
	 * null into an empty string.
	 */
	public void SetTitle(String text) {
		title = text.trim();
	}

	public void SetAuthor(String newAuthor) {
		if (newAuthor != null) {
			author = newAuthor.trim();
		} else {
			author = "";
		}
	}

	public void SetTime(String newTime) {
		if (newTime != null) {
			time = newTime.trim();
		} else {
			time = "";
		}
	}

	public void SetBackgroundBack() {
		putBackgroundBack = true;
	}

	public void SetBackgroundFront() {
		putBackgroundBack = false;
	}

	/**
	 * The resource id is resolved once here and reused whenever the icon falls back to the
	 * default.
	 */
	protected void SetDefaultIconImage(Context context, String imageName) {
		defaultIconImgRes = ApplicationData.GetDrawableResource(imageName,
				context);
	}

	protected void SetIconImage(String imageName) {
		if (imageName != null) {
			iconImg = imageName;
		} else {
			iconImg = "";
		}
	}

	private ImageView CreateIconImage(Context context, String imageName) {
		iconIv = new ImageView(context);
		iconIv.setPadding(5, 5, 5, 5);
		// A maximum height of 80 with adjusted bounds scales large images down while keeping their
		// aspect ratio.
		iconIv.setMaxHeight(80);
		iconIv.setAdjustViewBounds(true);

		if (storeImages) {
			if (imageName.equals("")) {
				try {
					iconIv.setImageResource(defaultIconImgRes);
				} catch (OutOfMemoryError e) {
					Log.e("DefinesTwitterCellView",
							"OutOfMemoryError: " + e.getLocalizedMessage());
				}
			} else if (imageName.startsWith("http://")) {
				imageLibrary = ApplicationData.Get(context)
						.GetImageLibrary(context);
				DownloadLibraryItem item = imageLibrary.GetItem(imageName);

				// A missing library item, or one with an empty file path, means the image has not
				// been downloaded yet.
				if ((item == null) || item.GetFilePath().equals("")) {
					// Item is not downloaded, so set the image to the default,
					// register as an update listener,
					// and submit it for download

					iconIv.setImageResource(defaultIconImgRes);
					url = imageName;
					// Registering lets DownloadLibraryUpdate replace the default image with the
					// file once this url completes.
					imageLibrary.Register(this);
					imageLibrary.AddItem(imageName);
				} else {
					// The item is downloaded, check to see if the file exists,
					// and if it does, set the image to it

					File file = new File(item.GetFilePath());

					// If the recorded path is missing or is a directory, the icon is left without
					// an image and the case is only logged.
					if (file.exists() && !file.isDirectory()) {
						try {
							iconIv.setImageDrawable(Drawable.createFromPath(item
									.GetFilePath()));
						} catch (OutOfMemoryError e) {
							Log.e("DefinesTwitterCellView",
									"OutOfMemoryError: "
											+ e.getLocalizedMessage());
						} catch (Exception e) {
							Log.e("DefinesTwitterCellView",
									"Exception: " + e.getLocalizedMessage());
						}
					} else {
						// The file does not exist, only log it

						Log.i("DefinesImageView",
								"BuildView2: file does not exists (img:  "
										+ imageName + "):"
										+ item.GetFilePath());
					}
				}
			} else {
				int resID = ApplicationData.GetDrawableResource(imageName,
						context);
				iconIv.setImageResource(resID);
			}
		} else {
			// Even if we are told not to store images, we should still check
			// for an empty url.

			if (imageName.equals("")) {
				iconIv.setImageResource(defaultIconImgRes);
			} else if (imageName.startsWith("http://")) {
				try {
					// When images are not stored, the default is shown first, then an
					// ImageReceiver fetches the URL and reports back through onImageReceived. Any
					// failure to create the receiver is rethrown as a RuntimeException.
					iconIv.setImageResource(defaultIconImgRes);
				} catch (OutOfMemoryError e) {
					Log.e("DefinesTwitterCellView",
							"setImageDrawable out of memory: "
									+ e.getLocalizedMessage());
				} catch (Exception e) {
					Log.e("DefinesTwitterCellView",
							"setImageDrawable exception: "
									+ e.getLocalizedMessage());
				}

				try {
					new ImageReceiver(imageName, this, iconIv);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else {
				int resID = ApplicationData.GetDrawableResource(imageName,
						context);
				iconIv.setImageResource(resID);
			}
		}

		return iconIv;
	}

	@Override
	public View BuildView(Context context) {
		View view = CreateIconImage(context, iconImg);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);

		TextView authorTv = new TextView(context);
		authorTv.setPadding(5, 2, 5, 0);
		authorTv.setLines(1);
		authorTv.setTextColor(Color.WHITE);
		authorTv.setTextSize(10);
		authorTv.setText(author);

		topLayout.addView(authorTv);

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		// The icon and time form a vertical column that sits left of the title in horLayout. The
		// author line sits above that whole row.
		verLayout.addView(view);

		TextView timeTv = new TextView(context);
		timeTv.setPadding(5, 2, 5, 0);
		timeTv.setLines(1);
		timeTv.setTextColor(Color.GRAY);
		timeTv.setTextSize(10);
		timeTv.setText(time);

		verLayout.addView(timeTv);

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.addView(verLayout);

		titleTv = new TextView(context);
		titleTv.setPadding(5, 2, 5, 0);
		// Four fixed lines reserve the same height for every tweet, however short its text.
		titleTv.setLines(4);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(14);
		titleTv.setText(title);

		horLayout.addView(titleTv);

		topLayout.addView(horLayout);

		return topLayout;
	}

	// /////////////////////////////////////////////////////////////////////////
	// DATA_DOWNLOAD EVENT HANDLERS
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void DownloadLibraryUpdate(String updatedUrl) {
		// Only the URL this cell requested counts. The cell unregisters on the first match, so
		// later updates are not seen.
		if (url.equals(updatedUrl)) {
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " + updatedUrl);

			imageLibrary.UnRegister(this);

			DownloadLibraryItem item = imageLibrary.GetItem(url);

			if (item != null) {
				// Out-of-memory errors and other exceptions while decoding are logged instead of
				// propagating, and the icon keeps the default image.
				try {
					iconIv.setImageDrawable(Drawable.createFromPath(item
							.GetFilePath()));
				} catch (OutOfMemoryError e) {
					Log.e("DefinesTwitterCellView",
							"OutOfMemoryError: " + e.getLocalizedMessage());
				} catch (Exception e) {
					Log.e("DefinesTwitterCellView",
							"Exception: " + e.getLocalizedMessage());
				}
			}
		}
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int val) {
		// Nothing to do
	}

	@Override
	public void DownloadLibraryUpdateFailed(String failedUrl) {
		// A failed download unregisters the cell and leaves the default icon in place.
		if (url.equals(failedUrl)) {
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + url);

			imageLibrary.UnRegister(this);
		}
	}
}
