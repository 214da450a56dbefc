package com.norbera.common;

import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * XML notes store with one "Note" element per uid/index pair. Each element carries type, note and
 * like attributes.
 */
public class NotesXml extends NorbeRaXml {

	static private String elemNameArray = "Note";

	protected NotesXml(String fileNamePath) {
		// The name string is split on commas, so adding ",Name" here adds another element name to
		// the list.
		super(fileNamePath, "Notes", Arrays.asList(elemNameArray.split(",")),
				false);
	}

	public void SetFilePath(String fileNamePath) {
		this.fileNamePath = fileNamePath;
	}

	/**
	 * Counts every element with this uid, across all indexes.
	 */
	public int GetNumOfUID(String uid) // find how many of the UID values there
										// are
	{
		int cnt = 0;

		int num = GetNumSubItems(0);
		for (int idx = 0; idx < num; ++idx) {
			NorbeRaElement elem = GetElement(0, idx);
			if (uid.equals(elem.GetAttribute("uid"))) {
				++cnt;
			}
		}

		return cnt;
	}

	public NorbeRaElement GetNoteElement(String uid) // by default the index
														// is 0 to return only
														// the element you know
														// is there
	{
		return GetNoteElement(uid, 0);
	}

	public NorbeRaElement GetNoteElement(String uid, int index) {
		int num = GetNumSubItems(0);
		for (int idx = 0; idx < num; ++idx) {
			NorbeRaElement elem = GetElement(0, idx);
			if (uid.equals(elem.GetAttribute("uid"))) {
				String val = elem.GetAttribute("index");
				// The stored index must parse as an integer, or parseInt throws
				// NumberFormatException. If several elements match, the first one wins.
				if (Integer.parseInt(val) == index) {
					return elem;
				}
			}
		}

		return null;
	}

	public String GetNote(String uid) {
		NorbeRaElement elem = GetNoteElement(uid, 0);

		return (elem != null ? elem.GetAttribute("note") : "");
	}

	public String GetNote(String uid, int index) {
		NorbeRaElement elem = GetNoteElement(uid, index);

		return (elem != null ? elem.GetAttribute("note") : "");
	}

	public String GetLike(String uid) // by default the index is set to 0
	{
		return GetLike(uid, 0);
	}

	public String GetLike(String uid, int index) {
		NorbeRaElement elem = GetNoteElement(uid, index);

		return (elem != null ? elem.GetAttribute("like") : "");
	}

	public boolean AddNote(String uid, String type, String note) // index is
																	// 0 in this
																	// function
	{
		return AddNote(uid, 0, type, note);
	}

	public boolean AddNote(String uid, int index, String type, String note) {
		boolean result = false;

		// If inserting a note, first check if this note already
		// exists, in which case replace the data in the existing entry.
		NorbeRaElement elem = GetNoteElement(uid, index);

		// The note already exists
		if (elem != null) {
			// Only the note changes; the stored type and like stay as they were, and the type
			// argument is ignored.
			elem.elem.setAttribute("note", note);
			result = true;
		}
		// Otherwise, insert a new note
		else {
			Element em = doc.createElement("Note");
			em.setAttribute("uid", uid);
			em.setAttribute("type", type);
			em.setAttribute("note", note);
			em.setAttribute("index", String.valueOf(index));
			// A new entry created by a note starts with an empty like.
			em.setAttribute("like", "");

			result = InsertElement(em);
		}

		return result;
	}

	public boolean AddLike(String uid, String type, String like) // use a 0 index
																	// by default
	{
		return AddLike(uid, 0, type, like);
	}

	public boolean AddLike(String uid, int index, String type, String like) {
		boolean result = false;

		// If updating a like, first check if this one already
		// exists, then replace the data in the existing entry.
		NorbeRaElement elem = GetNoteElement(uid, index);

		// The like already exists
		if (elem != null) {
			elem.elem.setAttribute("like", like);
			result = true;
		}
		// Otherwise, insert a new note
		else {
			Element em = doc.createElement("Note");
			em.setAttribute("uid", uid);
			em.setAttribute("type", type);
			// A new entry created by a like starts with an empty note.
			em.setAttribute("note", "");
			em.setAttribute("index", String.valueOf(index));
			em.setAttribute("like", like); // this sets the like value

			result = InsertElement(em);
		}

		return result;
	}

}
