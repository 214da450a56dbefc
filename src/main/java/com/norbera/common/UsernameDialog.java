/*
 * An alert dialog whose content is the username and password view built by NorbeRaViewFactory. The
 * caller supplies both EditText fields and the listener for its buttons, and the getters read the
 * current text from those same fields.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class UsernameDialog extends AlertDialog {

	private EditText userEdit = null;
	private EditText passEdit = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private View view = null;
	
	public UsernameDialog( Context cntxt, View.OnClickListener listener, String iconStr, String title, EditText user, EditText pass ) {
		
		super( cntxt);
		
		userEdit = user;
		passEdit = pass;
		view = NorbeRaViewFactory.CreateUsernameDialogView( cntxt, listener, iconStr, title, user, pass );
		setView( view );
	}
	
	public String GetUsername() {
		
		return userEdit.getText().toString();
	}
	
	public String GetPassword() {
		
		return passEdit.getText().toString();
	}

}
