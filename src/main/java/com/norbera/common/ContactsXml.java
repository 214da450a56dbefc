/*
 * Keeps the user's contact cards as Person elements under group 0 and offers add, edit, delete,
 * existence checks and field reads by card index. Cards are matched by the exact pair of first and
 * last name, and each field lives in the s attribute of a child named from fieldNames. Adding can
 * write the file at once; EditContactData changes only the loaded document.
 */
package com.norbera.common;

import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * The user's contact cards in contacts.xml: one "Person" (first, last) per card with Title, Org,
 * Phone, Email, URL and Note children, each holding its value in s. Card 0 is the user's own.
 */
public class ContactsXml extends SpeakersXml {

	/**
	 * The order matters: it pairs by position with the values arrays built in AddContactData and
	 * EditContactData, Title first and Note last.
	 */
	private static final String[] fieldNames = { "Title", "Org", "Phone", "Email", "URL", "Note" };

	protected ContactsXml(String fileNamePath) {
		super(fileNamePath);
	}

	// contacts are a local file without an index
	@Override
	public boolean UsesIndex() {
		return false;
	}

	/**
	 * Appends a card; with bSave the file is written at once.
	 */
	public boolean AddContactData(String first, String last, String title, String org, String phone, String email, String url, String note, boolean bSave) {
		Element person = doc.createElement("Person");
		person.setAttribute("first", first);
		person.setAttribute("last", last);
		String[] values = { title, org, phone, email, url, note };
		for (int i = 0; i < fieldNames.length; i++) {
			Element field = doc.createElement(fieldNames[i]);
			field.setAttribute("s", values[i]);
			person.appendChild(field);
		}
		// With bSave the result is that of Save alone; without it, that of InsertElement.
		boolean rc = InsertElement(person);
		if (bSave) {
			rc = Save();
		}
		return rc;
	}

	public boolean EditContactData(String first, String last, String title, String org, String phone, String email, String url, String note, int index) {
		// Cards are the sub-items of group 0; the null checks cover an index with no card, which
		// ends with false.
		NorbeRaElement person = GetElement(0, index);
		if (person == null || person.elem == null) {
			return false;
		}
		person.elem.setAttribute("first", first);
		person.elem.setAttribute("last", last);
		String[] values = { title, org, phone, email, url, note };
		for (int i = 0; i < fieldNames.length; i++) {
			// A field the card lacks is created here, so after an edit the card has all six
			// fields.
			NorbeRaElement field = person.GetSubElement(fieldNames[i]);
			if (field == null) {
				Element e = doc.createElement(fieldNames[i]);
				person.elem.appendChild(e);
				field = new NorbeRaElement(e);
			}
			field.elem.setAttribute("s", values[i]);
		}
		// The document is changed in place; nothing here writes the file.
		return true;
	}

	public boolean DeleteContact(int index) {
		NorbeRaElement person = GetElement(0, index);
		if (person == null || person.elem == null) {
			return false;
		}
		return RemoveElement(person.elem);
	}

	public boolean DeleteContact(String first, String last) {
		// -1 means no card has this exact name pair, and && then keeps DeleteContact(int) from
		// running.
		int index = GetContactIndex(first, last);
		return (index != -1) && DeleteContact(index);
	}

	public boolean CheckIfContactExists(String first, String last) {
		return GetContactIndex(first, last) != -1;
	}

	public boolean CheckIfContactExists(NorbeRaElement contact) {
		return CheckIfContactExists(contact.GetAttribute("first"), contact.GetAttribute("last"));
	}

	/**
	 * Reads a card sent as the XML of one Person; null when it doesn't parse.
	 */
	public NorbeRaElement DecodeContactElement(InputStream is) {
		NorbeRaElement contact = new NorbeRaElement(is);
		return (contact.elem != null) ? contact : null;
	}

	/**
	 * A card needs a first and a last name and every field element.
	 */
	public boolean ValidateContact(NorbeRaElement contact) {
		// Tag and both names are checked first, and an empty name counts as missing.
		if (!contact.GetTagName().equals("Person") || contact.GetAttribute("first").length() == 0
				|| contact.GetAttribute("last").length() == 0) {
			return false;
		}
		for (int i = 0; i < fieldNames.length - 1; i++) {
			if (contact.GetSubElement(fieldNames[i]) == null) {
				return false;
			}
		}
		return true;
	}

	public String GetFirstName(int index) {
		return GetElement(0, index).GetAttribute("first");
	}

	public String GetLastName(int index) {
		return GetElement(0, index).GetAttribute("last");
	}

	public String GetTitle(int index) {
		return GetField(index, "Title");
	}

	public String GetOrg(int index) {
		return GetField(index, "Org");
	}

	public String GetPhone(int index) {
		return GetField(index, "Phone");
	}

	public String GetEmail(int index) {
		return GetField(index, "Email");
	}

	public String GetURL(int index) {
		return GetField(index, "URL");
	}

	public String GetNote(int index) {
		return GetField(index, "Note");
	}

	private String GetField(int index, String name) {
		// A card without this field reads as "".
		NorbeRaElement field = GetElement(0, index).GetSubElement(name);
		return (field != null) ? field.GetAttribute("s") : "";
	}

	private int GetContactIndex(String first, String last) {
		// A linear scan in card order, so with a duplicate name pair the lowest index is returned;
		// e.g. two cards named A B at indexes 2 and 5 give 2.
		int num = GetNumSubItems(0);
		for (int idx = 0; idx < num; idx++) {
			NorbeRaElement person = GetElement(0, idx);
			if (first.equals(person.GetAttribute("first")) && last.equals(person.GetAttribute("last"))) {
				return idx;
			}
		}
		return -1;
	}
}
