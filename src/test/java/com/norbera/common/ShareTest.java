/*
 * Covers exchanging contact cards. The own card is edited on the first Share visit, shown as a QR
 * code and scanned on a second, fresh process. The tests also delete a contact, receive a card
 * through a BumpConnection, edit from the contact list and refuse to share a nameless card.
 * FreshProcess followed by LoadManifest checks that stored contacts survive a restart. Dialog
 * buttons are pressed on the latest dialog, and the looper is idled so their handlers run.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.bumpapi.BumpAPI;
import com.bumptech.bumpapi.BumpConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

	private static View Tagged(android.app.Activity screen, String tag) {
		return screen.getWindow().getDecorView().findViewWithTag(tag);
	}

	/** The first visit to Share opens the editor on a new own card; OK keeps what is typed. */
	private ShareActivity EditOwnCard(String first, String last) throws Exception {
		// With no own card saved, starting Share at once starts the contact editor for a result,
		// and that intent is started here.
		ShareActivity share = StartDefinition("Share");
		ContactActivity editor = Start(shadowOf(share).getNextStartedActivityForResult().intent);
		((EditText) Tagged(editor, "first")).setText(first);
		((EditText) Tagged(editor, "last")).setText(last);
		((EditText) Tagged(editor, "org")).setText("Acme Devices");
		((EditText) Tagged(editor, "url")).setText("http://www.acme.example/ann");
		Tagged(editor, "ok").performClick();
		return share;
	}

	/**
	 * Depth-first search for the first ImageView whose bitmap is square, taken as the QR code;
	 * returns null if there is none.
	 */
	private static Bitmap SquareImage(View v) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
			if (b != null && b.getWidth() == b.getHeight()) return b;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Bitmap b = SquareImage(((ViewGroup) v).getChildAt(i));
			if (b != null) return b;
		}
		return null;
	}

	private static void ClickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void ownCardShownAsQrCodeIsScannedIntoANewContact() throws Exception {
		EditOwnCard("Ann", "Adams");
		QRSendActivity send = StartDefinition("QRSend");
		Bitmap code = SquareImage(send.getWindow().getDecorView());
		int size = code.getWidth();
		// A YUV 4:2:0 frame: size*size luminance bytes followed by half as many colour bytes, left
		// at zero. A 100 px code gives 15000 bytes.
		byte[] frame = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// The low byte of the pixel is its blue channel; thresholding it at 127 turns the
				// code into pure black and white luminance.
				frame[y * size + x] = (byte) ((code.getPixel(x, y) & 0xff) > 127 ? 255 : 0);
			}
		}

		// another phone, with its own card, scans the code
		FreshProcess();
		// Removing the saved contacts leaves a phone with no cards, and one contact is added as
		// its own card, so the scanned card lands at index 1.
		app.deleteFile("contacts.xml");
		LoadManifest();
		ApplicationData.GetContactsXml(app).AddContactData("Bo", "Berg", "", "", "", "", "", "", true);
		QRActivity scan = StartDefinition("QR");
		// Calls surfaceCreated directly, so the scanner sets up as it would once the preview
		// surface exists.
		scan.surfaceCreated(FindView(scan.getWindow().getDecorView(), android.view.SurfaceView.class).getHolder());
		Tagged(scan, "receive").performClick();
		// the camera's preview frame reaches the scanner's handler as the camera helper hands it on
		QRActivityHandler handler = (QRActivityHandler) scan.getHandler();
		// DECODE carries the frame's width and height in arg1 and arg2 and the bytes as obj.
		handler.obtainMessage(handler.DECODE, size, size, frame).sendToTarget();
		ShadowLooper.idleMainLooper();
		((EditText) ShadowAlertDialog.getLatestDialog().findViewById(100)).setText("Met at the keynote");
		ClickDialogButton(DialogInterface.BUTTON_POSITIVE);

		ContactsXml contacts = ApplicationData.GetContactsXml(app);
		// The own card is at 0 and the scanned card at 1, with its organisation, URL and the typed
		// note.
		assertEquals(2, contacts.GetNumSubItems(0));
		assertEquals("Ann", contacts.GetFirstName(1));
		assertEquals("Acme Devices", contacts.GetOrg(1));
		assertEquals("http://www.acme.example/ann", contacts.GetURL(1));
		assertEquals("Met at the keynote", contacts.GetNote(1));
		assertEquals(ContactListActivity.class.getName(), shadowOf(scan).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}


	/** The own card (Ann) and one contact (Bo, of Beta Labs), saved. */
	private void StoreOwnCardAndBo() {
		LoadManifest();
		ContactsXml contacts = ApplicationData.GetContactsXml(app);
		contacts.AddContactData("Ann", "Adams", "", "", "", "", "", "", true);
		contacts.AddContactData("Bo", "Berg", "", "Beta Labs", "", "", "", "", true);
	}

	@Test
	public void deletedContactStaysDeleted() throws Exception {
		StoreOwnCardAndBo();
		ShareActivity share = StartDefinition("Share");
		// Gallery position 1 is the first contact after the own card; the deletion is confirmed in
		// the dialog and must survive the restart.
		View card = share.GetGalleryViewAdapter().getView(1, null, new android.widget.FrameLayout(app));
		card.findViewWithTag("delete").performClick();
		ClickDialogButton(DialogInterface.BUTTON_POSITIVE);

		FreshProcess();
		LoadManifest();
		assertEquals(1, ApplicationData.GetContactsXml(app).GetNumSubItems(0));
	}

	@Test
	public void bumpSendsTheOwnCardAndChecksWhatComesBack() throws Exception {
		ShareActivity share = EditOwnCard("Ann", "Adams");
		Tagged(share, "bump").performClick();
		Intent connect = shadowOf(share).getNextStartedActivityForResult().intent;
		BumpAPI bump = Start(connect);
		// The BumpAPI screen's result code and intent are handed back to Share as if that screen
		// had returned.
		shadowOf(share).receiveResult(connect, shadowOf(bump).getResultCode(), shadowOf(bump).getResultIntent());
		ShadowLooper.idleMainLooper();
		// with no second phone, the own card comes back, and is known
		assertEquals("Contact already exists!", ShadowToast.getTextOfLatestToast());

		// another phone's card comes through the connection, and is kept after a restart
		String other = "<Person first=\"Bo\" last=\"Berg\"><Title s=\"\"/><Org s=\"Beta Labs\"/><Phone s=\"\"/><Email s=\"\"/><URL s=\"\"/></Person>";
		((BumpConnection) Field(share, "conn")).send(other.getBytes());
		ShadowLooper.idleMainLooper();
		ClickDialogButton(DialogInterface.BUTTON_POSITIVE);
		FreshProcess();
		LoadManifest();
		// After the restart the received card sits at index 1, behind the own card.
		assertEquals("Beta Labs", ApplicationData.GetContactsXml(app).GetOrg(1));
	}

	@Test
	public void contactListShowsAnEditOnReturn() throws Exception {
		StoreOwnCardAndBo();
		ActivityController<ContactListActivity> controller = Robolectric.buildActivity(ContactListActivity.class, NorbeRaActivity.CreateIntent(app, "Contacts")).setup();
		ContactListActivity list = controller.get();
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) list.getWindow().getDecorView().findViewWithTag("ListView");
		// The first row's contact is edited; pausing and resuming the list must then show the new
		// organisation in that same row view.
		rows.getChildAt(0).findViewWithTag("edit").performClick();
		ContactActivity editor = Start(shadowOf(list).getNextStartedActivityForResult().intent);
		((EditText) Tagged(editor, "org")).setText("Gamma Labs");
		Tagged(editor, "ok").performClick();

		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(Texts(rows.getChildAt(0)).contains("Gamma Labs"));
	}

	@Test
	public void cardWithoutANameIsNotShared() throws Exception {
		ShareActivity share = EditOwnCard("", "");
		Tagged(share, "qr").performClick();
		// With empty names the QR button toasts string 86 from EPLocal and starts no screen.
		assertEquals(EPLocal.GetString(86), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(share).getNextStartedActivityForResult() == null);
	}
}
