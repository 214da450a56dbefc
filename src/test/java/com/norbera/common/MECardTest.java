package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MECardTest {

	@Test
	public void encodedCardDecodesToTheSameContact() {
		MECard card = new MECard();
		card.SetFirstName("Ann");
		card.SetLastName("Lee");
		card.SetEmail("ann@acme.example");
		card.SetOrg("Acme");
		card.SetPhone("5551234");
		card.SetTitle("CTO");
		card.SetURL("www.acme.example");

		MECard read = new MECard();
		assertTrue(read.Decode(card.Encode()));
		assertEquals("Ann", read.GetFirstName());
		assertEquals("Lee", read.GetLastName());
		assertEquals("ann@acme.example", read.GetEmail());
		assertEquals("Acme", read.GetOrg());
		assertEquals("5551234", read.GetPhone());
		assertEquals("CTO", read.GetTitle());
		assertEquals("www.acme.example", read.GetURL());
	}
}
