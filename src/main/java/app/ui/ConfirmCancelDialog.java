/*
 * Shows a two-button dialog whose layout and view ids are looked up by resource name in the
 * running app's package, then reports button taps to a caller-supplied Listener. The caller
 * constructs it with a message, calls setListener, then shows it. onCreate inflates the layout,
 * binds the views through findViews and wires the clicks. The dialog never dismisses itself, so
 * the listener decides what happens after each tap.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bestpay.R;

public class ConfirmCancelDialog extends Dialog
{
	private Context context;
	private Resources resources;
	private String message;
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	/**
	 * Uses the default dialog theme and leaves message null, so the message view shows no text.
	 */
	public ConfirmCancelDialog(Context context)
	{
		super(context);
		this.context = context;
		this.resources = context.getResources();
	}
	public ConfirmCancelDialog(Context context,String message)
	{
		super(context,R.style.MyDialog); 
		this.context = context;
		this.resources = context.getResources();
		this.message = message;
	}
	
	public Listener listener;
	public interface Listener
	{
		void onCancel();
		void onConfirm();
	}
	
	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Ids are resolved by name with getIdentifier, which returns 0 for an unknown name, and
	 * findViewById then yields null. This only works after setContentView, which is why onCreate
	 * calls it there.
	 */
	public void findViews()
	{
		String packageName = context.getPackageName();
		int messageId = resources.getIdentifier("custom_dialog_confirm_cancel_tv", "id", packageName);
		int confirmId = resources.getIdentifier("custom_dialog_confirm_cancel_confirm_tv", "id", packageName);
		int cancelId = resources.getIdentifier("custom_dialog_confirm_cancel_cancel_tv", "id", packageName);
		
		messageView = (TextView) findViewById(messageId);
		confirmView = (TextView) findViewById(confirmId);
		cancelView = (TextView) findViewById(cancelId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes();

		String packageName = context.getPackageName();
		int confirmCancelId = resources.getIdentifier("custom_dialog_confirm_cancel", "layout", packageName);
		
		setContentView(confirmCancelId);
		
		findViews();
		
		messageView.setText(message);
		
		// Clicks call the listener directly, so setListener must have run before the user can tap
		// either button.
		confirmView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onConfirm();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onCancel();
			}
		});
	}
	
	
}
