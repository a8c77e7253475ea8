/*
 * Handles a text prompt for native code. ShowInputScreen wires the OK and Cancel buttons of an
 * inflated input layout, sets Jczz.mRunFlag to 1 and posts a message; the handler then swaps the
 * activity content to that layout and forces the soft keyboard up. OK sends the text, cut to the
 * allowed length, through InputDoneJni, while Cancel calls InputCancelJni; both hide the keyboard,
 * restore the main view and set mRunFlag back to 0.
 */
package com.belvolix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class JczzInput extends View {

	private View m_inputView;
	private Button m_ButtonOK;
	private Button m_ButtonCancel;
	private EditText m_Input;
	
	private InputMethodManager m_Imm;

	private Message message;
	public JczzInput(Context context) {
		super(context);
		// Inflated once here and reused for every prompt.
		m_inputView = View.inflate(context, R.layout.input, null);
		InputInitJni();
	}
	
	protected void finalize() {
		InputUninitJni();
		m_inputView = null;
    }
	
	public native void InputInitJni();
	public native void InputUninitJni();	
	public native void InputDoneJni(String str);
	public native void InputCancelJni();	

	/**
	 * Created with the constructing thread's looper, so the view switch runs on that thread from
	 * whichever thread ShowInputScreen is called.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Jczz.getJczzInstence().setContentView(m_inputView);
		  	m_Input.setFocusable(true);
		  	m_Input.requestFocus();
		  
		  	// m_Imm is only set here, which the click handlers rely on; the buttons can be pressed
		  	// only after this has shown the layout.
		  	m_Imm = (InputMethodManager)Jczz.getJczzInstence().getSystemService(Context.INPUT_METHOD_SERVICE);  
		  	m_Imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			super.handleMessage(msg);
		}
	};

	public void ShowInputScreen(String inString, final int inLen) {
		m_ButtonOK = (Button)m_inputView.findViewById(R.id.imagesearchbtn1);
		m_ButtonCancel = (Button)m_inputView.findViewById(R.id.imagesearchbtn2);
		m_Input = (EditText)m_inputView.findViewById(R.id.autotextview01);
		m_Input.setText(inString);
		m_Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

		Jczz.mRunFlag = 1;
		
		if (m_ButtonOK != null)
		{		
			m_ButtonOK.setOnClickListener(new View.OnClickListener() 
			{	
				public void onClick(View v) 
				{
					String strText;
					strText = m_Input.getText().toString();
					// The limit counts chars: "abcdef" with inLen 4 sends "abcd".
					if(strText.length() > inLen) {
						strText = strText.substring(0, inLen);
					}
					
					m_Imm.hideSoftInputFromWindow(m_Input.getWindowToken(), 0);   										
					// Cleared so the next ShowInputScreen looks the widgets up again.
					m_ButtonOK = null;
					m_ButtonCancel = null;
					m_Input = null;		
					
					InputDoneJni(strText);
					Jczz.getJczzInstence().setContentView(Jczz.getMainViewInstence());
					Jczz.mRunFlag = 0;
				}
			});		
		}
		
		if(m_ButtonCancel != null)
		{
			m_ButtonCancel.setOnClickListener(new View.OnClickListener() 
			{	
				public void onClick(View v) 
				{
					m_Imm.hideSoftInputFromWindow(m_Input.getWindowToken(), 0);   	
					m_ButtonOK = null;
					m_ButtonCancel = null;
					m_Input = null;		

					InputCancelJni();
					Jczz.getJczzInstence().setContentView(Jczz.getMainViewInstence());
					Jczz.mRunFlag = 0;
				}
			});			
		}

		// Sent after the listeners are in place, so the layout appears ready to use.
		Message message = new Message();
		handler.sendMessage(message);
	} 

}
