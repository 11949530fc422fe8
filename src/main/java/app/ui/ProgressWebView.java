/*
 * Embeds a thin horizontal progress bar inside a WebView and keeps it pinned to the visible top
 * edge while the page scrolls. The bar is driven by ProgressChromeClient, which the view does not
 * install itself. The caller must pass an instance to setWebChromeClient for progress to show.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView
{

	private ProgressBar progressBar;
	
	public ProgressWebView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width, 10 pixels high, placed at x=0, y=0 of the WebView's content.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,10,0,0);
		progressBar.setLayoutParams(params);
		// If no drawable named progress_bar_states exists, the id is 0 and getDrawable throws, so
		// construction fails.
		int id = getResourceId("progress_bar_states", "drawable", context);
		Drawable drawable = context.getResources().getDrawable(id);
		progressBar.setProgressDrawable(drawable);
		
		addView(progressBar);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Moves the bar to the new scroll offset. For example, scrolling down 300 pixels puts it
		// at y=300, which is the top of what is on screen.
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	private int getResourceId(String pVariableName, String pResourcename, Context pContext)   
	{
		return getResources().getIdentifier(pVariableName, pResourcename, pContext.getPackageName());    
	}

	public class ProgressChromeClient extends WebChromeClient 
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// At 100 the bar is hidden, and any lower value shows it again, so a new load after a
			// finished one brings it back.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}  
	}
}
