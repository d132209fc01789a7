/*
 * Shows a single web page in a themed dialog with a title and a close button, and is driven from
 * Unity through unityShow, which moves to the UI thread before calling show. The static sDialog
 * holds the one live dialog: show reuses it if present, otherwise it builds one and sets the title
 * and URL before showing it, so that onCreate's initUI and update can see them. Dismissing the
 * dialog clears sDialog through a listener, close dismisses and clears it, and hiden and reshow
 * change visibility while keeping the loaded page.
 */
package com.tencent.legend;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class NoticeUI extends Dialog
{
	private ProgressBar mProgressbar;
	private WebView mWebView;
	private TextView mTitleView;

	private Context mContext;

	private String  mTitle = "";
	private String  mUrl = "";

	/**
	 * Points at the dialog that show created and stays set while it is hidden, so a later show
	 * only brings it back.
	 */
	public static Dialog sDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_notice_dialog);
		initUI();
		update();
	}

	public static void unityShow(String title, String url) {
		final String urlImpl = url;
		final String titleImpl = title;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				NoticeUI.show(UnityPlayer.currentActivity, titleImpl, urlImpl);
			}
		});
	}

	public static void show(Context context, String title, String url)
	{
		// When a dialog already exists, the new title and url are ignored and the existing page is
		// shown again as it was.
		if (sDialog != null)
		{
			sDialog.show();
		}
		else
		{
			NoticeUI dialog = new NoticeUI(context, R.style.NoticeDialog);
			dialog.setTitle(title);
			dialog.setUrl(url);
			// Clearing sDialog on dismiss covers both the close button and close(), so the next
			// show builds a fresh dialog with the new title and URL.
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					sDialog = null;
				}
			});
			sDialog = dialog;
			sDialog.show();
		}
	}

	public static void close()
	{
		if (sDialog != null)
		{
			if (sDialog.isShowing())
			{
				sDialog.dismiss();
			}
			sDialog = null;
		}
	}

	public static void hiden() {
		if(sDialog != null) {
			sDialog.hide();
		}
	}

	public static void reshow() {
		if(sDialog != null) {
			sDialog.show();
		}
	}

	public NoticeUI(Context context)
	{
		super(context);

		mContext = context;
	}

	public NoticeUI(Context context, int theme)
	{
		super(context, theme);

		mContext = context;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_close:
				dismiss();
				// Only the close button notifies the "WgPlatform" object, with an empty message,
				// and the static close() sends nothing.
				UnityPlayer.UnitySendMessage("WgPlatform", "OnWebviewClosed", "");
				break;
			}
		}
	};

	/**
	 * Multiplies the width, height and all four margins by fs, so the view's layout params must be
	 * FrameLayout params or the cast throws.
	 */
	private static void SetViewScale(View v, float fs)
	{
		FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) v.getLayoutParams();
		l.width = (int) (l.width * fs);
		l.height = (int) (l.height * fs);
		l.setMargins((int) (l.leftMargin * fs), (int) (l.topMargin * fs), (int) (l.rightMargin * fs), (int) (l.bottomMargin * fs));
		v.setLayoutParams(l);
	}

	private void initUI()
	{
		WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Scale relative to a 960x640 dp design size
		float fs;
		// On a 1920x1080 screen at density 3, 1920 >= 1620, so fs = 360/640 = 0.5625, while on a
		// 1080x1920 screen at the same density fs = 360/960 = 0.375.
		if (dm.widthPixels >= (dm.heightPixels * 1.5f))
		{
			fs = (dm.heightPixels / dm.density) / 640.0f;
		}
		else
		{
			fs = (dm.widthPixels / dm.density) / 960.0f;
		}


		View bound = findViewById(R.id.bound);
		View imgView = findViewById(R.id.Img);
		View btnView = findViewById(R.id.btn_close);
		mTitleView = ((TextView) findViewById(R.id.noticeTitle));
		mWebView = ((WebView) findViewById(R.id.webview));
		mProgressbar = ((ProgressBar) findViewById(R.id.progressBar1));

		// Views are only shrunk, and on screens at or above the design size the layout keeps its
		// XML sizes.
		if (fs < 1.0f)
		{
			SetViewScale(bound, fs);
			SetViewScale(imgView, fs);
			SetViewScale(btnView, fs);
			SetViewScale(mTitleView, fs);
			SetViewScale(mWebView, fs);
			SetViewScale(mProgressbar, fs);
		}

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		// removeJavascriptInterface exists only from API 11, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}

		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// At 100 the bar is hidden, and any lower value shows it again, so a new
				// navigation shows progress once more.
				if (newProgress >= 100)
				{
					mProgressbar.setVisibility(View.GONE);
				}
				else
				{
					if (mProgressbar.getVisibility() == View.GONE) mProgressbar.setVisibility(View.VISIBLE);
					mProgressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		mWebView.setDownloadListener(new DownloadListener()
		{

			@Override
			public void onDownloadStart(String url, String useragent, String disposition, String mimetype, long contentLength)
			{
				// Hands the download URL to another app through an ACTION_VIEW intent started from
				// Unity's current activity, and the WebView itself loads nothing.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});

		btnView.setOnClickListener(mClickListener);

	}

	/**
	 * onCreate calls this after initUI, so the views are set, while a call before onCreate finds
	 * them null and skips both branches.
	 */
	public void update()
	{
		if (mTitle != null && mTitleView != null)
		{
			mTitleView.setText(mTitle);
		}
		
		// A null or empty URL leaves the WebView blank, and otherwise loadUrl runs and is followed
		// by reload.
		if (mUrl != null && mUrl.length() != 0 && mWebView != null)
		{
			mWebView.loadUrl(mUrl);
			mWebView.reload();
		}
	}

	private WebViewClient mWebViewClient = new WebViewClient()
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{

		}

	};
};
